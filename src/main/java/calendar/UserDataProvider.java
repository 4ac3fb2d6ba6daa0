/*
 * Supplies the logged-in user's data and a cached CategoriesResponse.
 */
package calendar;

import com.valtevel.brasarex.dto.response.CategoriesResponse;
import com.valtevel.brasarex.dto.response.ResponseLogin;

public interface UserDataProvider {
    ResponseLogin getUserData();

    CategoriesResponse getResponse();
}
