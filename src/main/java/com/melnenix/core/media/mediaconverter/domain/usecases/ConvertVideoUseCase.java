/*
 * Domain entry point for video conversion: invoke checks its three arguments for null and hands
 * them to the MediaConverterRepository, whose shown implementation passes them on to the
 * VideoConverter. Koin supplies one shared instance.
 */
package com.melnenix.core.media.mediaconverter.domain.usecases;

import medialistener.MediaListener;

import mediarepository.MediaConverterRepository;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.annotation.Single;

@Single
public final class ConvertVideoUseCase {
    private final MediaConverterRepository repository;

    public ConvertVideoUseCase(MediaConverterRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    /**
     * Returns as soon as the repository call returns; the outcome is reported only through
     * mediaListener.
     */
    public final void invoke(String input, String output, MediaListener mediaListener) {
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(mediaListener, "mediaListener");
        this.repository.convertVideo(input, output, mediaListener);
    }
}
