/*
 * Feeds a RecyclerView with a wall laid out as optional fixed rows, then content rows, then a
 * footer. In order these are a header row when a header listener is given, a mood row when a mood
 * is set, one row per banner, and a summary stats row when the summary is visible and present.
 * Next comes one row per entry of items, and a footer always ends the list. The position helpers
 * translate adapter positions into these sections, and getItemViewType picks a view type from
 * them; onCreateViewHolder and onBindViewHolder then build and fill the matching holder. The mood,
 * banner, summary and category setters only store state, which shows after a later notify or
 * rebind.
 */
package com.valtevel.brasarex.ui.wall.content.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Banner;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.DaysCounter;
import com.valtevel.brasarex.beans.Mood;
import com.valtevel.brasarex.beans.PromotionalContent;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.Summary;
import com.valtevel.brasarex.customviews.GroupStory;
import com.valtevel.brasarex.customviews.MediaPost;
import com.valtevel.brasarex.customviews.RoundedImageView;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.customviews.TextViewEllipsable;
import com.valtevel.brasarex.customviews.empty_view.EmptyView;
import com.valtevel.brasarex.customviews.event_view.DateEventSmallView;
import com.valtevel.brasarex.customviews.stats.model.StatItem;
import com.valtevel.brasarex.customviews.summary.view.StatsView;
import com.valtevel.brasarex.customviews.story.actions.ActionsView;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.wall.counter.DayCounterAdapter;
import com.valtevel.brasarex.ui.wall.stories.StoryBinder;
import com.valtevel.brasarex.ui.wall.stories.binders.BinderFactory;
import com.valtevel.brasarex.ui.wall.stories.binders.ItemBinder;
import com.valtevel.brasarex.utils.AppUtils;
import app.util.ImageLoader;
import app.util.ImageUrls;
import app.util.LocalizedStrings;
import app.util.Logger;
import obfuscation.strings.runtime.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class StoriesAdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, StoriesView {

    /**
     * Content rows in display order, holding Story and DaysCounter objects and entries taken from
     * promotional contents; header, mood, banner, summary and footer rows are not in it.
     */
    private List<Object> items;
    private ImageLoader imageLoader;
    /**
     * True while a page is being fetched; the footer ignores taps and animates its text while it
     * is set, and setStories resets it.
     */
    private boolean loading = false;
    private ResponseLogin storyActions;
    private Activity activity;
    private Category category;
    private View.OnClickListener itemClickListener;
    /**
     * When null, the footer treats the list as complete and shows a closing text or the empty view
     * instead of acting on taps.
     */
    private View.OnClickListener footerClickListener;
    /**
     * Besides handling header taps, a non-null value is what makes the header row exist at
     * position 0; every position helper tests it.
     */
    private View.OnClickListener headerClickListener;
    private int headerLayoutRes;
    /**
     * Owned list: setBanners copies into it, so later changes to the caller's list do not shift
     * banner rows.
     */
    private ArrayList<Banner> banners = new ArrayList<>();
    private final View.OnClickListener bannerClickListener;
    private Mood mood;
    /**
     * The summary row exists only when this is true and summary is non-null; each position helper
     * checks both.
     */
    private boolean summaryVisible;
    private Summary summary;
    private StoryEventListener eventListener;
    /**
     * Chooses the ItemBinder used per story category type and decides which promotional types are
     * accepted.
     */
    private final BinderFactory binderFactory;

    public StoriesAdapterRecycler(Activity activity,
                                  ResponseLogin storyActions,
                                  ArrayList<Story> stories,
                                  ArrayList<PromotionalContent> promotionalContents,
                                  View.OnClickListener headerListener,
                                  int headerResource,
                                  boolean summaryVisible,
                                  Summary summary,
                                  View.OnClickListener itemListener,
                                  View.OnClickListener footerListener,
                                  View.OnClickListener bannerClickListener,
                                  StoryEventListener eventListener) {

        this.activity = activity;
        this.storyActions = storyActions;
        this.items = new ArrayList<>();
        this.imageLoader = new ImageLoader(this.activity);
        this.itemClickListener = itemListener;
        this.footerClickListener = footerListener;
        this.headerClickListener = headerListener;
        this.headerLayoutRes = headerResource;
        this.bannerClickListener = bannerClickListener;
        this.eventListener = eventListener;
        this.summaryVisible = summaryVisible;
        this.summary  = summary;
        // Must be created before replaceStories, which calls binderFactory.supports; it receives
        // the same imageLoader the adapter uses for the header, mood and banners.
        this.binderFactory = new BinderFactory(activity, eventListener, imageLoader, storyActions);
        replaceStories(stories, promotionalContents);
    }

    /**
     * Returns the first direct child of parent that is an EmptyView, or null; nested children are
     * not searched, so the empty view must sit directly in parent, as addEmptyView places it.
     */
    private EmptyView findEmptyView(LinearLayout parent) {
        EmptyView empty = null;

        for(int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if(child instanceof EmptyView) {
                empty = (EmptyView) child;
                break;
            }
        }

        return empty;
    }

    // Converts an adapter position into an index of the items list
    private int toStoryIndex(int position){
        // Subtracts one row each for header, mood and summary when present and one per banner;
        // with a header, a mood, two banners and a visible summary, position 5 maps to 5-1-1-2-1 =
        // 0, the first entry of items. The footer position maps to items.size(), past the last
        // entry.
        int index = position;
        if (headerClickListener != null) {
            index -= 1;
        }
        if (mood != null) {
            index -= 1;
        }
        index -= banners.size();

        if (this.summaryVisible && summary != null) {
            index -= 1;
        }
        return index;
    }

    /**
     * Story rows use type 1 and DaysCounter entries type 6; any other object in items is treated
     * as a story row.
     */
    private int getStoryViewType(int position) {
        int index = toStoryIndex(position);
        return items.get(index) instanceof DaysCounter ? 6 : 1;
    }

    /**
     * Counts from the first row after header and mood, so header and mood positions also give an
     * index below banners.size(); getItemViewType relies on testing header and mood first. With a
     * header, no mood and three banners, positions 1 to 3 give indexes 0 to 2, while position 4
     * gives 3 and is not a banner.
     */
    private boolean isBannerPosition(int position) {
        if (!banners.isEmpty()) {
            int index = position;
            if (headerClickListener != null) {
                index -= 1;
            }
            if (mood != null) {
                index -= 1;
            }
            return index < banners.size();
        }
        return false;
    }

    /**
     * With a header, a mood, no banners, no summary and four items, start is 2 and the footer is
     * position 6, which is getItemCount() - 1.
     */
    private boolean isFooterPosition(int position) {
        int start = (headerClickListener != null ? 1 : 0) + (mood != null ? 1 : 0) + banners.size();
        if (summaryVisible && summary != null) {
            start += 1;
        }
        return position == start + items.size();
    }

    private boolean isHeaderPosition(int position) {
        return position == 0 && headerClickListener != null;
    }

    /**
     * Mood occupies the first row after the optional header, so it is position 1 with a header and
     * 0 without.
     */
    private boolean isMoodPosition(int position) {
        return (headerClickListener != null ? position - 1 : position) == 0
                && mood != null;
    }

    /**
     * The summary follows mood and all banners; with a header, a mood and two banners it is
     * position 4, since 4 - 1 equals 1 + 2.
     */
    private boolean isSummaryPosition(int position) {
        if(!(summaryVisible && summary != null)) {
            return false;
        }
        int index = position;
        if (headerClickListener != null) {
            index -= 1;
        }
        int start = (mood != null ? 1 : 0) + (banners.size() > 0 ? banners.size() : 0);
        return index == start;
    }

    /**
     * Rebuilds items from stories, which must not be null, then places each promotional entry
     * whose type binderFactory supports at its requested index. A Story already present can only
     * move forward: [A, B, C] with B requested at 0 becomes [B, A, C], while C requested at 5
     * stays put. An index beyond the end, or negative other than -1, appends through the caught
     * IndexOutOfBoundsException, so [A, B] with X at 9 gives [A, B, X]. With -1 nothing is
     * inserted, and a Story already present is then removed.
     */
    private void replaceStories(ArrayList<Story> stories, ArrayList<PromotionalContent> promotionalContents){
        items.clear();
        items.addAll(stories);

        if (promotionalContents != null) {
            for (PromotionalContent content : promotionalContents) {
                if (binderFactory.supports(content.getType())) {
                    int index = content.getIndex();
                    if (content.getContent() instanceof Story && items.contains(content.getContent())) {
                        int i = items.indexOf(content.getContent());
                        // Removing at i shifts only later entries left, and i is past index, so
                        // the target slot is unchanged by the removal.
                        if (i > index) {
                            items.remove(i);
                        } else {
                            index = -1;
                        }
                    }
                    if (index != -1) {
                        try {
                            items.add(index, content.getContent());
                        } catch (IndexOutOfBoundsException e) {
                            items.add(content.getContent());
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes only the first Story for which compare returns true, skipping entries of other
     * types; nothing happens when none matches.
     */
    @Override
    public void removeStory(Story story) {

        boolean removed = false;

        for(int i = 0; i < items.size() && !removed; i++) {
            Object obj = items.get(i);
            if(obj instanceof Story) {
                Story item = (Story)obj;
                if(item.compare(story)) {
                    // The adapter position is read before removal because getStoryPosition looks
                    // the item up in items, which no longer finds it afterwards.
                    int position = getStoryPosition(item);
                    items.remove(i);
                    notifyItemRemoved(position);
                    removed = true;
                }
            }
        }

    }

    /**
     * Runs when items is non-empty, so an empty view added earlier does not stay in a reused
     * footer.
     */
    private void removeEmptyView(LinearLayout parent) {

        EmptyView empty = findEmptyView(parent);

        if(empty != null) {
            parent.removeView(empty);
        }

    }

    /**
     * Adds the empty view only for categories of type 6 or 7 and at most once per parent.
     * Anonymity type 1 selects the ideas icon and every other value the private-groups icon. Index
     * 0 places it above the footer's own children.
     */
    private void addEmptyView(LinearLayout parent) {

        if(category != null && (category.getType() == 6 || category.getType() == 7)) {


            int icon = R.drawable.privategroups_icon_empty;
            if(category.getAnonymityType() == 0) {
                icon = R.drawable.privategroups_icon_empty;
            } else if(category.getAnonymityType() == 1) {
                icon = R.drawable.ideas_icon_empty;
            }

            if(findEmptyView(parent) == null) {

                EmptyView empty = new EmptyView(activity);

                String text = LocalizedStrings.get(StringDecoder.decode(1526360542504612862L));

                empty.setContent(text, icon);
                parent.addView(empty, 0);
            }
        }

    }

    /**
     * Number of rows before the first content row, which is also the adapter position of items[0].
     * It starts at -1 without a header and adds 1 at the end, so no header, a mood, two banners
     * and no summary give -1 + 1 + 2 + 1 = 3.
     */
    public int getPrefixCount() {
        int count;
        if (headerClickListener != null) {
            count = 0;
        } else {
            count = -1;
        }

        if (mood != null) {
            count++;
        }

        if (banners.size() > 0) {
            count += banners.size();
        }

        if( summaryVisible && summary != null) {
            count++;
        }

        return count + 1;
    }

    /**
     * Adapter position of the mood row while mood is non-null; with no mood it yields 0 with a
     * header and -1 without, which is not a mood row.
     */
    public int getMoodPosition() {

        int pos;
        if (headerClickListener != null) {
            pos = 0;
        } else {
            pos = -1;
        }

        if (mood != null) {
            pos++;
        }

        return pos;
    }

    /**
     * Adds the prefix rows to the item's index in items; the argument is cast to Story, and an
     * item not in the list gives getPrefixCount() - 1.
     */
    public int getStoryPosition(Object item) {
        int count = items.indexOf((Story) item);
        return getPrefixCount() + count;
    }

    @Override
    public void setFooterClickListener(View.OnClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    /**
     * Rebinding only the footer lets onBindViewHolder start or stop the loading animation and
     * change tap handling without touching other rows.
     */
    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        // The footer is always the last row, at getItemCount() - 1.
        notifyItemRangeChanged(getItemCount() - 1, 1);
        Logger.log(StringDecoder.decode(1526360482375070718L), StringDecoder.decode(1526360383590822910L));
    }

    @Override
    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * New stories go to the top of items, so the inserted row is the first content row, at
     * getPrefixCount().
     */
    @Override
    public void addStory(Story story) {
        items.add(0, story);

        int position = getPrefixCount();
        if(position > -1) {
            notifyItemInserted(position);
            Logger.log(StringDecoder.decode(1526360160252523518L), StringDecoder.decode(1526360061468275710L));
        }
    }

    /**
     * With three entries in items, a header and one banner, this gives 3 + 1 + 1 for the banner +
     * 1 for the footer = 6.
     */
    @Override
    public int getItemCount() {
        int count = items.size();
        if(headerClickListener != null) {
            count += 1;
        }
        if(summaryVisible && summary != null){
            count += 1;
        }
        if(mood != null){
            count += 1;
        }

        return count + banners.size() + 1;
    }

    /**
     * The checks run in a fixed order: isBannerPosition also answers true for header and mood
     * positions, so those are decided first, and any remaining position that is not the footer is
     * a content row. Types are 0 header, 3 mood, 4 banner, 5 summary, 2 footer, 1 story and 6 day
     * counter.
     */
    @Override
    public int getItemViewType(int position) {

        if(isHeaderPosition(position)) {
            return 0;
        }
        else if(isMoodPosition(position)) {
            return 3;
        }
        else if(isBannerPosition(position)) {
            return 4;
        }
        else if(isSummaryPosition(position)){
            return 5;
        }
        else if(isFooterPosition(position))  {
            return 2;
        }

        return getStoryViewType(position);

    }

    /**
     * The position is read before the mood is cleared, because getMoodPosition depends on mood
     * being non-null.
     */
    @Override
    public void removeMood() {
        int pos = getMoodPosition();
        setMood(null);
        notifyItemRemoved(pos);
    }

    /**
     * Makes no notify call, so the summary row appears or disappears only after a later refresh
     * such as setStories.
     */
    @Override
    public void setSummary(boolean visible, Summary summary){
        summaryVisible = visible;
        this.summary = summary;
    }

    /**
     * Header row views; onBindViewHolder fills them from category and sets the tap handler from
     * headerClickListener.
     */
    public static class HeaderChannelHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_image) LinearLayout layoutImage;
        @BindView(R.id.imagecategory) ImageView icon;
        @BindView(R.id.namecategoty) TextViewCF name;
        @BindView(R.id.layout) LinearLayout layout;

        public HeaderChannelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /** Shows a preview above the category's name; tapping the header closes it. */
        public void bindHeader(View preview, View.OnClickListener closeListener) {
            // Index 0 places the preview before the existing children of layout.
            layout.addView(preview, 0);
            layout.setOnClickListener(closeListener);
        }
    }

    /**
     * rootView is the inflated footer layout; onBindViewHolder sets its tap handler and casts it
     * to LinearLayout to add or remove the empty view.
     */
    public static class FooterHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        @BindView(butterknife.R.id.text) TextViewCF text;

        public FooterHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        @BindView(R.id.image_big) RoundedImageView bigImage;
        @BindView(R.id.image_small) ImageView smallImage;
        @BindView(butterknife.R.id.text) TextViewCF text;
        @BindView(R.id.iv_close) ImageView close;
        @BindView(R.id.main_layout) RelativeLayout mainLayout;
        @BindView(R.id.layout_text) LinearLayout layoutText;
        public BannerHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Stores the object on the root view, the same view that carries bannerClickListener from
         * onCreateViewHolder.
         */
        public void setTag(Object o) {
            rootView.setTag(o);
        }
    }

    /**
     * Views of the mood row; a new MoodBinder fills them on each bind.
     */
    public static class MoodHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        @BindView(R.id.image_big) ImageView bigImage;
        @BindView(R.id.image_small) ImageView smallImage;
        @BindView(butterknife.R.id.text) TextViewCF text;

        @BindView(R.id.happy_icon) ImageView happyIcon;
        @BindView(R.id.normal_icon) ImageView normalIcon;
        @BindView(R.id.sad_icon) ImageView sadIcon;
        @BindView(R.id.happy_title) TextView happyTitle;
        @BindView(R.id.normal_title) TextView normalTitle;
        @BindView(R.id.sad_title) TextView sadTitle;

        public MoodHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public View getView() {
            return rootView;
        }
    }

    /**
     * Its root is the StatsView built in onCreateViewHolder, reached again through rootView when
     * binding.
     */
    public static class StatsHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        public StatsHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

    /**
     * Public fields are filled by ButterKnife.bind in the constructor and written to by
     * StoryBinder and the ItemBinder chosen per category type.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userImage) public ImageView userImage;
        @BindView(R.id.statusImage) public ImageView statusImage;

        @BindView(R.id.userName) public TextViewCF userName;
        @BindView(R.id.date) public TextViewCF date;

        @BindView(butterknife.R.id.title) public TextViewEllipsable title;
        @BindView(R.id.body) public TextViewEllipsable body;

        @BindView(R.id.editDate) public TextViewCF editDate;

        @BindView(R.id.imagesLayout) public RelativeLayout imagesLayout;
        @BindView(R.id.itemLayout) public LinearLayout itemLayout;
        @BindView(R.id.shadow) public ImageView shadow;

        @BindView(R.id.reactionsLayout) public RelativeLayout reactionsLayout;
        @BindView(R.id.additional_info) public LinearLayout additionalInfo;

        @BindView(R.id.container_below_body) public LinearLayout containerBelowBody;

        @BindView(R.id.layout_url) public LinearLayout layoutUrl;
        @BindView(R.id.url) public ImageView url;
        @BindView(R.id.layout_document) public LinearLayout layoutDocument;
        @BindView(R.id.document) public ImageView document;

        @BindView(R.id.date_event) public DateEventSmallView dateEventView;

        @BindView(R.id.user_availability) public ImageView userAvailability;

        @BindView(R.id.status_event) public TextViewCF statusEvent;

        @BindView(R.id.group_story) public GroupStory groupStory;

        @BindView(R.id.actions_view) public ActionsView actionsView;

        private final View rootView;
        public AppViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Relies on onCreateViewHolder having stored a StoryBinder as the root view's tag; a
         * holder built any other way fails the cast.
         */
        public void bindStory(Story story){
            ((StoryBinder) rootView.getTag()).bind(story);
        }

    }

    /**
     * Stops a MediaPost when a story row leaves the window; only the first child of imagesLayout
     * is checked.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof AppViewHolder) {
            View media = ((AppViewHolder) holder).imagesLayout.getChildAt(0);
            if (media instanceof MediaPost) {
                ((MediaPost) media).stop();
            }
        }
    }

    @Override
    public boolean hasFooterClickListener() {
        return footerClickListener != null;
    }

    /**
     * Unlike the other setters, this resets loading and redraws every row, so stored mood, banner
     * and summary changes show here too.
     */
    @Override
    public void setStories(ArrayList stories, ArrayList<PromotionalContent> promotionalContents) {
        replaceStories(stories, promotionalContents);

        loading = false;
        notifyDataSetChanged();
        Logger.log(StringDecoder.decode(1526360001338733566L), StringDecoder.decode(1526359902554485758L));
    }

    @Override
    public void setMood(Mood mood) {
        this.mood = mood;
    }

    /**
     * promotedCollection must not be null; the old banners are cleared before addAll would throw.
     */
    @Override
    public void setBanners(ArrayList<Banner> promotedCollection) {
        this.banners.clear();
        this.banners.addAll(promotedCollection);
    }

    /**
     * Forwards a tap to itemClickListener if one is set.
     */
    @Override
    public void onClick(View v) {
        View.OnClickListener listener = itemClickListener;
        if(listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Type 1 rows get itemClickListener directly on the root, plus a StoryBinder attached to the
     * holder and kept as the root's tag for bindStory. Type 5 builds a StatsView in code with an
     * empty stat list that binding fills. The final branch covers type 6, the only other type
     * getItemViewType returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if(viewType == 0) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(headerLayoutRes, parent, false);
            return new HeaderChannelHolder(view);
        }
        else if(viewType == 5){
            StatsView stats = new StatsView(this.activity, this.category, new ArrayList<>());
            return new StatsHolder(stats);
        }
        else if(viewType == 2) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.footer_recyclerview, parent, false);
            return new FooterHolder(view);
        }
        else if(viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.option_wall_adapter, parent, false);
            view.setOnClickListener(itemClickListener);

            AppViewHolder holder = new AppViewHolder(view);
            StoryBinder binder = new StoryBinder();
            binder.attach(holder);
            view.setTag(binder);

            return holder;
        }
        else if (viewType == 3) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.mood_view, parent, false);
            return new MoodHolder(view);
        }
        else if (viewType == 4) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.banner_view, parent, false);
            view.setOnClickListener(this.bannerClickListener);
            return new BannerHolder(view);

        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.day_counter, parent, false);
            return new DayCounterAdapter.ViewHolder(view);
        }
    }

    /**
     * Dispatches on the holder class rather than on the view type, and each branch recomputes
     * which section the position belongs to.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof MoodHolder) {

            MoodHolder holder = (MoodHolder) viewHolder;
            // Builds a new MoodBinder on every bind from the current mood, which is non-null
            // whenever the mood row exists.
            new MoodBinder(this.activity,
                    this.mood,
                    this.storyActions,
                    holder,
                    this.imageLoader,
                    this.eventListener)
                    .bind();

        }
        else if (viewHolder instanceof StatsHolder){

                StatsHolder stats = (StatsHolder) viewHolder;
                StatsView statsView = (StatsView) stats.rootView;
                // Three stats with first argument 0 carry the sent, published and reviewed counts
                // from summary, and a fourth, sA, uses 1; when items is empty, sA is also passed
                // to addStat.
                ArrayList<StatItem> result = new ArrayList<>();
                result.add(new StatItem(0, String.valueOf(summary.getSent()),LocalizedStrings.get(StringDecoder.decode(1526360924756702206L))));
                result.add(new StatItem(0, String.valueOf(summary.getPublished()),LocalizedStrings.get(StringDecoder.decode(1526360868922127358L))));
                result.add(new StatItem(0, String.valueOf(summary.getReviewed()),LocalizedStrings.get(StringDecoder.decode(1526360791612716030L))));
                StatItem sA = new StatItem(1, StringDecoder.decode(1526360718598271998L),LocalizedStrings.get(StringDecoder.decode(1526360710008337406L)));
                result.add(sA);
                statsView.setStats(category,result);
                if(items.size() == 0){
                    statsView.addStat(sA);
                }
        }
        else if (viewHolder instanceof HeaderChannelHolder) {

            HeaderChannelHolder holder = (HeaderChannelHolder) viewHolder;

            // The target must be set before loadUrl so the image goes into this holder's icon;
            // category must already be set through setCategory, or category.getImage() throws.
            imageLoader.target(holder.icon);
            imageLoader.loadUrl(ImageUrls.withSize(category.getImage(), StringDecoder.decode(1526360667058664446L)));

            // The layoutImage background must be a GradientDrawable for the cast below; both tints
            // use SRC_ATOP, so only drawn pixels are recolored.
            holder.icon.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);
            ((GradientDrawable) holder.layoutImage.getBackground()).setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

            holder.name.setText(category.getName());
            holder.layout.setOnClickListener(headerClickListener);
        }
        else if (viewHolder instanceof FooterHolder) {

            final FooterHolder footerHolder = (FooterHolder) viewHolder;
            // Taps are ignored while loading, so a second page request cannot start from the
            // footer during a fetch.
            footerHolder.rootView.setOnClickListener(v -> {

                if(!loading && footerClickListener != null) {
                    footerClickListener.onClick(v);
                }

            });

            footerHolder.text.setTextColor(AppUtils.primaryColor);
            // No footer listener means nothing more to load: the footer shows a closing text when
            // items exist and adds the empty view when there are none.
            if (footerClickListener == null) {

                if(items.size() > 0) {
                    footerHolder.text.setText(LocalizedStrings.get(StringDecoder.decode(1526360641288860670L)));
                    removeEmptyView((LinearLayout) footerHolder.rootView);
                } else {
                    footerHolder.text.setText(StringDecoder.decode(1526360589749253118L));
                    addEmptyView((LinearLayout) footerHolder.rootView);
                }


            } else if(loading) {

                // Animates the footer text with one to three trailing suffixes while loading
                final Handler handler = new Handler();
                // The first step runs after 300 ms and each further step 600 ms later, with i
                // cycling 1, 2, 3 and back to 0; once loading is false the runnable stops
                // reposting. Every bind while loading starts a new Handler and Runnable.
                handler.postDelayed(new Runnable() {

                    int i = 0;

                    @Override
                    public void run() {

                        i++;

                        if (loading) {

                            if (i == 1) {
                                footerHolder.text.setText(LocalizedStrings.get(StringDecoder.decode(1526359820950107134L)) + StringDecoder.decode(1526359786590368766L));
                            } else if (i == 2) {
                                footerHolder.text.setText(LocalizedStrings.get(StringDecoder.decode(1526359778000434174L)) + StringDecoder.decode(1526359743640695806L));
                            } else if (i == 3) {
                                footerHolder.text.setText(LocalizedStrings.get(StringDecoder.decode(1526359730755793918L)) + StringDecoder.decode(1526359696396055550L));
                            }

                            if (i == 3) {
                                i = 0;
                            }

                            handler.postDelayed(this, 600);
                        }
                    }
                }, 300);
            }
            else {
                // A footer with a listener that is not loading shows its idle text.
                footerHolder.text.setText(LocalizedStrings.get(StringDecoder.decode(1526360585454285822L)));
            }
        }
        else if (viewHolder instanceof BannerHolder) {

            BannerHolder bannerHolder = (BannerHolder) viewHolder;
            // Banners start after the header and mood rows: with a header, no mood and position 2,
            // index is 1, the second banner.
            int index = position;

            if (headerClickListener != null) {
                index -= 1;
            }
            if (mood != null) {
                index -= 1;
            }
            Banner banner = banners.get(index);

            // The clicked root view thus carries its Banner for bannerClickListener.
            bannerHolder.setTag(banner);
            new BannerBinder(this.activity, banner, bannerHolder, this.imageLoader, this.eventListener).bind();

        }
        else if (viewHolder instanceof AppViewHolder){
            int index = toStoryIndex(position);
            AppViewHolder appViewHolder = (AppViewHolder) viewHolder;

            // Watchers from an earlier bind are kept as the tags of body and title and are removed
            // before the reused holder gets a new story, so they stop receiving text changes from
            // this holder.
            appViewHolder.body.removeTextChangedListener((TextWatcher)appViewHolder.body.getTag());
            appViewHolder.title.removeTextChangedListener((TextWatcher)appViewHolder.title.getTag());

            Story story = (Story)items.get(index);
            appViewHolder.bindStory(story);
            // After the common StoryBinder pass, a binder chosen from the story's category type
            // fills type-specific parts; a null binder leaves only the common binding.
            int type = this.binderFactory.getBinderType(story.getCategoryType());
            ItemBinder binder = this.binderFactory.getBinder(type);
            if(binder != null){
                binder.bind(story, appViewHolder);

            }
        }
        else if (viewHolder instanceof DayCounterAdapter.ViewHolder){
            int index = toStoryIndex(position);
            DaysCounter daysCounter = (DaysCounter) items.get(index);
            // Day counter rows always use binder type 6, the same number as their view type.
            ItemBinder binder = this.binderFactory.getBinder(6);
            if(binder != null){
                binder.bind(daysCounter, viewHolder);
            }
        }

    }
}
