package com.melnenix.core.config.domain;

import org.koin.core.annotation.ComponentScan;
import org.koin.core.annotation.Module;

/**
 * Component scan registers the annotated definitions in this package and below it.
 */
@Module
@ComponentScan
public final class ConfigDomainModule {}
