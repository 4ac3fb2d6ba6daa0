/*
 * Exposes a Koin module holding one shared ConvertVideoUseCase, reached through the module
 * property on MediaConverterDomainModule.
 */
package org.koin.ksp.generated

import com.melnenix.core.media.mediaconverter.domain.MediaConverterDomainModule
import com.melnenix.core.media.mediaconverter.domain.usecases.ConvertVideoUseCase
import mediarepository.MediaConverterRepository
import org.koin.core.module.Module
import org.koin.dsl.module

public val MediaConverterDomainModule.module : Module
    get() = com_melnenix_core_media_mediaconverter_domain_MediaConverterDomainModule

public val com_melnenix_core_media_mediaconverter_domain_MediaConverterDomainModule : Module = module {
        // The repository is resolved when the singleton is first created, so another loaded module
        // must define MediaConverterRepository or that lookup fails.
        single<ConvertVideoUseCase> { ConvertVideoUseCase(get<MediaConverterRepository>()) } 
    }
