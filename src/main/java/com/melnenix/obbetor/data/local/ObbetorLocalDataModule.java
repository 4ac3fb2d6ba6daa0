/*
 * Koin module that provides the single ObbetorDatabase, built by Room's databaseBuilder from the
 * injected Context under the file name held in OBBETOR_DATABASE_NAME; @ComponentScan also picks up
 * annotated classes in this package.
 */
package com.melnenix.obbetor.data.local;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.room.Room;

import deeplogstorage.ObbetorLocalDataModuleCompanion;

import org.koin.core.annotation.ComponentScan;
import org.koin.core.annotation.Module;
import org.koin.core.annotation.Single;

@Module
@ComponentScan
public final class ObbetorLocalDataModule {
    @Single
    public final ObbetorDatabase provideRoomDatabase(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // build() returns the database object without opening the file; Room opens it on first
        // access.
        return Room.databaseBuilder(
                context,
                ObbetorDatabase.class,
                OBBETOR_DATABASE_NAME
        ).build();
    }

    private static final String OBBETOR_DATABASE_NAME = "obbetor.db";
    public static final ObbetorLocalDataModuleCompanion Companion = new ObbetorLocalDataModuleCompanion();
}
