/*
 * Feeds an expandable list where each group is a UserInfoParent and its children are the UserInfo
 * items stored in a map under that group object. Group rows show the parent name in sentence case.
 * Child rows show an icon, a two-line styled title and value, document and info icons, and a
 * verification badge. Both row types reuse recycled views through holders kept in the view tag.
 * update swaps both collections and refreshes the list.
 */
package dd;

import databinding.ChildItemBinding;
import databinding.GroupItemBinding;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.DefaultContent;
import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.beans.UserInfoParent;
import com.valtevel.brasarex.customviews.TextViewCF;

import app.util.AppConstants;
import app.util.ImageLoader;
import app.util.ImageUrls;
import app.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.HashMap;

public class UserInfoExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * When true, the info icon is hidden on every child row.
     */
    private final boolean canEdit;
    private final LayoutInflater inflater;
    private ArrayList groups;
    /**
     * Must hold an ArrayList of UserInfo for every object in groups, since child lookups call get
     * with the group and use the result directly.
     */
    private HashMap itemsByGroup;

    /**
     * Holds the child row's views taken from the binding so a recycled row skips the lookups; the
     * adapter keeps it in the row's tag.
     */
    public static class ChildHolder extends RecyclerView.ViewHolder {


        private final View rootView;


        ImageView icon;
        TextViewCF title;
        ImageView documentIcon;
        ImageView infoIcon;
        TextView verifiedStatus;


        public ChildHolder(ChildItemBinding binding) {
            super(binding.getRoot());

            this.rootView = binding.getRoot();

            this.icon = binding.icon;
            this.title = binding.title;
            this.documentIcon = binding.documentIcon;
            this.infoIcon = binding.infoIcon;
            this.verifiedStatus = binding.verifiedStatus;

        }
    }

    public static class GroupHolder {
        TextViewCF titleView;

        public GroupHolder(GroupItemBinding binding) {
            titleView = binding.title;
        }
    }

    public UserInfoExpandableAdapter(Context c, boolean canEdit, ArrayList groups, HashMap userInfoItems) {
        super();
        this.inflater = LayoutInflater.from(c);
        this.context = c;
        this.canEdit = canEdit;
        this.groups = groups;
        this.itemsByGroup = userInfoItems;
    }


    /**
     * Builds "title\nvalue" with the title at 0.7 size and the value at full size. For example,
     * title "Age" and value "30" give "Age\n30", with the title span covering 0 to 3 and the value
     * span 4 to 6. Hidden items get a localized suffix on the value and take the same color
     * resource as the title.
     */
    private SpannableString buildItemTitle(UserInfo infoItem) {
        String value = resolveValue(infoItem);
        String title = infoItem.getTitle();

        int valueColor;
        if (infoItem.isHidden()) {
            value += " (" + LocalizedStrings.get("HIDDEN") + ")";
            valueColor = context.getResources().getColor(2131100532);
        } else {
            valueColor = context.getResources().getColor(2131100531);
        }

        SpannableString ss = new SpannableString(title + "\n" + value);

        //title color
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(2131100532)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //value color
        ss.setSpan(new ForegroundColorSpan(valueColor), title.length() + 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //title relative size
        ss.setSpan(new RelativeSizeSpan(0.7f), 0, title.length(), 0);

        //value relative size
        ss.setSpan(new RelativeSizeSpan(1.0f), title.length() + 1, ss.length(), 0);
        return ss;
    }

    /**
     * Translates the stored key into display text using the first DefaultContent whose key equals
     * valueInfo. For example, valueInfo "2" with values ("1","Yes") and ("2","No") gives "No";
     * with no values or no match, the raw valueInfo is returned.
     */
    private String resolveValue(UserInfo item) {
        String originValue = item.getValueInfo();
        if (!item.getValues().isEmpty()) {
            for (DefaultContent content : item.getValues()) {
                if (content.getKey().equals(originValue)) {
                    originValue = content.getValue();
                    break;
                }
            }
        }
        return originValue;
    }

    /**
     * Replaces both collections at once so they stay consistent, then notifyDataSetChanged makes
     * the list rebuild its rows.
     */
    public void update(ArrayList groups, HashMap itemsByGroup) {
        this.groups = groups;
        this.itemsByGroup = itemsByGroup;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return ((ArrayList<UserInfo>) itemsByGroup.get(groups.get(groupPosition))).get(childPosititon);
    }

    /**
     * Ids are just positions, which matches hasStableIds returning false: an id follows the
     * position, not the item.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final UserInfo child = (UserInfo) getChild(groupPosition, childPosition);

        ChildHolder holder;
        // The binding is inflated only for a new row; a recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            ChildItemBinding binding = ChildItemBinding.inflate(inflater, parent, false);
            convertView = binding.getRoot();
            holder = new ChildHolder(binding);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        if (context != null) {
            // Requests the 72x72 size variant of the item's icon; the tint on the next line is
            // applied on top of the loaded image.
            ImageLoader.with(context.getApplicationContext())
                    .load(ImageUrls.withSize(child.getIcon(), "72x72"))
                    .into(holder.icon);

            holder.icon.setColorFilter(context.getResources().getColor(2131100554), PorterDuff.Mode.SRC_ATOP);

            holder.documentIcon.setColorFilter(context.getResources().getColor(2131100554), PorterDuff.Mode.SRC_ATOP);
            holder.infoIcon.setColorFilter(context.getResources().getColor(2131100554), PorterDuff.Mode.SRC_ATOP);
            // A child URL takes precedence and picks one drawable. Otherwise a document id or
            // document URL picks another. With neither, the document icon is removed from the
            // layout.
            if (!TextUtils.isEmpty(child.getUrl())) {
                holder.documentIcon.setVisibility(View.VISIBLE);
                holder.documentIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), 2131231582, null));

            } else if (!TextUtils.isEmpty(child.getDocument_id()) || !TextUtils.isEmpty(child.getDocument_url())) {
                holder.documentIcon.setVisibility(View.VISIBLE);
                holder.documentIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), 2131231565, null));

            } else {
                holder.documentIcon.setVisibility(View.GONE);
            }

        }

        // The info icon shows only in read-only mode, for items visible to the user whose type is
        // one of the listed constants or 10, 11 or 15; every other case hides it.
        if (canEdit || !child.isVisibleToUser()) {
            holder.infoIcon.setVisibility(View.GONE);
        } else {
            if (child.getType() == AppConstants.CODE_1.intValue()
                    || child.getType() == AppConstants.CODE_2.intValue()
                    || child.getType() == AppConstants.CODE_3.intValue()
                    || child.getType() == AppConstants.CODE_4.intValue()
                    || child.getType() == AppConstants.CODE_7.intValue()
                    || child.getType() == AppConstants.CODE_8.intValue()
                    || child.getType() == 10
                    || child.getType() == 11
                    || child.getType() == 15)
                holder.infoIcon.setVisibility(View.VISIBLE);
            else
                holder.infoIcon.setVisibility(View.GONE);

        }

        SpannableString ss = buildItemTitle(child);
        holder.title.setText(ss);

        // The badge applies only to verifiable items of the CODE_1 or CODE_2 types.
        if (child.isVerifiable() && (child.getType() == AppConstants.CODE_1 || child.getType() == AppConstants.CODE_2)) {
            int verifiedColor;
            String verifiedText;
            Drawable verifiedIcon = null;

            if (child.isVerified()) {
                verifiedColor = context.getResources().getColor(2131100587);
                verifiedText = " " + LocalizedStrings.get("VERIFIED");
                // Only the verified state gets an icon, tinted with its own color resource.
                verifiedIcon = ResourcesCompat.getDrawable(context.getResources(), 2131230952, null);
                if (verifiedIcon != null) {
                    verifiedIcon.setColorFilter(ContextCompat.getColor(context, 2131100602), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                verifiedColor = context.getResources().getColor(2131099811);
                verifiedText = LocalizedStrings.get("NO_VERIFIED");
            }

            holder.verifiedStatus.setVisibility(View.VISIBLE);
            holder.verifiedStatus.getBackground().setColorFilter(verifiedColor, PorterDuff.Mode.SRC_ATOP);
            holder.verifiedStatus.setText(verifiedText);
            // For unverified items verifiedIcon is null, which clears any icon left on a recycled
            // row.
            holder.verifiedStatus.setCompoundDrawablesWithIntrinsicBounds(verifiedIcon, null, null, null);
        } else
            holder.verifiedStatus.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same map lookup as getChild, so the count always matches the list getChild
        // indexes into.
        return ((ArrayList<UserInfo>) itemsByGroup.get(groups.get(groupPosition))).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        UserInfoParent group = (UserInfoParent) getGroup(groupPosition);
        String groupTitle = group.getParentName();

        if (convertView == null) {
            GroupItemBinding binding = GroupItemBinding.inflate(inflater, parent, false);
            convertView = binding.getRoot();
            groupHolder = new GroupHolder(binding);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(groupTitle)) {
            // Capitalizes the first character and lowercases the rest, so "PERSONAL DATA" becomes
            // "Personal data". An empty or null title is skipped before substring is reached.
            groupTitle = groupTitle.substring(0, 1).toUpperCase() + groupTitle.substring(1).toLowerCase();
        }
        groupHolder.titleView.setText(groupTitle);
        // TextView.setTextSize(float) takes scaled pixels, so 17 follows the user's font scale.
        groupHolder.titleView.setTextSize(17);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true for every child lets clicks on any option row reach the list's child
        // click handling.
        return true;
    }
}
