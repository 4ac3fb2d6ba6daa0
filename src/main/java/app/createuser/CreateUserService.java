/*
 * Sends the create-user request asynchronously with Retrofit and reports the outcome through
 * CreateUserCallback. A transport failure becomes a ConnectionServiceException. For a received
 * response, the status code is checked and the body is handed to JsonParser.storeResponse; success
 * is reported only if neither step throws a HappyException.
 */
package app.createuser;

import com.valtevel.brasarex.utils.exceptions.ConnectionServiceException;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.ApiClient;
import retrofit2.Callback;

import endpoints.ApiService;

import retrofit2.Call;
import retrofit2.Response;

import service.BaseCallback;
import service.BaseService;

import app.util.JsonParser;

public abstract class CreateUserService extends BaseService {

    public static void sendCreateUser(String url, CreateUserCallback callback) {
        final ApiService createUserService = ApiClient.getInstance().create(ApiService.class);
        // enqueue returns at once, and one of the callback methods runs later, when the call
        // completes.
        createUserService.createUser(ApiClient.buildRequest(url))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        callback.onError(new ConnectionServiceException());
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            BaseService.checkResponseCode(response.code());
                            JsonParser.storeResponse(response.body());
                            callback.onSuccess();
                        } catch (HappyException e) {
                            callback.onError(e);
                        }
                    }
                });
    }

    /**
     * Result channel for sendCreateUser, adding onError and onSuccess to BaseCallback.
     */
    public interface CreateUserCallback extends BaseCallback {
        void onError(HappyException ex);

        void onSuccess();
    }
}
