/*
 * Forwards each video conversion request to the injected VideoConverter, passing the input path,
 * output path and listener through unchanged. It adds only null checks, so all encoding choices
 * and progress reporting live in the converter and the listener.
 */
package com.melnenix.core.media.mediaconverter.data;

import medialistener.MediaListener;

import mediarepository.MediaConverterRepository;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.annotation.Single;

import mediaconversion.VideoConverter;

@Single
public final class MediaConverterRepositoryImpl implements MediaConverterRepository {
    private final VideoConverter videoConverter;

    public MediaConverterRepositoryImpl(VideoConverter videoConverter) {
        Intrinsics.checkNotNullParameter(videoConverter, "videoConverter");
        this.videoConverter = videoConverter;
    }

    @Override
    public void convertVideo(String input, String output, MediaListener mediaListener) {
        // Each check throws a NullPointerException naming the parameter before anything reaches
        // the converter.
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(mediaListener, "mediaListener");
        this.videoConverter.videoTransform(input, output, mediaListener);
    }
}
