/*
 * Exposes a Koin module holding one shared NavigationApiDefault, reached through
 * NavigationModule's module property.
 */
package org.koin.ksp.generated

import com.melnenix.navigation.presentation.NavigationApiDefault
import com.melnenix.navigation.presentation.NavigationModule
import navigation.NavigationApi
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public val NavigationModule.module : Module
    get() = com_melnenix_navigation_presentation_NavigationModule

public val com_melnenix_navigation_presentation_NavigationModule : Module = module {
        // bind makes requests for NavigationApi return this same single instance rather than a
        // separate one.
        single<NavigationApiDefault> { NavigationApiDefault() } bind NavigationApi::class 
    }
