/*
 * Drives the full-screen video screen under Robolectric and plays the web player's part by hand.
 * It fires the network callbacks, calls the JavaScript bridge the screen registered, and reads the
 * javascript: URLs the screen loads into the WebView. All of this runs on the main looper, so each
 * step is followed by running its queued tasks. There is no setUp, and tearDown only stops Koin.
 */
package com.valtevel.brasarex.ui.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.valtevel.brasarex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWebView;

import testsupport.TestKoin;

/** A video full screen; the player's page (the web player) answers as the WebView would. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {

    @After
    public void tearDown() throws InterruptedException {
        TestKoin.stop();
    }

    /**
     * Searches depth first and returns the first WebView found, or null if the tree has none. The
     * player's WebView is nested inside player_layout, so it cannot be found by id.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theVideoLoadsAtItsStartTimeFullScreenAndLeavingFullScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class)
                .putExtra("video_id", "aqz-KE-bpKQ").putExtra("start_time", 12f);
        FullScreenActivity screen = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The player starts once the device reports a network.
        ConnectivityManager connectivity = screen.getSystemService(ConnectivityManager.class);
        // Every registered network callback is told that a network, built with id 1, is available,
        // which lets the player start loading.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        looper.idle();
        WebView web = findWebView(screen.findViewById(R.id.player_layout));
        ShadowWebView page = shadowOf(web);

        // The web player reports it is ready: the screen loads the video and goes full screen.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) page.getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        // Runs one task at a time, at most 50, and stops as soon as loadVideo is the last URL. A
        // full idle() would also run the next step and overwrite it with toggleFullscreen.
        // String.valueOf keeps a null URL from throwing. The start time 12f shows as 12.0.
        for (int i = 0; i < 50 && !String.valueOf(page.getLastLoadedUrl()).contains("loadVideo"); i++) {
            looper.runOneTask();
        }
        assertEquals("javascript:loadVideo('aqz-KE-bpKQ',12.0)", page.getLastLoadedUrl());
        looper.idle();
        assertEquals("javascript:toggleFullscreen()", page.getLastLoadedUrl());

        // A plain View stands for the video surface the WebView would hand over. The hide callback
        // passed with it does nothing.
        View fullscreenView = new View(screen);
        page.getWebChromeClient().onShowCustomView(fullscreenView, () -> { });
        looper.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.full_screen_container).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.player_layout).getVisibility());

        // Back leaves full screen, and leaving full screen closes the screen.
        screen.getOnBackPressedDispatcher().onBackPressed();
        looper.idle();
        assertEquals("javascript:toggleFullscreen()", page.getLastLoadedUrl());
        page.getWebChromeClient().onHideCustomView();
        looper.idle();
        assertTrue(screen.isFinishing());
    }
}
