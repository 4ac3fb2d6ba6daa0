/*
 * Koin module for media conversion. It chains a MediaTransformer from the module's factory method,
 * a VideoConverterImpl wrapping that transformer, and a MediaConverterRepositoryImpl wrapping the
 * converter. All three are singles, so the app holds one transformer, one converter and one
 * repository, each built on first request.
 */
package org.koin.ksp.generated

import android.content.Context
import com.melnenix.core.media.mediaconverter.data.MediaConverterDataModule
import com.melnenix.core.media.mediaconverter.data.MediaConverterRepositoryImpl
import com.melnenix.core.media.mediaconverter.data.videoconverter.VideoConverterImpl
import mediarepository.MediaConverterRepository
import com.linkedin.android.litr.MediaTransformer
import mediaconversion.VideoConverter
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public val MediaConverterDataModule.module : Module
    get() = com_melnenix_core_media_mediaconverter_data_MediaConverterDataModule

public val com_melnenix_core_media_mediaconverter_data_MediaConverterDataModule : Module = module {
        // One MediaConverterDataModule instance is created when the module is built and shared by
        // every factory call below.
        val moduleInstance = MediaConverterDataModule()
        // Context is not provided here; the app must supply it, typically via androidContext, or
        // resolution fails at first use.
        single<MediaTransformer> { moduleInstance.mediaTransformer(get<Context>()) } bind MediaTransformer::class 
        // Resolving the repository pulls in VideoConverter, then MediaTransformer, so the whole
        // chain is built on first request.
        single<MediaConverterRepositoryImpl> { MediaConverterRepositoryImpl(get<VideoConverter>()) } bind MediaConverterRepository::class 
        // Registered under VideoConverterImpl and bound to VideoConverter, the type the repository
        // asks for.
        single<VideoConverterImpl> { VideoConverterImpl(get<MediaTransformer>()) } bind VideoConverter::class 
    }
