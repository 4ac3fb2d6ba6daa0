/*
 * Koin module whose component scan gathers the navigation presentation definitions.
 */
package com.melnenix.navigation.presentation;

import org.koin.core.annotation.ComponentScan;
import org.koin.core.annotation.Module;

@Module
@ComponentScan
public final class NavigationModule {
}
