/*
 * Restarts Koin through KoinInitializer.init, opens ComposeEntryActivity, and checks that a
 * KoinResolver built on that activity resolves NavigationApiDefault.
 */
package com.melnenix.compose_entry;

import static org.junit.Assert.assertTrue;

import app.ui.base.KoinInitializer;

import com.melnenix.navigation.presentation.NavigationApiDefault;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RuntimeEnvironment;

import testsupport.FakeAndroidKeyStore;
import testsupport.TestKoin;

@RunWith(RobolectricTestRunner.class)
public class ComposeEntryActivityTest {

    @After
    public void tearDown() throws Exception {
        TestKoin.stop();
    }

    @Test
    public void theEntryScreenOpensAndFindsTheNavigationApi() {
        FakeAndroidKeyStore.install();
        // The application (AndroidApplication) has started Koin already: start it again here.
        DefaultContextExtKt.stopKoin();
        KoinInitializer.init(RuntimeEnvironment.getApplication());

        // The activity is only built after Koin has been started again, so it resolves from the
        // new context.
        ComposeEntryActivity activity = Robolectric.buildActivity(ComposeEntryActivity.class).setup().get();

        // Only the activity is passed to the resolver; both other arguments are null.
        assertTrue(new KoinResolver(activity, null, null).invoke() instanceof NavigationApiDefault);
    }
}
