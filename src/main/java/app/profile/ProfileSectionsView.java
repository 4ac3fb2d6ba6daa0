package app.profile;

import android.widget.RelativeLayout;

import com.valtevel.brasarex.beans.ExternalContent;

/**
 * Display contract for profile sections; each show method draws into the given container, and the
 * hide and clear methods remove shown sections.
 */
public interface ProfileSectionsView {
    void showBanner(RelativeLayout container);
    void showLinks(RelativeLayout container);

    void hideSections();
    void showHeader(RelativeLayout container);
    void clearAll();

    void clearSections();
    void showInfo(RelativeLayout container);
    void showTags(RelativeLayout container);
    void showExternalContent(RelativeLayout container, ExternalContent extContent);
    void showFooter(RelativeLayout container);
    void hideExternalContent();
    void showGroups(RelativeLayout container);

    void showStats(RelativeLayout container);
    void showDocuments( RelativeLayout container);
    void showContacts(RelativeLayout container);
    void showEvents(RelativeLayout container);
    void showSurvey(RelativeLayout container);
    void showNotice(RelativeLayout container);
    void showPoll(RelativeLayout container);
    void showReactions(RelativeLayout container);
    void showPreview(RelativeLayout container);
}
