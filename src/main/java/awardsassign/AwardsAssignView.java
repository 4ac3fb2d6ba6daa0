/*
 * The screen where a coworker is given an award: an expandable list of awards by kind, a
 * confirmation before one is given, a completion notice, and loading and error states driven by
 * its presenter.
 */
package awardsassign;

import com.valtevel.brasarex.utils.exceptions.HappyException;

import assignadapter.AwardsAssignAdapter;
import base.BaseView;

/**
 * The screen where an award is given to a coworker.
 */
public interface AwardsAssignView extends BaseView {
    void expandGroup(int position);

    void expandAllGroups(int countGroups);

    void collapseGroup(int position);

    void showAwards(AwardsAssignAdapter adapter);

    void showAssignConfirmation(String name, String awardName);

    void showAssignCompleted();

    void showErrorMessage(String errorMessage);

    void showSelectAwardHint(String member);

    void errorService(HappyException e);

    void finishLoading();
}
