/*
 * Android activity that enables edge-to-edge drawing on creation and holds a NavigationApi
 * resolved lazily from its Koin scope, with no qualifier or parameters.
 */
package com.melnenix.compose_entry;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ComposeEntryActivity extends ComponentActivity {

    public static final Companion companion = new Companion(null);
    public static final int DEFAULT_SIZE = 8;
    /**
     * SYNCHRONIZED mode runs the Koin lookup at most once, even if the value is first read from
     * several threads.
     */
    private final Lazy koinLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinResolver(this, null, null));

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
