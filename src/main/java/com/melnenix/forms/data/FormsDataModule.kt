/*
 * Koin module whose component scan gathers the forms data definitions.
 */
package com.melnenix.forms.data

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class FormsDataModule
