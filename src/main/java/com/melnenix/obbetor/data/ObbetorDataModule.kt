/*
 * Koin module whose component scan gathers the obbetor data definitions.
 */
package com.melnenix.obbetor.data

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class ObbetorDataModule
