/*
 * Koin module whose component scan gathers the obbetor domain definitions.
 */
package com.melnenix.obbetor.domain

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class ObbetorDomainModule
