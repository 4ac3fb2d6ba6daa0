/*
 * Static helpers for the network layer. execute relays a what's-up request through WhatsupService
 * and splits its failures by exception type. request reads award categories through HttpTransport.
 * getInstance builds Retrofit for services with their own interfaces. Each result carries back the
 * caller's Bundle and the raw answer text.
 */
package network;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseAwardsCategories;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.exceptions.ConnectionServiceException;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import executors.MainThreadExecutor;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import services.WhatsupService;

/**
 * The session refresh an area's wall makes: the what's-up request, whose answer comes back with
 * the caller's data. A connection failure goes to failureCall, any other error to onError. Also
 * hands out Retrofit for the services that call the server through it, and loads a user's award
 * kinds (request), with the caller's data and the raw answer.
 */
public final class ApiClient {
    public interface ApiCallback {
        void onLoginSuccess(ResponseWhatsup whatsup, Bundle data, String response);

        void onError(HappyException exception);

        void failureCall(HappyException exception);
    }

    public interface Callback {
        void onCategoriesLoaded(ResponseAwardsCategories categories, Bundle args, String responseString);

        void failureCall(HappyException e);
    }

    private ApiClient() {
    }

    /**
     * Retrofit for the server's host (ApiUrls.baseUrl()), its answers read as text and handed
     * back on the main thread.
     */
    public static Retrofit getInstance() {
        // Builds a new Retrofit on every call. The "/" is appended because Retrofit rejects a base
        // URL whose path does not end in a slash.
        return new Retrofit.Builder().baseUrl(ApiUrls.baseUrl() + "/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new MainThreadExecutor()::execute).build();
    }

    /** The URL a Retrofit call is made to, as ApiUrls built it. */
    public static String buildRequest(String url) {
        return url;
    }

    public static void request(String url, Bundle args, Callback callback) {
        // Both a transport failure and a status other than 1 go to failureCall; this path has no
        // onError split.
        HttpTransport.get(url, ResponseAwardsCategories.class, new HttpTransport.Result<ResponseAwardsCategories>() {
            @Override
            public void onSuccess(ResponseAwardsCategories categories, String body) {
                // args is passed back unchanged beside the parsed categories and the body they
                // were read from.
                callback.onCategoriesLoaded(categories, args, body);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }

    public static void execute(String url, Bundle data, ApiCallback callback) {
        WhatsupService.execute(url, data, new WhatsupService.Callback() {
            @Override
            public void onWhatsupSuccess(ResponseWhatsup whatsup, Bundle params, String response) {
                // Success is reported through onLoginSuccess, with the bundle WhatsupService hands
                // back.
                callback.onLoginSuccess(whatsup, params, response);
            }

            @Override
            public void onWhatsupFailure(HappyException e) {
                // Only ConnectionServiceException goes to failureCall; every other HappyException,
                // whatever its subclass, goes to onError.
                if (e instanceof ConnectionServiceException) {
                    callback.failureCall(e);
                } else {
                    callback.onError(e);
                }
            }
        });
    }
}
