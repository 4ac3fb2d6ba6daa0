/*
 * A Koin module whose component scan picks up the annotated definitions in this package and below
 * it.
 */
package com.melnenix.core.media.mediaconverter.domain;

import org.koin.core.annotation.ComponentScan;
import org.koin.core.annotation.Module;

@Module
@ComponentScan
public final class MediaConverterDomainModule {
}
