package app.createuser;

import com.valtevel.brasarex.utils.exceptions.ConnectionServiceException;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import api.ApiClient;
import api.RequestCallback;

import endpoints.ApiService;

import gj.E_2;
import gj.d_2;

import service.BaseCallback;
import service.BaseService;

import app.util.JsonParser;

/**
 * Sends the create-user request and maps the result to the callback.
 */
public abstract class CreateUserService extends BaseService {

    public static void sendCreateUser(String url, CreateUserCallback callback) {
        final ApiService createUserService = ApiClient.getInstance().b(ApiService.class);
        createUserService.createUser(ApiClient.buildRequest(url))
                .F(new RequestCallback() {
                    @Override
                    public void onFailure(d_2 call, Throwable t) {
                        // Any transport failure becomes a generic connection error.
                        callback.onError(new ConnectionServiceException());
                    }

                    @Override
                    public void onResponse(d_2 call, E_2 response) {
                        // Only a response that passes the status check is stored before success is
                        // reported; a failed check or parse goes to onError.
                        try {
                            BaseService.checkResponseCode(response.b());
                            JsonParser.storeResponse((String) response.a());
                            callback.onSuccess();
                        } catch (HappyException e) {
                            callback.onError(e);
                        }
                    }
                });
    }

    public interface CreateUserCallback extends BaseCallback {
        void onError(HappyException ex);

        void onSuccess();
    }
}
