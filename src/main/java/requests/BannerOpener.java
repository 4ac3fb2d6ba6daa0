/*
 * Its one static method hands the URL to RequestExecutor with a null result, so this class returns
 * no outcome to anyone.
 */
package requests;

import network.RequestExecutor;

/**
 * Tells the server that a banner was opened; nobody waits for the answer.
 */
public final class BannerOpener {
    private BannerOpener() {
    }

    public static void open(String url) {
        RequestExecutor.execute(url, null);
    }
}
