/*
 * Implements PreferencesDataStore over the encrypted SharedPreferences. Load, save and remove each
 * switch to the injected IO dispatcher and hand the work to PreferenceReader, PreferenceWriter or
 * PreferenceRemover, each built with this instance. loadFromPreferences and saveToPreferences wrap
 * a reader or editor lambda. In them, security, I/O and null-result failures are logged and turned
 * into null, while any other exception propagates unchanged.
 */
package com.melnenix.core.database.preferences.data;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;

import app.log.AppLogger;

import android.content.SharedPreferences;

import com.melnenix.core.database.preferences.domain.PreferencesNullException;

import app.preferences.PreferenceReader;
import preferencesupport.PreferencesHappyDefaultCompanion;
import app.preferences.PreferenceRemover;
import app.preferences.PreferenceWriter;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.koin.core.annotation.Named;
import org.koin.core.annotation.Single;

import preferences.PreferencesDataStore;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@Single
public final class PreferencesHappyDefault
    implements PreferencesDataStore {
  public static final String TAG = "PreferencesHappy";
  public static final PreferencesHappyDefaultCompanion Companion = new PreferencesHappyDefaultCompanion();
  /**
   * Dispatcher qualified "ioDispatcher", used by withContext in load, save and remove.
   */
  private final CoroutineDispatcher dispatcher;
  private final SharedPreferences sharedPreferences;

  public PreferencesHappyDefault(
      @Named(PreferencesDataModule.COMMON_SHARED_PREFERENCES) SharedPreferences sharedPreferences,
      @Named("ioDispatcher") CoroutineDispatcher dispatcher) {
    Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
    Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
    this.sharedPreferences = sharedPreferences;
    this.dispatcher = dispatcher;
  }

  private final <T> T handleException(String operation, Exception e) {
            // Only these three types are logged and mapped to null. Anything else is rethrown
            // as-is through sneakyThrow.
            if (e instanceof GeneralSecurityException || e instanceof IOException || e instanceof PreferencesNullException) {
                AppLogger.instance.error("PreferencesHappy", operation, e);
                return null;
            }
      throw sneakyThrow(e);
  }

    public final <T> T loadFromPreferences(Function1<? super SharedPreferences, ? extends T> reader) {
        try {
            T result = reader.invoke(sharedPreferences);
            // A null read is raised as PreferencesNullException so it takes the logged path. For
            // example, getString returning null for an absent key is logged, and the caller still
            // gets null.
            if (result == null) {
                throw new PreferencesNullException();
            }
            return result;
        } catch (Exception e) {
            return handleException("preferences load", e);
        }
    }

  public final void saveToPreferences(Function1<? super SharedPreferences.Editor, Unit> writer) {
    SharedPreferences.Editor editor = null;
    try {
      editor = sharedPreferences.edit();
      Intrinsics.checkNotNull(editor);
      writer.invoke(editor);
      // A writer that throws skips apply, so none of its edits are committed.
      editor.apply();}
    catch (Exception e){
      // The null from handleException is discarded, so a failed save is only logged.
      handleException("preferences save", e);
    }


  }



  @Override
  public <T> Object load(String key, T defaultValue, Continuation<? super T> continuation) {
        // The read runs on the injected IO dispatcher; defaultValue and key are passed to
        // PreferenceReader.
        return BuildersKt.withContext(dispatcher, new PreferenceReader(this, defaultValue, key, null), continuation);
    }

    @Override
    public <T> Object save(String key, T value, Continuation<? super Unit> continuation) {
        Object save = BuildersKt.withContext(dispatcher, new PreferenceWriter(this, value, key, null), continuation);
        // withContext returns the suspension marker when it suspends; otherwise the block has
        // finished and Unit is returned.
        if (save == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return save;
        }
        return Unit.INSTANCE;
    }


    @Override
    public Object remove(String key, Continuation<? super Unit> continuation) {
        // Same suspended-or-Unit handling as save.
        Object remove = BuildersKt.withContext(dispatcher, new PreferenceRemover(this, key, null), continuation);
        if (remove == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return remove;
        }
        return Unit.INSTANCE;
    }

  // Rethrows the exception unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    // The cast to E is unchecked and erased, so the original throwable is thrown whatever its
    // checked type. The RuntimeException return type lets callers write "throw sneakyThrow(e)".
    throw (E) thrown;
  }
}
