/*
 * Callback contract through which AreaJoinPresenter delivers a resolved area, or null, with its
 * navigation flags.
 */
package group.area;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;

public interface AreaListener {

    void onAreaLoaded(CompanyArea groupResponse, boolean openChat, boolean openGroup, boolean showError);

    void onCoworkerAreaSelected(CompanyArea groupResponse, boolean openChat, Coworker coworker);
}
