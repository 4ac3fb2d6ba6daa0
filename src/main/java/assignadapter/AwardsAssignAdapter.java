/*
 * Backs an expandable list with one header per award kind and one row per award under it. The
 * constructor builds the grouping once. groups keeps the kinds in the order they first appear, and
 * awardsByGroup maps each kind to its awards. Every getter looks up groups by position first, then
 * the map. Rows are plain TextViews that row either builds or reuses.
 */
package assignadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valtevel.brasarex.beans.Award;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.util.DeviceInfo;

/**
 * The awards that can be given, grouped by their kind's name; a tap on one hands it to the
 * listener.
 */
public class AwardsAssignAdapter extends BaseExpandableListAdapter {
    public interface AwardListener {
        void onAwardSelected(Award award);
    }

    private final Context context;
    private final AwardListener listener;
    private final ArrayList<String> groups = new ArrayList<>();
    private final LinkedHashMap<String, List<Award>> awardsByGroup = new LinkedHashMap<>();

    public AwardsAssignAdapter(Context context, ArrayList awards, AwardListener listener) {
        this.context = context;
        this.listener = listener;
        // Every element must be an Award or the cast throws. Example: A (kind X), B (kind Y), C
        // (kind X) give groups [X, Y], with X holding [A, C]; each list keeps input order.
        for (Object item : awards) {
            Award award = (Award) item;
            if (!awardsByGroup.containsKey(award.getTypeName())) {
                groups.add(award.getTypeName());
                awardsByGroup.put(award.getTypeName(), new ArrayList<>());
            }
            awardsByGroup.get(award.getTypeName()).add(award);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return awardsByGroup.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return awardsByGroup.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = row(convertView, 40);
        view.setText(groups.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Award award = (Award) getChild(groupPosition, childPosition);
        TextView view = row(convertView, 56);
        view.setText(award.getName() + "\n" + award.getDescription());
        // The listener is set on every bind, so a reused row always reports the award it now
        // shows.
        view.setOnClickListener(v -> listener.onAwardSelected(award));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView row(View convertView, int startPaddingDp) {
        // Padding is set on every call, so a reused view takes the indent of its own row kind: 40
        // dp start for headers, 56 dp for awards, and 12 dp on the other sides.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(DeviceInfo.dpToPx(startPaddingDp), DeviceInfo.dpToPx(12), DeviceInfo.dpToPx(12), DeviceInfo.dpToPx(12));
        return view;
    }
}
