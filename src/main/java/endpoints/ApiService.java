/*
 * Retrofit interface: createUser sends a GET to the full URL given and reads the body as a String.
 */
package endpoints;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The server's calls made through Retrofit; each takes the whole URL that ApiUrls built.
 */
public interface ApiService {
    @GET
    Call<String> createUser(@Url String url);
}
