/*
 * The request and JSON parsing run inside the TaskRunner job. Every outcome goes back through a
 * fresh TaskQueue post, so the callback is never invoked from inside the job.
 */
package googleauth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valtevel.brasarex.beans.AccessToken;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.UnknownException;

import executors.TaskQueue;
import executors.TaskRunner;
import network.HttpTransport;

/**
 * Exchanges a Google id token for the server's access token, off the main thread; the callback
 * hears the answer (whatever its status) or the failure on the main thread.
 */
public final class GoogleLoginTask {

    public interface Callback {
        void failureCall(HappyException e);

        void onAccessToken(AccessToken accessToken);
    }

    private GoogleLoginTask() {
    }

    public static void execute(String url, Callback callback) {
        new TaskRunner().execute(() -> {
            try {
                // The response body is parsed straight into AccessToken, so the callback gets
                // whatever fields the server sent.
                AccessToken token = new Gson().fromJson(HttpTransport.fetch(url), AccessToken.class);
                new TaskQueue().post(() -> callback.onAccessToken(token));
            } catch (JsonParseException e) {
                // Unparsable JSON is reported as an UnknownException, not as the parse error.
                new TaskQueue().post(() -> callback.failureCall(new UnknownException()));
            } catch (HappyException e) {
                new TaskQueue().post(() -> callback.failureCall(e));
            }
        });
    }
}
