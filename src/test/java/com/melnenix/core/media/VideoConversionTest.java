/*
 * Checks that the video conversion use case, taken from a freshly started Koin container, ends a
 * job it cannot run on the listener's error callback. The anonymous listener writes each callback
 * it gets into a list as a short string. The test then polls that list, draining the main looper
 * on each pass, until the first event arrives or the wait runs out.
 */
package com.melnenix.core.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ui.base.KoinInitializer;

import com.melnenix.core.media.mediaconverter.domain.usecases.ConvertVideoUseCase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import medialistener.MediaListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RuntimeEnvironment;

import testsupport.FakeAndroidKeyStore;
import testsupport.TestKoin;

@RunWith(RobolectricTestRunner.class)
public class VideoConversionTest {

    @Before
    public void setUp() throws Exception {
        // Installed before Koin is started, so anything Koin builds during init finds the fake key
        // store already in place.
        FakeAndroidKeyStore.install();
        // The application (AndroidApplication) has started Koin already: start it again here.
        DefaultContextExtKt.stopKoin();
        KoinInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Ends the container that setUp started, so the next test's setUp starts from none.
        TestKoin.stop();
    }

    @Test
    public void aConversionThatCannotRunEndsOnTheListenersErrorCallback() throws Exception {
        File input = new File(RuntimeEnvironment.getApplication().getCacheDir(), "input.mp4");
        // A short file of fixed bytes in the cache dir, so the input path exists when the use case
        // opens it.
        Files.write(input.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "output.mp4");
        // Filled only by the listener; onProgress adds nothing, so only start, error, cancel and
        // completion show up here.
        List<String> events = new ArrayList<>();
        MediaListener listener = new MediaListener() {
            @Override
            public void onStart(String logMessage) {
                events.add("start");
            }

            @Override
            public void onProgress(String logMessage, float progress) {
            }

            @Override
            public void onError(String logMessage, Throwable message) {
                events.add("error " + logMessage);
            }

            @Override
            public void onCancelled(String logMessage) {
                events.add("cancelled");
            }

            @Override
            public void onCompleted(String logMessage) {
                events.add("completed");
            }
        };

        ConvertVideoUseCase useCase = KoinJavaComponent.get(ConvertVideoUseCase.class);
        useCase.invoke(input.getPath(), output.getPath(), listener);
        // Polls at most 100 times 50 ms, about five seconds, and stops at the first event. Each
        // pass idles the main looper so callbacks posted to it can run. If nothing arrives, the
        // size assertion below fails with 0.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Robolectric has no codecs or GL, so LiTr ends the job, under its own request id, on its
        // error callback.
        assertEquals(1, events.size());
        // The "error " prefix is added by onError, so this checks that the single event is an
        // error whose message starts with videoTransform-.
        assertTrue(events.get(0).startsWith("error videoTransform-"));
    }
}
