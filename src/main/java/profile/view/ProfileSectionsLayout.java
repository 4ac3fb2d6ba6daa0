/*
 * Vertical list that builds one padded text row per section on each setItems call. A tap on a row
 * goes through open to the ProfileSectionsView listener, chosen by the section's type string.
 */
package profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valtevel.brasarex.beans.ExternalContent;

import java.util.ArrayList;

import app.profile.ProfileSectionsView;
import app.util.DeviceInfo;

/**
 * The profile's sections, a row each; a tap opens the section's screen by its type, an outside
 * content for any other type.
 */
public class ProfileSectionsLayout extends LinearLayout {
    public ProfileSectionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Items have to be ExternalContent, or the cast below fails. colorRes is a color resource id,
     * resolved through ContextCompat for every name.
     */
    public void setItems(ArrayList items, int colorRes, ProfileSectionsView listener) {
        // Clearing first makes each call replace the rows instead of appending to them.
        removeAllViews();
        for (Object item : items) {
            ExternalContent section = (ExternalContent) item;
            RelativeLayout row = new RelativeLayout(getContext());
            // 14dp of padding on every side of each row.
            int padding = DeviceInfo.dpToPx(14);
            row.setPadding(padding, padding, padding, padding);
            TextView name = new TextView(getContext());
            name.setText(section.getName());
            name.setTextColor(ContextCompat.getColor(getContext(), colorRes));
            row.addView(name);
            // Each listener keeps its own section and row, so the callback learns which one was
            // tapped.
            row.setOnClickListener(v -> open(section, row, listener));
            addView(row);
        }
    }

    private static void open(ExternalContent section, RelativeLayout row, ProfileSectionsView listener) {
        // Types match exactly, including case, so any type not listed, such as a capitalized one,
        // falls through to openExternalContent with the section. The type has to be non-null,
        // because a switch on a null String throws.
        switch (section.getType()) {
            case "profile_data": listener.openProfileData(row); break;
            case "documents": listener.openDocuments(row); break;
            case "folders": listener.showFolders(row); break;
            case "awards": listener.openAwards(row); break;
            case "expenses": listener.openExpenses(row); break;
            case "processes": listener.openProcesses(row); break;
            case "section": listener.openProfileSection(row); break;
            case "evaluations": listener.openEvaluations(row); break;
            case "evaluations_review": listener.openEvaluationsReview(row); break;
            case "evaluations_group": listener.openEvaluationsGroup(row); break;
            case "posts": listener.showPosts(row); break;
            case "private_posts": listener.openPrivatePosts(row); break;
            case "reports": listener.openReports(row); break;
            case "digital_sign": listener.openDigitalSign(row); break;
            case "vacations": listener.openVacations(row); break;
            // Following, followers, tab and timetable are handled without the row.
            case "following": listener.showFollowing(); break;
            case "followers": listener.showFollowers(); break;
            case "tab": listener.selectTabOne(); break;
            case "timetable": listener.openTimetable(); break;
            case "close": listener.closeScreen(row); break;
            default: listener.openExternalContent(row, section); break;
        }
    }
}
