/*
 * Turns a RecyclerView row into a RoomView, forwarding clicks and dialog answers to its own
 * MeetingRoomPresenter. bindRoom must run for each bound room: it tags the root view with the room
 * and lets the presenter fill the icon, name, door state, users and leave button. Leaving shows a
 * confirm dialog whose buttons call back into the presenter. Opening the room shows a
 * MeetingRoomDialog.
 */
package meetingroom2;

import bindings.RoomItemBinding;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.BaseActivity;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.LocalizedStrings;

import dialogs.DialogUtils;

import roomdetail.MeetingRoomDialog;

public class MeetingRoomViewHolder extends RecyclerView.ViewHolder implements RoomView {

    private final RoomItemBinding binding;
    /**
     * Must be a BaseActivity, because errorService and confirmLeave cast it.
     */
    private final Activity activity;
    private final RoomPresenter presenter;

    public MeetingRoomViewHolder(final Activity activity, final RoomItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.activity = activity;
        // The presenter is created once per holder and reused across rebinds, so its
        // joinInProgress flag carries over to the next bound room.
        this.presenter = new MeetingRoomPresenter(this);
    }

    private void onConfirmLeave(final DialogInterface dialog, int i) {
        this.presenter.onLeaveConfirmed();
    }

    private void onCancelLeave(final DialogInterface dialog, int i) {
        this.presenter.onLeaveCancelled();
    }

    private void onJoinClick(final View view) {
        this.presenter.onRoomClicked();
    }

    private void onLeaveClick(final View view) {
        this.presenter.onLeaveClicked();
    }

    @Override
    public void showIcon(String icon, int iconSize) {
        RequestBuilder request = (RequestBuilder) ImageLoader.with(this.binding.getRoot().getContext())
                .x(icon).c();
        request = (RequestBuilder) request.override(iconSize, iconSize);
        // Rounds only the two top corners by 5 dp; the bottom corners stay square.
        request = (RequestBuilder) request.s0(new GranularRoundedCorners(DeviceInfo.toDp(5), DeviceInfo.toDp(5), 0, 0));

        request.into(this.binding.roomIcon);
        // The click listener is set again on every bind, replacing the previous one.
        this.binding.roomContainer.setOnClickListener(view -> MeetingRoomViewHolder.this.onJoinClick(view));
    }

    @Override
    public void setName(String name) {
        this.binding.roomName.setText(name);
    }

    @Override
    public void showUsers(boolean closed, String users) {
        // The user line appears only for an open room with a non-empty summary; otherwise it is
        // removed from the layout.
        if (!closed) {
            if (!TextUtils.isEmpty(users)) {
                this.binding.roomUsers.setVisibility(View.VISIBLE);
                this.binding.roomUsers.setText(users);
                return;
            }
        }
        this.binding.roomUsers.setVisibility(View.GONE);
    }

    @Override
    public void showDoorState(boolean closed) {
        String doorState = LocalizedStrings.get("OPEN_DOOR");
        // Open rooms use the connected green, while closed rooms fall back to the normal text
        // colour.
        int doorStateColor = R.color.green_connected;
        if (closed) {
            doorState = LocalizedStrings.get("CLOSED_DOOR");
            doorStateColor = R.color.normal_text_color;
        }
        this.binding.doorState.setText(doorState);
        this.binding.doorState.setTextColor(this.binding.getRoot().getContext().getResources().getColor(doorStateColor));
    }

    public void bindRoom(final MeetingRoom meetingRoom, final int iconSize) {
        // The room is stored as the root view's tag before binding.
        this.binding.getRoot().setTag(meetingRoom);
        this.presenter.bind(meetingRoom, iconSize);
    }

    @Override
    public void errorService(final HappyException exception) {
        if (null != this.activity) {
            ((BaseActivity)this.activity).handleError(exception);
        }
    }

    @Override
    public Context getContext() {
        return this.binding.getRoot().getContext();
    }

    @Override
    public void confirmLeave(String name) {
        // The title is empty, and the message is the localized text with the room name filled into
        // its placeholder.
        DialogUtils.showConfirm((BaseActivity) this.activity,
                "",
                AppUtils.fillPlaceholder(LocalizedStrings.get("MEETING_ROOM_WALL_CONFIRM_LEAVE"), name),
                LocalizedStrings.get("ACCEPT"),
                LocalizedStrings.get("CANCEL"),
                (dialog, which) -> MeetingRoomViewHolder.this.onConfirmLeave(dialog, which),
                (dialog, which) -> MeetingRoomViewHolder.this.onCancelLeave(dialog, which),
                false);
    }

    @Override
    public void openRoom(MeetingRoom meetingRoom) {
        new MeetingRoomDialog(this.binding.getRoot().getContext(), meetingRoom).show();
    }

    @Override
    public void showLeaveOption(String joinData) {
        // An empty join data value collapses the button to 1 px with no listener, so it takes no
        // clicks.
        if (TextUtils.isEmpty(joinData)) {
            this.binding.leaveButton.setVisibility(View.INVISIBLE);
            this.binding.leaveButton.setText("");
            this.binding.leaveButton.setMinimumHeight(0);
            this.binding.leaveButton.setHeight(1);
            this.binding.leaveButton.setOnClickListener(null);
        } else {
            this.binding.leaveButton.setVisibility(View.VISIBLE);
            String optionText = LocalizedStrings.get("OPTION_LEAVE_ROOM");
            this.binding.leaveButton.setText(optionText);
            // A visible button gets a 38 dp minimum height and is tinted with the app's primary
            // colour.
            this.binding.leaveButton.setMinimumHeight(DeviceInfo.toDp(38));
            this.binding.leaveButton.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            this.binding.leaveButton.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            this.binding.leaveButton.setOnClickListener(view -> MeetingRoomViewHolder.this.onLeaveClick(view));
        }
    }

}
