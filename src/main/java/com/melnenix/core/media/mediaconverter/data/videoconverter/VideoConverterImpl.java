/*
 * Converts one video file to H.264 video with AAC audio through LiTr's MediaTransformer.
 * videoTransform first reads rotation, width and height from the source with
 * MediaMetadataRetriever and builds target video and audio MediaFormats from them. It then wraps
 * the caller's MediaListener in a TransformationListener adapter and starts the job under a unique
 * request id. The method returns void, so progress, completion and errors reach the caller only
 * through the listener.
 */
package com.melnenix.core.media.mediaconverter.data.videoconverter;

import medialistener.MediaListener;

import kotlin.jvm.internal.Intrinsics;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.util.UUID;

import videoconversion.ConverterCompanion;
import videoconversion.TransformListenerAdapter;
import videoconversion.VideoMetadata;

import com.linkedin.android.litr.MediaTransformer;
import com.linkedin.android.litr.TransformationListener;

import org.koin.core.annotation.Single;

import mediaconversion.VideoConverter;

@Single
public final class VideoConverterImpl implements VideoConverter {
    public static final ConverterCompanion Companion = new ConverterCompanion();
    /**
     * LiTr identifies jobs by request id; each conversion here uses this prefix plus a unique suffix.
     */
    private static final String REQUEST_ID = "videoTransform";
    private final MediaTransformer transformer;

    public VideoConverterImpl(MediaTransformer transformer) {
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        this.transformer = transformer;
    }

    @Override
    public void videoTransform(String input, String output, MediaListener mediaListener) {
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(mediaListener, "mediaListener");
        // Metadata is read synchronously on the calling thread before the job starts; an
        // unreadable path yields all-zero metadata rather than an exception.
        VideoMetadata metadata = getMetadata(input);
        VideoConverterImpl videoConverterImpl = this;
        // The random UUID gives every call a distinct request id, "videoTransform-" followed by 36
        // characters, so two conversions of the same file are separate jobs; the final null passes
        // no transformation options.
        this.transformer.transform(REQUEST_ID + "-" + UUID.randomUUID(), Uri.fromFile(new File(input)), output, videoConverterImpl.getVideoFormat(metadata), videoConverterImpl.getAudioFormat(), videoConverterImpl.getListener(mediaListener), null);
    }

    private final MediaFormat getVideoFormat(VideoMetadata videoMetadata) {
        int width;
        int height;
        // Encoded frame size is swapped when the source is portrait
        if (videoMetadata.portrait) {
            width = 1280;
        } else {
            width = 720;
        }
        // Worked case: a portrait source gets a width of 1280 and a height of 720, and any other
        // source gets 720 by 1280, with the source rotation copied into rotation-degrees.
        if (videoMetadata.portrait) {
            height = 720;
        } else {
            height = 1280;
        }
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString("mime", "video/avc");
        mediaFormat.setInteger("width", width);
        mediaFormat.setInteger("height", height);
        mediaFormat.setInteger("rotation-degrees", videoMetadata.rotation);
        // At 30 fps with an I-frame interval of 1 second, a keyframe falls about every 30 frames.
        mediaFormat.setInteger("bitrate", 2500000);
        mediaFormat.setInteger("frame-rate", 30);
        mediaFormat.setInteger("i-frame-interval", 1);
        return mediaFormat;
    }

    /**
     * Fixed AAC target: mono at 44.1 kHz and 128 kbit/s, the same for every source whatever its
     * own audio is.
     */
    private final MediaFormat getAudioFormat() {
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString("mime", "audio/mp4a-latm");
        mediaFormat.setInteger("bitrate", 128000);
        mediaFormat.setInteger("channel-count", 1);
        mediaFormat.setInteger("sample-rate", 44100);
        return mediaFormat;
    }

    private final VideoMetadata getMetadata(String videoPath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws IllegalArgumentException for a path it cannot open; that case
            // returns before any key is read.
            mediaMetadataRetriever.setDataSource(videoPath);
        } catch (IllegalArgumentException e) {
            // Unreadable source: fall back to empty metadata
            return new VideoMetadata(0, 0, 0);
        }
        // Keys 24, 18 and 19 are rotation, width and height
        int metadata = getMetadata(mediaMetadataRetriever, 24);
        int metadata2 = getMetadata(mediaMetadataRetriever, 18);
        int metadata3 = getMetadata(mediaMetadataRetriever, 19);
        try {
            mediaMetadataRetriever.release();
        } catch (java.io.IOException ignored) {
            // Nothing is left to read from it.
        }
        // VideoMetadata's constructor receives the values in the order key 18, key 19, key 24.
        return new VideoMetadata(metadata2, metadata3, metadata);
    }

    /**
     * Reads one numeric key: a missing key gives 0, and a value that is not a decimal integer
     * makes Integer.parseInt throw NumberFormatException out through videoTransform.
     */
    private final int getMetadata(MediaMetadataRetriever mediaMetadataRetriever, int key) {
        Integer num;
        String extractMetadata = mediaMetadataRetriever.extractMetadata(key);
        if (extractMetadata != null) {
            num = Integer.valueOf(Integer.parseInt(extractMetadata));
        } else {
            num = null;
        }
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }

    /**
     * Each conversion gets a new adapter bound to its own MediaListener.
     */
    private final TransformationListener getListener(MediaListener mediaListener) {
        return new TransformListenerAdapter(mediaListener);
    }
}
