/*
 * Koin singleton bound as NavigationApi; the class declares no members of its own.
 */
package com.melnenix.navigation.presentation;

import navigation.NavigationApi;

import org.koin.core.annotation.Single;

@Single
public final class NavigationApiDefault implements NavigationApi {
}
