/*
 * Turns a list of ListItem wrappers, each cast to a MsgChat, into a RecyclerView chat with four
 * row kinds: date headers, announcements, the current user's messages and other users' messages.
 * getItemViewType picks the kind for each position, onCreateViewHolder inflates the matching
 * binding, and onBindViewHolder fills header and announcement holders itself. For message rows it
 * hands the message to an OwnMessageCell or OtherMessageCell, with grouping and focus flags worked
 * out from the neighbouring rows. The same items list is shared with those cells and is changed in
 * place by the update, replace and remove methods, which then notify the RecyclerView. The adapter
 * also serves as the HeaderCallbacks for StickyHeaderDecoration, finding and binding the date
 * header that sits above any position.
 */
package app.chat;

import cells.OtherMessageCell;
import cells.OwnMessageCell;

import databinding.AnnouncementRowBinding;
import databinding.DateHeaderRowBinding;
import databinding.ReceivedMessageRowBinding;
import databinding.SentMessageRowBinding;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Announcement;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.customviews.MediaPost;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.ClickSpan;
import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.LocalizedStrings;
import app.util.Logger;

import java.util.ArrayList;

import account.CurrentUser;
import brasarex.share.PairCallback;
import app.items.ListItem;
import session.SessionManager;

/**
 * Besides adapting rows, it stores key/value choices through SessionManager (PairCallback),
 * forwards mention and link span taps to the ChatEventListener, and answers the sticky header
 * queries.
 */
public class ChatAdapter extends RecyclerView.Adapter implements
        PairCallback,
        StickyHeaderDecoration.HeaderCallbacks,
        ClickSpan.OnSpanClickListener {

    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder; they
     * are only compared, so their values just need to differ.
     */
    private static final int SENT = 100;
    private static final int RECEIVED = 200;
    private static final int HEADER = 400;
    private static final int ANNOUNCEMENT = 500;

    private final LayoutInflater inflater;
    private final ResponseLogin login;

    private final String currentUserId;
    private final boolean editable;
    private final MessageActions messageActions;
    private final AnnouncementClickListener announcementListener;

    private final SessionManager chatManager;
    private final ChatEventListener eventListener;
    /**
     * The caller's list itself, not a copy; the same reference is also passed into every message
     * cell, so clear and addAll in updateItems and replaceItems change what the cells see too.
     */
    private  ArrayList items;
    private Activity activity;

    /**
     * Guid of a message to mark. onBindViewHolder uses it only while highlightEnabled is true, and
     * then flags the row right after the row carrying this guid.
     */
    private String highlightGuid = null;
    private boolean highlightEnabled = false;

    public ChatAdapter(
            Activity context,
            ResponseLogin session,
            ArrayList items,
            String userId,
            ChatEventListener listener,
            boolean allowEdit,
            String highlightId,
            MessageActions messageActions,
            AnnouncementClickListener announcementListener
    ) {
        this.activity = context;
        this.inflater = LayoutInflater.from(this.activity);
        this.login = session;
        this.items = items;
        this.currentUserId = userId;
        this.chatManager = SessionManager.getInstance(this.activity);
        this.eventListener = listener;
        this.editable = allowEdit;
        this.highlightGuid = highlightId;
        this.messageActions = messageActions;
        this.announcementListener = announcementListener;
        // Constructing the adapter also passes the session's id to CurrentUser.
        CurrentUser.setId(session.getId());
    }

    /**
     * True when the row before is a regular message (type 0) from the same user id as curr, and
     * neither row is a header; message cells use this to group consecutive bubbles. Example: rows
     * 4 and 5 both type 0 from user "u1" give true for position 5.
     */
    private boolean hasSameSenderBefore(MsgChat curr, int pos) {
        int prevPos = pos - 1;
        boolean hasSameSender = false;

        if (prevPos > 0) {
            MsgChat prev = (MsgChat) ((ListItem) items.get(prevPos)).getValue();

            if (prev.isHeader() || curr.isHeader()) return false;

            if (curr.getType() == 0 && prev.getType() == 0) {
                if (curr.getUser().getId().equals(prev.getUser().getId())) {
                    hasSameSender = true;
                }
            }
        }
        return hasSameSender;
    }

    /**
     * Mirror of hasSameSenderBefore for the following row; the size check keeps the last position
     * from reading past the end.
     */
    private boolean hasSameSenderAfter(MsgChat curr, int pos) {
        int nextPos = pos + 1;
        boolean hasSameSender = false;

        if (nextPos < items.size()) {
            MsgChat next = (MsgChat) ((ListItem) items.get(nextPos)).getValue();

            if (curr.isHeader() || next.isHeader()) return false;

            if (curr.getType() == 0 && next.getType() == 0) {
                if (curr.getUser().getId().equals(next.getUser().getId())) {
                    hasSameSender = true;
                }
            }
        }
        return hasSameSender;
    }

    /**
     * Linear scan that skips values that are not MsgChat and stops at the first guid match. When
     * nothing matches it returns 0, which is also the result for a match in the first row.
     */
    public int indexOfGuid(String guid) {
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            ListItem item = (ListItem) items.get(i);
            if (item.getValue() instanceof MsgChat) {
                if (((MsgChat) item.getValue()).getGuid().equals(guid)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Walks backwards from the last row and returns the newest message whose hasError is false, or
     * null if the loop finds none.
     */
    public MsgChat getLastValidMessage() {
        int lastPos = getItemCount() - 1;
        MsgChat msg = null;
        while (lastPos > 0 && msg == null) {
            MsgChat temp = (MsgChat) ((ListItem) items.get(lastPos)).getValue();
            if (!temp.hasError()) msg = temp;
            lastPos--;
        }
        return msg;
    }

    /**
     * Unlike indexOfGuid, this returns -1 when absent and casts every value to MsgChat without a
     * type check.
     */
    public int findPositionByGuid(String guid) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (((MsgChat) ((ListItem) (items.get(i))).getValue()).getGuid().equals(guid)) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * The index is read before removal because notifyItemRemoved needs the slot the row occupied.
     */
    public void removeMessage(MsgChat message){
        int index = items.indexOf(message);
        items.remove(message);
        notifyItemRemoved(index);
        Logger.debug("Adapter Chat", "notify remove index");
    }

    /**
     * Clears the sent and error flags on the first row with this guid so its cell redraws as
     * pending; the notified flag ends the loop after that single match.
     */
    public void resendMessage(String guid) {
        int i = 0;
        boolean notified = false;
        while (i < items.size() && !notified) {
            ListItem item = (ListItem) items.get(i);
            MsgChat msg = (MsgChat) item.getValue();
            if(msg.getGuid().equals(guid)){
                msg.setSended(false);
                msg.setHasError(false);
                notifyItemChanged(i);
                Logger.debug("Adapter Chat", "notify resend index");
                notified=true;
            }
            i++;
        }
    }

    /**
     * Swaps the contents in place, which keeps the list shared with the cells, but only the row at
     * position is notified; other rows show the new data only when they are bound again.
     */
    public void updateItems(ArrayList items, int position){
        this.items.clear();
        this.items.addAll(items);
        notifyItemChanged(position);
        Logger.debug("Adapter Chat", "notify index");
    }

    /**
     * A scrollPos of 0 redraws everything; otherwise position is used as the item count of the
     * changed range. Example: scrollPos 20 and position 10 redraw rows 20 to 29.
     */
    public void replaceItems(ArrayList items, int scrollPos, int position) {

        this.items.clear();
        this.items.addAll(items);

        if(scrollPos == 0){
            notifyDataSetChanged();
        }else{
            notifyItemRangeChanged(scrollPos, position);
        }

        Logger.debug("Adapter Chat", "notify");
    }

    /**
     * Does not notify; the flag takes effect on the next bind.
     */
    public void setHighlight(boolean enable) {
        this.highlightEnabled = enable;
    }

    /**
     * Flips the local favourite flag and redraws that row; values that are not MsgChat are
     * ignored.
     */
    public void toggleFavourite(int position) {
        ListItem item = (ListItem) items.get(position);
        Object itemObject = item.getValue();
        if (itemObject instanceof MsgChat) {
            MsgChat msg = (MsgChat) itemObject;
            msg.setIsFavourite(!msg.isFavourite());
            notifyItemChanged(position);
        }
    }

    @Override
    public void onTextClick(String id) {
        eventListener.onMentionClick(id);
    }

    /**
     * The clicked span index is passed on as a string through the link callback.
     */
    @Override
    public void onIndexClick(int id) {
        eventListener.onLinkClick(String.valueOf(id));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * Checks run in this order: header first, then type 3 as announcement, then a sender id equal
     * to currentUserId as SENT, otherwise RECEIVED. Example: a type 0 message from user "u7" while
     * currentUserId is "u7" gives SENT.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem item = (ListItem) items.get(position);
        MsgChat msg = (MsgChat) item.getValue();

        int userType = RECEIVED;
        if (msg.isHeader()) {
            userType = HEADER;
        } else if (msg.getType() == 3) {
            userType = ANNOUNCEMENT;
        } else if (msg.getUser().getId().equals(currentUserId)) {
            userType = SENT;
        }

        return userType;
    }

    /**
     * Date row with a fixed height of 40 dp, set in the constructor rather than taken from the
     * layout.
     */
    public static class DateHeaderHolder extends RecyclerView.ViewHolder {

        TextViewCF dateText;

        public DateHeaderHolder(DateHeaderRowBinding binding) {
            super(binding.getRoot());

            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(40)));

            dateText = binding.headerText;
        }

        public void bindDate(String date) {
            itemView.setTag(this);
            dateText.setText(DateUtils.formatDate(date, "dd/MM/yyyy"));
        }
    }

    /**
     * Row for system notices about users; the avatar and icon are shown or hidden on every bind
     * because holders are recycled.
     */
    public static class AnnouncementHolder extends RecyclerView.ViewHolder {
        View rowView;
        ImageView icon;
        TextViewCF messageText;
        ImageView avatar;

        public AnnouncementHolder(AnnouncementRowBinding binding) {
            super(binding.getRoot());
            rowView = itemView;
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            messageText = binding.messageText;
            avatar = binding.avatar;
            icon = binding.icon;
        }

        /**
         * An empty image hides the avatar; an icon of 0 means no icon and hides that view, while
         * any other resource id is loaded into it.
         */
        private void setAnnouncementContent(Spannable body, String image, int icon) {
            messageText.setText(body);

            if (!TextUtils.isEmpty(image)) {
                avatar.setVisibility(View.VISIBLE);
                ImageLoader.with(rowView.getContext()).load(image).into(avatar);
            } else {
                avatar.setVisibility(View.GONE);
            }

            if(icon == 0){
                this.icon.setVisibility(View.GONE);
            }else{
                this.icon.setVisibility(View.VISIBLE);
                ImageLoader.with(rowView.getContext()).load(icon).into(this.icon);
            }

        }

        /**
         * Chooses a localized template by announcement type 0 to 11 and bolds user names into it.
         * Types 2 and 4 insert the names of both users, type 9 uses plain text with no avatar, and
         * types 10 and 11 add an icon. Types without a branch only get the avatar made visible.
         */
        public void bindAnnouncement(final Announcement announcement, AnnouncementClickListener listener) {
            // The avatar is made visible first; setAnnouncementContent hides it again when the
            // image passed in is empty.
            avatar.setVisibility(View.VISIBLE);

            if (announcement.getType() == 0) {
                setAnnouncementContent(
                        AppUtils.makeBoldSpannable(LocalizedStrings.getString("CHAT_NOTICE_0"), announcement.getUser().getName()),
                        announcement.getUser().getImage(), 0
                );
            }

            if (announcement.getType() == 1) {
                setAnnouncementContent(
                        AppUtils.makeBoldSpannable(LocalizedStrings.getString("CHAT_NOTICE_1"), announcement.getUser().getName()),
                        announcement.getUser().getImage(), 0
                );
            }

            if (announcement.getType() == 2) {
                setAnnouncementContent(
                        AppUtils.makeTwoBoldSpannable(LocalizedStrings.getString("CHAT_NOTICE_2"), announcement.getUser().getName(), announcement.getSecondUser().getName()),
                        announcement.getUser().getImage(), 0
                );
            }

            if (announcement.getType() == 3) {
                setAnnouncementContent(
                        AppUtils.makeBoldSpannable(LocalizedStrings.getString("CHAT_NOTICE_3"), announcement.getUser().getName()),
                        announcement.getUser().getImage(), 0

                );
            }

            if (announcement.getType() == 4) {
                setAnnouncementContent(
                        AppUtils.makeTwoBoldSpannable(LocalizedStrings.getString("CHAT_NOTICE_4"), announcement.getUser().getName(), announcement.getSecondUser().getName()),
                        announcement.getUser().getImage(), 0

                );
            }

            if (announcement.getType() == 5) {
                setAnnouncementContent(
                        AppUtils.makeBoldSpannable(LocalizedStrings.getString("CHAT_NOTICE_5"), announcement.getUser().getName()),
                        announcement.getUser().getImage(), 0

                );
            }

            if (announcement.getType() == 6) {
                setAnnouncementContent(
                        AppUtils.makeBoldSpannable(LocalizedStrings.getString("CHAT_NOTICE_6"), announcement.getUser().getName()),
                        announcement.getUser().getImage(), 0

                );
            }

            if (announcement.getType() == 7) {
                setAnnouncementContent(
                        AppUtils.makeBoldSpannable(LocalizedStrings.getString("CHAT_NOTICE_7"), announcement.getUser().getName()),
                        announcement.getUser().getImage(), 0

                );
            }

            if (announcement.getType() == 8) {
                setAnnouncementContent(
                        AppUtils.makeBoldSpannable(LocalizedStrings.getString("CHAT_NOTICE_8"), announcement.getUser().getName()),
                        announcement.getUser().getImage(), 0

                );
            }

            if (announcement.getType() == 9) {
                setAnnouncementContent(
                        new SpannableString(LocalizedStrings.getString("CHAT_NOTICE_9")),
                        "", 0

                );
            }

            if (announcement.getType() == 10) {
                setAnnouncementContent(
                        AppUtils.makeBoldSpannable(LocalizedStrings.getString("CHAT_NOTICE_10"), announcement.getUser().getName()),
                        announcement.getUser().getImage(), R.drawable.ic_videocam_teams

                );
                // Only type 10 rows get a tap handler, which notifies the
                // AnnouncementClickListener.
                rowView.setOnClickListener(view -> invokeCallback(listener, view));
            }

            if (announcement.getType() == 11) {
                setAnnouncementContent(
                        AppUtils.makeBoldSpannable(LocalizedStrings.getString("CHAT_NOTICE_11"), announcement.getUser().getName()),
                        announcement.getUser().getImage(), R.drawable.ic_calendar_event_edit_interno

                );
            }
        }

        private static void invokeCallback(AnnouncementClickListener listener, View it) {

            listener.onAnnouncementClick();

        }

        public void prepareTag() {
            itemView.setTag(this);
        }
    }

    /**
     * Called when a type 10 announcement row is tapped.
     */
    public interface AnnouncementClickListener {
        void onAnnouncementClick();
    }

    /**
     * Tells the decoration whether the row at position is a date header.
     */
    @Override
    public boolean isHeader2(int position) {
        return ((MsgChat) ((ListItem) items.get(position)).getValue()).isHeader();
    }

    /**
     * Walks back from pos to the nearest header row, pos itself included. Example: with headers at
     * 0 and 6, pos 9 returns 6. If the walk goes below 0 without finding one, it returns 0.
     */
    @Override
    public int getHeaderPosition(int pos) {
        int headerPosition = pos;
        while (!this.isHeader2(headerPosition)) {
            headerPosition--;
            if (headerPosition < 0) {
                headerPosition = 0;
                break;
            }
        }
        return headerPosition;
    }

    /**
     * All positions share one sticky header layout.
     */
    @Override
    public int getHeaderLayout(int pos) {
        return R.layout.row_list_header_component;
    }

    /**
     * Formats the date with the same dd/MM/yyyy pattern as DateHeaderHolder, so the pinned copy
     * matches the row beneath it.
     */
    @Override
    public void bindHeader(View headerView, int pos) {
        ListItem item = (ListItem) items.get(pos);

        MsgChat parentItem = (MsgChat) item.getValue();

        TextView headerTextView = headerView.findViewById(R.id.header_item_textView);
        headerTextView.setText(DateUtils.formatDate(parentItem.getDate(), "dd/MM/yyyy"));
    }

    /**
     * The callback gives (value, key), while save takes (key, value), hence the swapped order.
     */
    @Override
    public void onValuesChosen(String value, String key) {
        chatManager.save(key, value);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = (ListItem) items.get(position);

        MsgChat msg = (MsgChat) item.getValue();

        // A row is marked only when it is not the first, highlighting is enabled, and the row
        // before it carries highlightGuid.
        boolean isFocus = false;
        if (position > 0) {
            if (highlightGuid != null) {
                ListItem anterior = (ListItem) items.get(position - 1);
                if (highlightEnabled && highlightGuid.equals(((MsgChat) anterior.getValue()).getGuid())) {
                    isFocus = true;
                }
            }

        }

        // Both grouping flags are worked out for every row, though only the message cells receive
        // them.
        boolean isSameSenderBefore = hasSameSenderBefore(msg, position);
        boolean isSameSenderAfter = hasSameSenderAfter(msg, position);

        if (holder instanceof DateHeaderHolder) {
            DateHeaderHolder dateHeaderHolder = (DateHeaderHolder) holder;
            dateHeaderHolder.bindDate(msg.getDate());
        } else if (holder instanceof AnnouncementHolder) {
            AnnouncementHolder announcementHolder = (AnnouncementHolder) holder;
            final Announcement announcement = msg.getAnnouncement();

            // The tag is set before the null check, so the row is tagged even when no announcement
            // is bound.
            announcementHolder.prepareTag();
            if (announcement == null) return;

            announcementHolder.bindAnnouncement(announcement, announcementListener);
        } else if (msg.getUser().getId().equals(currentUserId)) {

            OwnMessageCell.Holder holderCell = (OwnMessageCell.Holder) holder;
            // Clears whatever a recycled holder still shows before the cell fills it.
            holderCell.reset();

            // The new cell is not kept in any field; it gets the holder, the shared items list and
            // this adapter as its PairCallback.
            OwnMessageCell cell = new OwnMessageCell(
                    activity,
                    login,
                    msg,
                    items,
                    holderCell,
                    editable,
                    isSameSenderBefore,
                    isSameSenderAfter,
                    isFocus,
                    messageActions,
                    eventListener,
                    this
            );

        } else {

            OtherMessageCell.Holder holderCell = (OtherMessageCell.Holder) holder;
            holderCell.reset();

            OtherMessageCell cell = new OtherMessageCell(
                    activity,
                    login,
                    msg,
                    items,
                    holderCell,
                    editable,
                    isSameSenderBefore,
                    isSameSenderAfter,
                    isFocus,
                    messageActions,
                    eventListener,
                    this
            );
        }
    }

    /**
     * Both message kinds get match_parent by wrap_content params. HEADER rows set their own 40 dp
     * params in the holder, and any other view type falls through to an announcement row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        if (viewType == SENT) {
            SentMessageRowBinding cellBinding = SentMessageRowBinding.inflate(inflater, parent, false);
            cellBinding.getRoot().setLayoutParams(layoutParams);
            return new OwnMessageCell.Holder(cellBinding);
        }
        if (viewType == RECEIVED) {
            ReceivedMessageRowBinding cellBinding = ReceivedMessageRowBinding.inflate(inflater, parent, false);
            cellBinding.getRoot().setLayoutParams(layoutParams);
            return new OtherMessageCell.Holder(cellBinding);
        }
        if (viewType == HEADER) {
            DateHeaderRowBinding headerBinding = DateHeaderRowBinding.inflate(inflater, parent, false);

            return new DateHeaderHolder(headerBinding);
        } else {
            AnnouncementRowBinding savBinding = AnnouncementRowBinding.inflate(inflater, parent, false);
            return new AnnouncementHolder(savBinding);
        }

    }

    /**
     * When a message row leaves the screen, a MediaPost in the first slot of its media container
     * is stopped.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof OwnMessageCell.Holder) {
            View child = ((OwnMessageCell.Holder) holder).mediaContainer.getChildAt(0);
            if (child instanceof MediaPost) {
                ((MediaPost) child).stop();
            }
        }

        if (holder instanceof OtherMessageCell.Holder) {
            View child = ((OtherMessageCell.Holder) holder).mediaContainer.getChildAt(0);
            if (child instanceof MediaPost) {
                ((MediaPost) child).stop();
            }
        }
    }
}
