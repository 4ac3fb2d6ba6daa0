/*
 * Koin module that scans its own package for annotated definitions.
 */
package com.melnenix.core.common;

import org.koin.core.annotation.ComponentScan;
import org.koin.core.annotation.Module;

@Module
@ComponentScan
public final class CoreCommonModule {}
