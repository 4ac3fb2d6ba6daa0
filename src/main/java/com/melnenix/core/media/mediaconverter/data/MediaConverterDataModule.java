/*
 * Koin module that supplies one shared LiTr MediaTransformer built from the injected Context, and
 * scans for other annotated components such as the repository in this package.
 */
package com.melnenix.core.media.mediaconverter.data;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.linkedin.android.litr.MediaTransformer;

import org.koin.core.annotation.ComponentScan;
import org.koin.core.annotation.Module;
import org.koin.core.annotation.Single;

@Module
@ComponentScan
public final class MediaConverterDataModule {
    @Single
    public final MediaTransformer mediaTransformer(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new MediaTransformer(context);
    }
}
