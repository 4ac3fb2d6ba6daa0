package com.valtevel.brasarex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/**
 * The start command (README): runs the app under Robolectric from its manifest's launcher against
 * the server stand-in, follows it to its first screen and writes a screenshot of that screen to
 * target/start.png. Run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        FakeAndroidKeyStore.install();
        StandIn server = new StandIn();
        try {
            server.useAsHost();
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
            Activity splash = Robolectric.buildActivity(type, launcher).setup().get();

            // Returns the intent the splash started, or null when it started none, which the
            // assertion reports.
            Intent next = StandIn.nextScreen(splash);
            assertNotNull("the launcher opened no screen", next);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // visible() attaches the window so the decor view gets a real size; a width or height
            // of 0 would make createBitmap below throw.
            Activity screen = Robolectric.buildActivity(first, next).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();

            View decor = screen.getWindow().getDecorView();
            // 360 dp at xhdpi's factor of 2 gives a bitmap 720 pixels wide; NATIVE graphics mode
            // makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // A relative path, so the file lands under target in the working directory; PNG is
            // lossless and ignores the quality argument of 100.
            File out = new File("target/start.png");
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("first screen " + first.getSimpleName() + ": " + out.getAbsolutePath());
        } finally {
            server.stop();
            TestKoin.stop();
        }
    }
}
