/*
 * Koin module that provides an AES-256-GCM MasterKey and, under the COMMON_SHARED_PREFERENCES
 * qualifier, an EncryptedSharedPreferences file named "app_preferences" opened with that key.
 * Consumers must request the qualifier to get this instance. Both providers can throw
 * GeneralSecurityException or IOException while setting up the key or the file.
 */
package com.melnenix.core.database.preferences.data;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import preferencesupport.PreferencesDataModuleCompanion;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.koin.core.annotation.ComponentScan;
import org.koin.core.annotation.Named;
import org.koin.core.annotation.Single;

@org.koin.core.annotation.Module
@ComponentScan
public final class PreferencesDataModule {


    public static final String COMMON_SHARED_PREFERENCES = "commonSharedPreferences";
  public static final PreferencesDataModuleCompanion Companion = new PreferencesDataModuleCompanion();

  @Single
  public final MasterKey provideMasterKey(Context context) throws GeneralSecurityException, IOException {
    Intrinsics.checkNotNullParameter(context, "context");
    // Built through the Android Keystore, so the key material stays in the Keystore and the app
    // holds only a reference to it.
    MasterKey masterKey = new MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
    Intrinsics.checkNotNullExpressionValue(masterKey, "build(...)");
    return masterKey;
  }

  @Named(COMMON_SHARED_PREFERENCES)
  @Single
  public final SharedPreferences provideSharedPreferences(Context context, MasterKey masterKey)
      throws GeneralSecurityException, IOException {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(masterKey, "masterKey");
    // Preference names use AES256_SIV, which is deterministic, so the same name always maps to the
    // same stored entry and lookups work. Values use AES256_GCM.
    SharedPreferences preferences =
        EncryptedSharedPreferences.create(
            context,
            "app_preferences",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );
    Intrinsics.checkNotNullExpressionValue(preferences, "create(...)");
    return preferences;
  }
}
