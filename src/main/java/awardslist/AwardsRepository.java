/*
 * Loads a user's award kinds, reports them to the attached callback, and gives the stored login.
 */
package awardslist;

import com.valtevel.brasarex.dto.response.ResponseLogin;

/**
 * Loads a user's award kinds for the awards screen's presenter.
 */
public interface AwardsRepository {
    void loadCategories(String userId);

    void attachView(AwardsListCallback view);

    ResponseLogin getUserData();
}
