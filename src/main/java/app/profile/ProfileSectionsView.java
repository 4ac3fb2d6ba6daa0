/*
 * Declares the navigation callbacks for a profile's section list; the implementer decides where
 * each one goes. showFollowing, showFollowers, selectTabOne and openTimetable take no anchor, and
 * openExternalContent also receives the chosen external content item.
 */
package app.profile;

import android.widget.RelativeLayout;

import com.valtevel.brasarex.beans.ExternalContent;

/**
 * What a profile's sections open when tapped; each gets the section's row, the anchor of the
 * screen's shared element transition.
 */
public interface ProfileSectionsView {
    void openExpenses(RelativeLayout anchor);
    void openProfileData(RelativeLayout anchor);

    void showFollowing();
    void openAwards(RelativeLayout anchor);
    void selectTabOne();

    void openTimetable();
    void openProcesses(RelativeLayout anchor);
    void openProfileSection(RelativeLayout anchor);
    void openExternalContent(RelativeLayout anchor, ExternalContent externalContentItem);
    void showFolders(RelativeLayout anchor);
    void showFollowers();
    void openEvaluations(RelativeLayout anchor);

    void showPosts(RelativeLayout anchor);
    void openDocuments(RelativeLayout anchor);
    void openPrivatePosts(RelativeLayout anchor);
    /**
     * Closing takes the row anchor too, like the openers.
     */
    void closeScreen(RelativeLayout anchor);
    void openReports(RelativeLayout anchor);
    void openEvaluationsReview(RelativeLayout anchor);
    void openDigitalSign(RelativeLayout anchor);
    void openEvaluationsGroup(RelativeLayout anchor);
    void openVacations(RelativeLayout anchor);
}
