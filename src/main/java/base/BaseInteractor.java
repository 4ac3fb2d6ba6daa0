/*
 * Shared by every interactor: the stored login it acts for.
 */
package base;

import com.valtevel.brasarex.dto.response.ResponseLogin;

/**
 * What every interactor offers: the stored login it works for (null when nobody is logged in).
 */
public interface BaseInteractor {
    ResponseLogin getUserData();
}
