/*
 * Koin definitions the app shares as singletons. provideAead registers Tink's AEAD types, then
 * loads the stored keyset, generating one from the AES256_GCM template on first use, and returns
 * its Aead. provideCoroutineScope makes the single app coroutine scope.
 */
package com.valtevel.brasarex;

import android.app.Application;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import java.io.IOException;
import java.security.GeneralSecurityException;

import coroutines.AppCoroutineScope;

import org.koin.core.annotation.Module;
import org.koin.core.annotation.Single;

/**
 * App-wide definitions: the Aead that encrypts the config store, and the app coroutine scope.
 */
@Module
public final class AppModule {
    /**
     * KEYSET_NAME and KEYSET_PREFS locate the stored keyset. Renaming either makes the manager
     * generate a new keyset, and data encrypted before can then no longer be decrypted.
     */
    private static final String KEYSET_NAME = "config_keyset";
    private static final String KEYSET_PREFS = "config_keyset_prefs";
    private static final String MASTER_KEY_URI = "android-keystore://config_master_key";

    /**
     * AES256-GCM keyset kept in shared preferences, itself encrypted by a key in the Android
     * keystore.
     */
    @Single
    public final Aead provideAead(Application application) throws GeneralSecurityException, IOException {
        // Registration must come before the keyset is built and getPrimitive is called, because
        // both look up the registered AEAD key manager.
        AeadConfig.register();
        return new AndroidKeysetManager.Builder()
            .withSharedPref(application, KEYSET_NAME, KEYSET_PREFS)
            .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
            .withMasterKeyUri(MASTER_KEY_URI)
            .build()
            .getKeysetHandle()
            .getPrimitive(Aead.class);
    }

    @Single
    public final AppCoroutineScope provideCoroutineScope() {
        return new AppCoroutineScope();
    }
}
