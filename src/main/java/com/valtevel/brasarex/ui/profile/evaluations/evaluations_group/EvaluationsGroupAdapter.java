/*
 * Feeds an expandable list in which each EvaluationHeader in headers is a group and the periods
 * stored under that header in the map are its children. Group rows show a capitalized title and,
 * when the header has a help document URL, a tinted icon that opens it. Child rows show the period
 * title, the unfinished-evaluation count, two date ranges and a status label colored by state.
 * Both row kinds reuse recycled views through holders kept in the view tag. updateData swaps both
 * collections and asks the list to redraw.
 */
package com.valtevel.brasarex.ui.profile.evaluations.evaluations_group;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.EvaluationHeader;
import com.valtevel.brasarex.beans.Period;
import com.valtevel.brasarex.customviews.TextViewCF;
import app.util.DateUtils;
import android.net.Uri;

import files.FileOpener;
import com.valtevel.brasarex.utils.StringUtils;
import com.valtevel.brasarex.utils.ThemeColors;

import java.util.ArrayList;
import java.util.HashMap;

import obfuscation.strings.runtime.StringDecoder;

public class EvaluationsGroupAdapter extends BaseExpandableListAdapter{

    private Activity activity;
    /**
     * Group order is the order of this list, and every group lookup and map lookup indexes into
     * it.
     */
    private ArrayList<EvaluationHeader> headers;
    /**
     * Every header in headers needs an entry here with a non-null list, or getChildrenCount and
     * getChild throw NullPointerException. Lookup relies on EvaluationHeader's equals and
     * hashCode.
     */
    private HashMap<EvaluationHeader, ArrayList<Period>> periodsByHeader;

    public EvaluationsGroupAdapter(Activity activity, ArrayList<EvaluationHeader> headers, HashMap<EvaluationHeader, ArrayList<Period>> periodsByHeader){
        this.activity = activity;
        this.headers = headers;
        this.periodsByHeader = periodsByHeader;
    }

    /**
     * Stores the given references as they are. notifyDataSetChanged then makes the list ask for
     * counts and rows again.
     */
    public void updateData(ArrayList<EvaluationHeader> headers, HashMap<EvaluationHeader, ArrayList<Period>> periodsByHeader){
        this.headers = headers;
        this.periodsByHeader = periodsByHeader;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return periodsByHeader.get(headers.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return periodsByHeader.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds returns false, so the list does not treat an id
        // as the same item once updateData changes the data.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final EvaluationHeader header = (EvaluationHeader) getGroup(groupPosition);
        GroupViewHolder holder;
        // A fresh row is inflated and its holder saved as the tag, while a recycled row reuses its
        // holder. Either way, the row is fully rebound below.
        if(convertView == null){
            // With a null parent, the layout's root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_evaluations, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Capitalizes the first character and lowercases the rest, so "ANNUAL GOALS" becomes
        // "Annual goals". A null or empty title throws here.
        String title = header.getTitle().substring(0, 1).toUpperCase() + header.getTitle().substring(1).toLowerCase();

        holder.title.setText(title);
        // The size is in scaled pixels, since setTextSize(float) uses SP.
        holder.title.setTextSize(17);

        // TextUtils.isEmpty treats null and "" alike, so the icon appears only for a non-empty
        // URL.
        if(TextUtils.isEmpty(header.getHelpDocumentUrl())){
            holder.moreInfo.setVisibility(View.GONE);
        }else {
            // Both branches set visibility, so a recycled row never keeps the icon state of the
            // header it last showed. The tint and click listener are reapplied each time.
            holder.moreInfo.setColorFilter(this.activity.getResources().getColor(R.color.Grey_500), PorterDuff.Mode.SRC_ATOP);
            holder.moreInfo.setVisibility(View.VISIBLE);
            holder.moreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // header is final, so the listener captures the header of this binding. The
                    // same URL is passed both as text and as a parsed Uri.
                    new FileOpener(activity).open(header.getHelpDocumentUrl(), Uri.parse(header.getHelpDocumentUrl()));
                }
            });

        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Period period = (Period)getChild(groupPosition, childPosition);
        ChildViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluation_group, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.period.setText(period.getTitle());
        // The count is turned into text and paired with its label by ThemeColors.formatLabelValue.
        holder.unfinishedEvaluations.setText(ThemeColors.formatLabelValue(StringUtils.getString(StringDecoder.decode(1526462212970443774L)),
                String.valueOf(period.getUnfinishedEvaluations())));
        // Both date lines show their label followed by the converted start and end dates.
        holder.editingDate.setText(ThemeColors.formatLabelValue(StringUtils.getString(StringDecoder.decode(1526462114186195966L)),
                "")+StringDecoder.decode(1526462079826457598L)+
                DateUtils.convertDate(period.getDateStartObjectives(), StringDecoder.decode(1526462066941555710L), StringDecoder.decode(1526462019696915454L)) +StringDecoder.decode(1526461972452275198L)+
                DateUtils.convertDate(period.getDateFinishObjectives(), StringDecoder.decode(1526461955272406014L), StringDecoder.decode(1526461908027765758L)));
        // Same layout as the editing line, but built from the result dates instead of the
        // objectives dates.
        holder.evaluatingDate.setText(ThemeColors.formatLabelValue(StringUtils.getString(StringDecoder.decode(1526461860783125502L)),
                "")+StringDecoder.decode(1526461783473714174L)+
                DateUtils.convertDate(period.getDateStartResult(), StringDecoder.decode(1526461770588812286L), StringDecoder.decode(1526461723344172030L)) +StringDecoder.decode(1526461676099531774L)+
                DateUtils.convertDate(period.getDateFinishResult(), StringDecoder.decode(1526461658919662590L), StringDecoder.decode(1526461611675022334L)));

        // The arrow is tinted on every bind, whether the row is fresh or recycled.
        holder.next.setColorFilter(activity.getResources().getColor(R.color.black30), PorterDuff.Mode.SRC_ATOP);
        // States 0 to 9 each set a label and a color; 3 and 7 share a color, 4 and 9 are green,
        // and 5 and 8 are red. Any other state leaves the status text and color as the row last
        // had them.
        switch (period.getState()){
            case 0:
                holder.status.setText(StringUtils.getString(StringDecoder.decode(1526461564430382078L)));
                holder.status.setTextColor(activity.getResources().getColor(R.color.blue));
                break;
            case 1:
                holder.status.setText(StringUtils.getString(StringDecoder.decode(1526461530070643710L)));
                holder.status.setTextColor(activity.getResources().getColor(R.color.turquoise));
                break;
            case 2:
                holder.status.setText(StringUtils.getString(StringDecoder.decode(1526461457056199678L)));
                holder.status.setTextColor(activity.getResources().getColor(R.color.orange));
                break;
            case 3:
                holder.status.setText(StringUtils.getString(StringDecoder.decode(1526461375451821054L)));
                holder.status.setTextColor(activity.getResources().getColor(R.color.my_evaluations_1));
                break;
            case 4:
                holder.status.setText(StringUtils.getString(StringDecoder.decode(1526461293847442430L)));
                holder.status.setTextColor(activity.getResources().getColor(R.color.green));
                break;
            case 5:
                holder.status.setText(StringUtils.getString(StringDecoder.decode(1526461255192736766L)));
                holder.status.setTextColor(activity.getResources().getColor(R.color.red));
                break;
            case 6:
                holder.status.setText(StringUtils.getString(StringDecoder.decode(1526461212243063806L)));
                holder.status.setTextColor(activity.getResources().getColor(R.color.pink));
                break;
            case 7:
                holder.status.setText(StringUtils.getString(StringDecoder.decode(1526461182178292734L)));
                holder.status.setTextColor(activity.getResources().getColor(R.color.my_evaluations_1));
                break;
            case 8:
                holder.status.setText(StringUtils.getString(StringDecoder.decode(1526461117753783294L)));
                holder.status.setTextColor(activity.getResources().getColor(R.color.red));
                break;
            case 9:
                holder.status.setText(StringUtils.getString(StringDecoder.decode(1526461027559470078L)));
                holder.status.setTextColor(activity.getResources().getColor(R.color.green));
                break;
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every period row is selectable, so child clicks reach the list's child-click handling.
        return true;
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter. ButterKnife.bind finds
     * EvaluationsGroupAdapter$ChildViewHolder_ViewBinding by this class's name and fills the
     * fields from the row view.
     */
    public class ChildViewHolder{
        @BindView(R.id.period)
        TextView period;

        @BindView(R.id.unfinished_evaluations)
        TextView unfinishedEvaluations;

        @BindView(R.id.editing_date)
        TextView editingDate;

        @BindView(R.id.evaluating_date)
        TextView evaluatingDate;

        @BindView(R.id.status)
        TextView status;

        @BindView(R.id.next)
        ImageView next;

        public ChildViewHolder(View v){
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for a group row. Binding goes through
     * EvaluationsGroupAdapter$GroupViewHolder_ViewBinding, which throws if the row lacks either
     * id.
     */
    public class GroupViewHolder{
        @BindView(R.id.title)
        TextViewCF title;

        @BindView(R.id.more_info)
        ImageView moreInfo;

        public GroupViewHolder(View v){
            ButterKnife.bind(this, v);
        }
    }
}
