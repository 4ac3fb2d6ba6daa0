/*
 * Feeds a RecyclerView with a chat list held in a caller-owned ArrayList of MsgChat, which the
 * adapter also edits in place. getItemViewType sorts rows into date headers, announcements, the
 * current user's messages and other users' messages, and onCreateViewHolder builds the matching
 * holder for each code. onBindViewHolder then fills headers and announcements itself and passes
 * message rows to CalendarDataSet or OtherChatView, together with flags for grouping with
 * neighbouring rows and for the pending state. The same list drives the sticky date header through
 * findHeaderPosition, bindHeaderView and getHeaderLayoutId.
 */
package com.valtevel.brasarex.ui.wall.chat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.balearia.bebalearia.R;
import com.valtevel.brasarex.beans.Announcement;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.customviews.MediaPost;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.customviews.chat.items.CalendarDataSet;
import com.valtevel.brasarex.customviews.chat.items.OtherChatView;
import com.valtevel.brasarex.customviews.share.ShareListener;
import com.valtevel.brasarex.data.session.UserSession;
import com.valtevel.brasarex.databinding.ItemOtherChatBinding;
import com.valtevel.brasarex.databinding.ItemOwnChatBinding;
import com.valtevel.brasarex.preferences.PreferencesManager;
import com.valtevel.brasarex.utils.DateUtils;
import com.valtevel.brasarex.utils.DimensionUtils;
import com.valtevel.brasarex.utils.ImageLoader;
import com.valtevel.brasarex.utils.Logger;
import com.valtevel.brasarex.utils.StickyHeaderDecoration;
import com.valtevel.brasarex.utils.StringUtils;
import com.valtevel.brasarex.utils.ThemeColors;
import com.valtevel.brasarex.utils.socket.ChatConnection;
import strings.encoded.decoder.StringDecoder;

import java.util.ArrayList;

public class ChatAdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ShareListener, ChatInput.ChatInputListener, StickyHeaderDecoration.Callback {

    /**
     * Starts false; until setSendingEnabled turns it on, onBindViewHolder marks no row as pending,
     * whatever pendingGuid holds.
     */
    private boolean sendingEnabled = false;


    /**
     * Marker row with left and right line views and a text; its binding class fills these fields,
     * and onCreateViewHolder never returns this holder.
     */
    public static class MarkerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.line_left)
        View lineLeft;

        @BindView(R.id.line_right)
        View lineRight;

        @BindView(butterknife.R.id.text)
        TextViewCF text;

        protected MarkerHolder() {
            super(null);
        }
    }

    /**
     * Header holder with a single text field; onCreateViewHolder never returns it, as date rows
     * use AppViewHolderHeader.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(butterknife.R.id.text)
        TextViewCF text;

        protected HeaderHolder() {
            super(null);
        }
    }

    /**
     * Holder for date-header rows (view type 400); the date view of item_header_chat is bound into
     * text.
     */
    public static class AppViewHolderHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.date)
        TextViewCF text;

        public AppViewHolderHeader(View view){

            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holder for announcement rows; rootView is kept only to supply a Context to ImageLoader.
     */
    public static class AppViewHolderAnnouncement extends RecyclerView.ViewHolder {

        @BindView(butterknife.R.id.text)
        TextViewCF text;

        @BindView(R.id.user_image)
        ImageView userImage;

        View rootView;

        public AppViewHolderAnnouncement(View view){
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
        }

        /**
         * Each numbered binder localizes its own template, fills in the user's name through
         * ThemeColors and loads the user's image into userImage.
         */
        private void bindType0(Announcement info) {
            String msg = StringUtils.localize(StringDecoder.decode(1526311798920770558L));
            text.setText(ThemeColors.formatName(msg, info.getUser().getName()));
            ImageLoader.with(rootView.getContext()).load(info.getUser().getImage()).into(userImage);
        }

        private void bindType1(Announcement info) {
            String msg = StringUtils.localize(StringDecoder.decode(1526311859050312702L));
            text.setText(ThemeColors.formatName(msg, info.getUser().getName()));
            ImageLoader.with(rootView.getContext()).load(info.getUser().getImage()).into(userImage);
        }

        private void bindType2(Announcement info) {
            String msg = StringUtils.localize(StringDecoder.decode(1526311919179854846L));
            // Types 2 and 4 also fill in a second name, so getSecondUser must not be null for
            // them.
            text.setText(ThemeColors.formatNames(msg, info.getUser().getName(), info.getSecondUser().getName()));
            ImageLoader.with(rootView.getContext()).load(info.getUser().getImage()).into(userImage);
        }

        private void bindType3(Announcement info) {
            String msg = StringUtils.localize(StringDecoder.decode(1526311979309396990L));
            text.setText(ThemeColors.formatName(msg, info.getUser().getName()));
            ImageLoader.with(rootView.getContext()).load(info.getUser().getImage()).into(userImage);
        }

        private void bindType4(Announcement info) {
            String msg = StringUtils.localize(StringDecoder.decode(1526312039438939134L));
            text.setText(ThemeColors.formatNames(msg, info.getUser().getName(), info.getSecondUser().getName()));
            ImageLoader.with(rootView.getContext()).load(info.getUser().getImage()).into(userImage);
        }

        private void bindType5(Announcement info) {
            String msg = StringUtils.localize(StringDecoder.decode(1526312099568481278L));
            text.setText(ThemeColors.formatName(msg, info.getUser().getName()));
            ImageLoader.with(rootView.getContext()).load(info.getUser().getImage()).into(userImage);
        }

        private void bindType6(Announcement info) {
            String msg = StringUtils.localize(StringDecoder.decode(1526312159698023422L));
            text.setText(ThemeColors.formatName(msg, info.getUser().getName()));
            ImageLoader.with(rootView.getContext()).load(info.getUser().getImage()).into(userImage);
        }

        private void bindType7(Announcement info) {
            String msg = StringUtils.localize(StringDecoder.decode(1526312219827565566L));
            text.setText(ThemeColors.formatName(msg, info.getUser().getName()));
            ImageLoader.with(rootView.getContext()).load(info.getUser().getImage()).into(userImage);
        }

        private void bindType8(Announcement info) {
            String msg = StringUtils.localize(StringDecoder.decode(1526312279957107710L));
            text.setText(ThemeColors.formatName(msg, info.getUser().getName()));
            ImageLoader.with(rootView.getContext()).load(info.getUser().getImage()).into(userImage);
        }

        /**
         * The only type with no user: the localized text is shown unchanged and the image is
         * hidden.
         */
        private void bindType9() {
            String msg = StringUtils.localize(StringDecoder.decode(1526312340086649854L));
            text.setText(msg);
            userImage.setVisibility(View.GONE);
        }

        public void bind(Announcement info) {
            // Holders are recycled, so visibility is reset first: a holder that last showed type 9
            // has its image hidden, and without this reset a later row of type 0 to 8 would stay
            // imageless. A type outside 0 to 9 matches no branch and keeps the previous text and
            // image.
            userImage.setVisibility(View.VISIBLE);

            if(info.getType() == 0) {bindType0(info);}
            if(info.getType() == 1) {bindType1(info);}
            if(info.getType() == 2) {bindType2(info);}
            if(info.getType() == 3) {bindType3(info);}
            if(info.getType() == 4) {bindType4(info);}
            if(info.getType() == 5) {bindType5(info);}
            if(info.getType() == 6) {bindType6(info);}
            if(info.getType() == 7) {bindType7(info);}
            if(info.getType() == 8) {bindType8(info);}
            if(info.getType() == 9) {bindType9();}
        }
    }

    private final LayoutInflater inflater;
    /**
     * The same list object the caller passed in; removeMessage and the replace methods change it
     * in place, so the caller sees every change.
     */
    private ArrayList<MsgChat> messages;
    private final String currentUserId;
    private final ChatListener listener;
    private final PreferencesManager preferences;
    private Activity activity;
    private final UserSession session;
    private final boolean editable;
    private final MenuListener menuListener;
    /**
     * Guid of a message; the row directly after that message is flagged pending while sending is
     * enabled.
     */
    private String pendingGuid;

    public ChatAdapterRecycler(Activity activity, UserSession session, ArrayList<MsgChat> messages, String currentUserId, ChatListener listener, boolean mChatViewEditable, String pendingGuid, MenuListener menuListener){

        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.session = session;

        this.messages = messages;
        this.currentUserId = currentUserId;

        preferences = PreferencesManager.getInstance(this.activity);

        this.listener = listener;
        this.editable = mChatViewEditable;
        this.pendingGuid = pendingGuid;
        this.menuListener = menuListener;

        // Conectamos al socket de este wall
        ChatConnection.connect(activity, session.getId());
    }

    /**
     * True only when this row and the one before it are both non-header, type-0 messages with the
     * same user id. The test position - 1 > 0 requires position 2 or more, so position 1 gives 0 >
     * 0 and is never grouped with row 0.
     */
    private boolean isGroupedWithPrevious(MsgChat msgChat, int position) {
        if (position - 1 > 0) {
            MsgChat previousChat = messages.get(position - 1);
            if (!msgChat.isHeader() && !previousChat.isHeader()) {
                return msgChat.getType() == 0 &&
                        previousChat.getType() == 0 &&
                        msgChat.getUser().getId().equals(previousChat.getUser().getId());
            }
        }
        return false;
    }

    private boolean isGroupedWithNext(MsgChat msgChat, int position) {
        // Keeps the lookup in range: with 5 rows, position 4 gives 5 < 5, false, so the last row
        // is never grouped with a next one.
        if (position + 1 < messages.size()) {
            MsgChat nextChat = messages.get(position + 1);
            if (!msgChat.isHeader() && !nextChat.isHeader()) {
                return msgChat.getType() == 0 &&
                        nextChat.getType() == 0 &&
                        msgChat.getUser().getId().equals(nextChat.getUser().getId());
            }
        }
        return false;
    }

    @Override
    public int findHeaderPosition(int itemPosition) {
        int headerPosition = itemPosition;
        while (!this.isHeaderPosition(headerPosition)) {
            headerPosition--;
            if (headerPosition < 0) {
                headerPosition = 0;
                break;
            }
        }
        return headerPosition;
    }

    /**
     * Scans from the end for the newest message without an error and returns null if none is
     * found. Because the loop runs while count > 0, index 0 is not examined, so a one-row list
     * gives null.
     */
    public MsgChat getLastValidMessage(){
        MsgChat lastValidMessage = null;
        int count = getItemCount() - 1;
        while (count > 0 && lastValidMessage == null)
        {
            MsgChat msgChat = messages.get(count);
            if (!msgChat.hasError())
            {
                lastValidMessage = msgChat;
            }
            count--;
        }
        return lastValidMessage;
    }

    /**
     * Linear scan; the first match wins and -1 means absent. Every message must have a non-null
     * guid, since equals is called on it.
     */
    public int indexOfGuid(String guid) {
        for(int i = 0; i < messages.size(); i++) {
            if(messages.get(i).getGuid().equals(guid)) {
                return i;
            }
        }
        return -1;
    }

    public void removeMessage(MsgChat msg) {
        // The index is read before removal so that notifyItemRemoved gets the old position;
        // indexOf and remove use equals, so the first equal message is the one removed.
        int index = messages.indexOf(msg);
        messages.remove(msg);
        notifyItemRemoved(index);
        Logger.log(StringDecoder.decode(1526303973490357246L), StringDecoder.decode(1526303917655782398L));
    }

    public void resetMessageState(String guid) {
        boolean found = false;
        // found ends the loop at the first message with this guid, so any later duplicates keep
        // their sent and error flags.
        for(int i = 0; i < messages.size() && !found; i++) {
            MsgChat msg = messages.get(i);
            if(msg.getGuid().equals(guid)) {
                msg.setSended(false);
                msg.setHasError(false);

                notifyItemChanged(i);
                Logger.log(StringDecoder.decode(1526304115224278014L), StringDecoder.decode(1526304059389703166L));
                found = true;
            }
        }
    }

    /**
     * The whole list is replaced; only one position is redrawn when the size stays the same, and
     * every row when it changes.
     */
    public void replaceMessages(ArrayList<MsgChat> msgList, int position) {
        // The old size must be read before clear. For example, 10 old rows and 10 new ones redraw
        // only position, while 10 old and 11 new refresh every row.
        int oldSize = messages.size();
        messages.clear();
        messages.addAll(msgList);
        if(messages.size() == oldSize) {
            notifyItemChanged(position);
        } else {
            notifyDataSetChanged();
        }
        Logger.log(StringDecoder.decode(1526304274138067966L), StringDecoder.decode(1526304218303493118L));
    }

    /**
     * Position 0, or a list of another size, redraws everything; any other position redraws only
     * itemCount rows from there.
     */
    public void replaceMessagesRange(ArrayList<MsgChat> msgList, int position, int itemCount) {
        int oldSize = messages.size();
        messages.clear();
        messages.addAll(msgList);
        // For example, 20 old rows, 20 new rows, position 5 and itemCount 3 redraw rows 5 to 7;
        // position 0 redraws all rows whatever the sizes.
        if(position == 0 || messages.size() != oldSize) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(position, itemCount);
        }
        Logger.log(StringDecoder.decode(1526304360037413886L), StringDecoder.decode(1526304304202839038L));
    }

    /**
     * Nothing is redrawn here; the new value only affects rows bound after this call.
     */
    public void setSendingEnabled(boolean sendingEnabled) {
        this.sendingEnabled = sendingEnabled;
    }

    @Override
    public void onShareLink(String link) {
        listener.shareLink(link);
    }

    @Override
    public void onSharePosition(int filePosition) {
        // The listener takes the position as a String, so the int is converted first.
        listener.sharePosition(String.valueOf(filePosition));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (messages != null ? messages.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in a fixed order: header first (400), then message type 3 as an announcement
        // (500), and only after that the user id, either own (100) or other (200). So headers and
        // type-3 rows need no user, but every other row must have a user with an id.
        MsgChat msgChat = messages.get(position);
        if (msgChat.isHeader()) {
            return 400;
        } else if (msgChat.getType() == 3) {
            return 500;
        } else if (msgChat.getUser().getId().equals(currentUserId)) {
            return 100;
        }
        return 200;
    }

    @Override
    public boolean isHeaderPosition(int itemPosition) {
        MsgChat msgChat = messages.get(itemPosition);
        return msgChat.isHeader();
    }

    @Override
    public void onInput(String text, String to) {
        // Stores the typed text in preferences under the recipient key to.
        preferences.putInput(to, text);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        MsgChat msgChat = messages.get(position);
        boolean isPendingMsg = false;
        // Pending means the row just before carries pendingGuid; row 0 has no row before it and is
        // never pending.
        if (position > 0) {
            isPendingMsg = pendingGuid != null &&
                    sendingEnabled &&
                    pendingGuid.equals(messages.get(position - 1).getGuid());
        }

        boolean isGroupedWithPrevious = isGroupedWithPrevious(msgChat, position);
        boolean isGroupedWithNext = isGroupedWithNext(msgChat, position);

        // Dispatch follows the holder class that onCreateViewHolder made for the row's view type.
        // Own and other rows are told apart again by user id, which matches the 100/200 split of
        // getItemViewType.
        if (holder instanceof AppViewHolderHeader) {
            AppViewHolderHeader headerhHolder = (AppViewHolderHeader) holder;
            String s = msgChat.getDate();
            String d = DateUtils.format(s, StringDecoder.decode(1526304407282054142L));
            headerhHolder.text.setText(d);
        } else if (holder instanceof AppViewHolderAnnouncement) {
            AppViewHolderAnnouncement viewHolder = (AppViewHolderAnnouncement) holder;

            Announcement info = msgChat.getAnnouncement();
            // A null announcement skips bind, so a recycled holder keeps whatever it showed last.
            if (info != null) {
                viewHolder.bind(info);
            }
        } else if (msgChat.getUser().getId().equals(currentUserId)) {
            CalendarDataSet.ViewHolder viewHolder = (CalendarDataSet.ViewHolder) holder;
            // The constructor does the binding; the adapter keeps no reference to the object it
            // creates.
            new CalendarDataSet(activity, session, msgChat, messages, viewHolder, editable, isGroupedWithPrevious, isGroupedWithNext, isPendingMsg, menuListener, listener, this);
        } else {
            OtherChatView.ViewHolder viewHolder = (OtherChatView.ViewHolder) holder;
            new OtherChatView(activity, session, msgChat, messages, viewHolder, editable, isGroupedWithPrevious, isGroupedWithNext, isPendingMsg, menuListener, listener, this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        if (type == 100) {

            ItemOwnChatBinding binding = ItemOwnChatBinding.inflate(inflater, parent, false);
            binding.getRoot().setLayoutParams(lp);
            return new CalendarDataSet.ViewHolder(binding);
        } else if (type == 200) {

            ItemOtherChatBinding binding = ItemOtherChatBinding.inflate(inflater, parent, false);
            binding.getRoot().setLayoutParams(lp);
            return new OtherChatView.ViewHolder(binding);
        } else if (type == 400) {

            View itemView = inflater.inflate(R.layout.item_header_chat, parent, false);
            // Header rows get a fixed height of 40 dp, converted to pixels by DimensionUtils,
            // instead of wrapping their content.
            int heightDp = 40;
            RecyclerView.LayoutParams lp2 = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(heightDp));
            itemView.setLayoutParams(lp2);
            return new AppViewHolderHeader(itemView);
        } else {

            View itemView = inflater.inflate(R.layout.item_announcement_chat, parent, false);
            RecyclerView.LayoutParams mParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(mParams);
            return new AppViewHolderAnnouncement(itemView);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // For both message holder types, only child 0 of mediaContainer is checked; if it is a
        // MediaPost, release is called on it as the row leaves the window.
        if (holder instanceof CalendarDataSet.ViewHolder) {
            CalendarDataSet.ViewHolder viewHolder = (CalendarDataSet.ViewHolder) holder;
            View v = viewHolder.mediaContainer.getChildAt(0);
            if (v instanceof MediaPost) {
                MediaPost mediaPost = (MediaPost) v;
                mediaPost.release();
            }
        }
        if (holder instanceof OtherChatView.ViewHolder) {
            OtherChatView.ViewHolder viewHolder = (OtherChatView.ViewHolder) holder;
            View v = viewHolder.mediaContainer.getChildAt(0);
            if (v instanceof MediaPost) {
                MediaPost mediaPost = (MediaPost) v;
                mediaPost.release();
            }
        }
    }

    @Override
    public void bindHeaderView(View view, int headerPosition)
    {
        // Fills the sticky header's date view for a position returned by findHeaderPosition, in
        // the same way onBindViewHolder fills in-list header rows but with its own encoded format
        // constant.
        MsgChat msgChat = messages.get(headerPosition);
        TextView tvDate = view.findViewById(R.id.date);
        String d = DateUtils.format(msgChat.getDate(), StringDecoder.decode(1526304162468918270L));
        tvDate.setText(d);
    }

    @Override
    public int getHeaderLayoutId(int headerPosition)
    {
        // Uses the same layout as in-list header rows, so the lookup of the date id in
        // bindHeaderView finds its view.
        return R.layout.item_header_chat;
    }
}
