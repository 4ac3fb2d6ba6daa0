/*
 * Feeds an ExpandableListView from the presenter's sections. Each NotificationSection is a group,
 * and each NotificationGroup in it is a child row showing its first notification's text and date,
 * plus a "+n" count of duplicates. Rows are typed and tinted by whether that first notification is
 * read. Binding the last row of the last section calls presenter.loadMore, which is how paging is
 * driven.
 */
package app.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.core.content.ContextCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Notification;

import databinding.ItemNotificationBinding;
import databinding.ItemNotificationSectionBinding;

import java.util.ArrayList;

/**
 * The notification sections as groups, their rows (NotificationGroup) as children. A read row is
 * of view type 1001 (its swipe menu marks it unread again). Showing the last row asks the
 * presenter for the next page.
 */
public class NotificationsAdapter extends BaseExpandableListAdapter {
    private static final int TYPE_UNREAD = 0;
    private static final int TYPE_READ = 1001;

    private final Context context;
    private final NotificationsPresenter presenter;
    /**
     * Raw list; getGroup casts each element to NotificationSection, so any other element fails
     * there with ClassCastException.
     */
    private ArrayList sections = new ArrayList();

    public NotificationsAdapter(Context context, NotificationsPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void setSections(ArrayList sections) {
        // The list is kept, not copied; the presenter passes the same one it built in refreshList.
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return sections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getGroups().size();
    }

    @Override
    public NotificationSection getGroup(int groupPosition) {
        return (NotificationSection) sections.get(groupPosition);
    }

    @Override
    public NotificationGroup getChild(int groupPosition, int childPosition) {
        return (NotificationGroup) getGroup(groupPosition).getGroups().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids mean nothing across
        // setSections calls.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The type decides which recycled views come back as convertView, so a read row's view is
        // reused only for read rows.
        return getChild(groupPosition, childPosition).getFirst().isRead() ? TYPE_READ : TYPE_UNREAD;
    }

    @Override
    public int getChildTypeCount() {
        // Must exceed every value getChildType returns; 1002 covers both 0 and 1001.
        return TYPE_READ + 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header is inflated on every call; convertView is never reused for groups.
        ItemNotificationSectionBinding binding = ItemNotificationSectionBinding.inflate(LayoutInflater.from(context), parent, false);
        binding.sectionTitle.setText(getGroup(groupPosition).getTitle());
        return binding.getRoot();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // A recycled row is rebound in place, so every field below must be set on each call or old
        // values remain.
        ItemNotificationBinding binding = convertView != null ? ItemNotificationBinding.bind(convertView)
                : ItemNotificationBinding.inflate(LayoutInflater.from(context), parent, false);
        NotificationGroup group = getChild(groupPosition, childPosition);
        Notification first = group.getFirst();
        binding.notificationText.setText(first.getText());
        binding.notificationDate.setText(first.getDate());
        // Empty text when there are no duplicates, so a recycled row's old count is cleared; e.g.
        // 2 duplicates shows "+2".
        binding.notificationCount.setText(group.getDuplicateCount() > 0 ? "+" + group.getDuplicateCount() : "");
        binding.getRoot().setBackgroundColor(ContextCompat.getColor(context,
                first.isRead() ? R.color.notification_read_background : R.color.notification_unread_background));
        // Fires on every bind of that last row, e.g. when scrolling back to it; loadMore's own
        // guard stops repeat requests.
        if (isLastChild && groupPosition == getGroupCount() - 1) {
            presenter.loadMore();
        }
        return binding.getRoot();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
