/*
 * Chat screen for a meeting room that adds room controls on top of a ChatFragment. Its presenter
 * is created in onCreateView, and every room action goes through it, cast to MeetingRoomController
 * or, for user menus, to MessageActions. The presenter drives the screen through the
 * MeetingRoomView methods. Most of these open a confirm dialog whose accept button calls back into
 * the presenter and whose cancel handler has no body. Others finish the host activity, or manage a
 * coworker banner that is created on first use above the content layout.
 */
package meetingroom;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.ui.wall.meetting_room.room.RoomChatActivity;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.LocalizedStrings;
import app.util.OnBackPressListener;

import dialogs.DialogUtils;

import java.util.ArrayList;

import app.chat.ChatFragment;
import app.chat.MessageActions;
import app.ui.base.BaseActivity;

import widgets.CoworkersView;

import popup.OptionsPopup;

public class MeetingRoomFragment extends ChatFragment implements MeetingRoomView, OnBackPressListener, DialogUtils.CoworkerSelectorListener {


	/**
	 * Coworker banner. It stays null until the first showBanner call creates it, and
	 * updateCoworkers does nothing while it is null.
	 */
	private CoworkersView coworkersView;
	/**
	 * Kept so onOptionsItemSelected can recognise its own item by id.
	 */
	private MenuItem optionsMenuItem;


	public static MeetingRoomFragment newInstance(String meetingRoomId) {
		MeetingRoomFragment fragment = new MeetingRoomFragment();
		Bundle bundle = new Bundle();
		bundle.putString("meeting_room", meetingRoomId);
		bundle.putBoolean("is_individual", false);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Id 12 identifies this item in onOptionsItemSelected, which also uses it to find the
		// action view that anchors the popup.
		optionsMenuItem = menu.add(Menu.NONE, 12, 2, "Options");
		optionsMenuItem.setIcon(R.drawable.worker_morevert_colorprimary_select);
		optionsMenuItem.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
		optionsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Assigned before super.onCreateView; every cast of presenter in this class assumes it is
		// set and implements MeetingRoomController.
		presenter = new MeetingRoomChatPresenter(this);
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		return view;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MenuItem optionsItem = optionsMenuItem;
		// Only the options item opens the popup, and the parent handler runs afterwards for every
		// item, this one included.
		if (optionsItem != null && optionsItem.getItemId() == item.getItemId()) {
			ArrayList options = ((MeetingRoomController) presenter).getCoworkers();
			View anchor = getActivity().findViewById(item.getItemId());
			// getCoworkers must return a non-null list; an empty list shows no popup at all.
			if (!options.isEmpty()) {
				new OptionsPopup((Activity) getContext(), anchor).show(options);
			}
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void showCoworkerPicker() {
		// The request code is not read back, since onCoworkerSelected ignores it.
		int requestCode = 0;
		DialogUtils.showCoworkerSelector(
				(BaseActivity) getActivity(),
				LocalizedStrings.get("SELECT_COWORKER"),
				((MeetingRoomController) presenter).getUserData(),
				MeetingRoomFragment.this,
				requestCode);
	}


	@Override
	public void onCoworkerSelected(Coworker coworker, int requestCode) {
		((MeetingRoomController) presenter).selectCoworker(coworker);
	}


	@Override
	public void showKickConfirm(final Coworker coworker) {
		// Accept runs onKickConfirmed, which asks the presenter to kick this coworker; cancel runs
		// the empty onKickClick, so nothing else happens.
		DialogUtils.showConfirmDialog(
				(BaseActivity) getContext(),
				coworker.getCompleteName(),
				LocalizedStrings.get("MEETING_ROOM_WALL_CONFIRM_KICK"),
				coworker.getImage(),
				LocalizedStrings.get("ACCEPT"),
				LocalizedStrings.get("CANCEL"),
				AppUtils.primaryColor,
				view -> onKickConfirmed(coworker, view),
				MeetingRoomFragment::onKickClick,
				true);
	}


	@Override
	public void showLeaveConfirm() {
		// Title and image come from the presenter; accept calls leaveRoom, cancel runs the empty
		// onLeaveClick.
		DialogUtils.showConfirmDialog(
				(BaseActivity) getActivity(),
				((MeetingRoomController) presenter).getRoomName(),
				LocalizedStrings.get("MEETING_ROOM_CONFIRM_LEAVE"),
				((MeetingRoomController) presenter).getRoomImage(),
				LocalizedStrings.get("ACCEPT"),
				LocalizedStrings.get("CANCEL"),
				AppUtils.primaryColor,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MeetingRoomController) presenter).leaveRoom();
					}
				},
				MeetingRoomFragment::onLeaveClick,
				true);
	}


	@Override
	public void showEndConfirm() {
		// End, open-door and close-door confirms follow the same pattern, each with its own
		// presenter call on accept and an empty static cancel handler.
		DialogUtils.showConfirmDialog(
				(BaseActivity) getActivity(),
				((MeetingRoomController) presenter).getRoomName(),
				LocalizedStrings.get("MEETING_ROOM_CONFIRM_END"),
				((MeetingRoomController) presenter).getRoomImage(),
				LocalizedStrings.get("ACCEPT"),
				LocalizedStrings.get("CANCEL"),
				AppUtils.primaryColor,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MeetingRoomController) presenter).endRoom();
					}
				},
				MeetingRoomFragment::onEndClick,
				true);
	}


	@Override
	public void showOpenDoorConfirm() {
		DialogUtils.showConfirmDialog(
				(BaseActivity) getActivity(),
				((MeetingRoomController) presenter).getRoomName(),
				LocalizedStrings.get("MEETING_ROOM_CONFIRM_OPEN_DOOR"),
				((MeetingRoomController) presenter).getRoomImage(),
				LocalizedStrings.get("ACCEPT"),
				LocalizedStrings.get("CANCEL"),
				AppUtils.primaryColor,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MeetingRoomController) presenter).openDoor();
					}
				},
				MeetingRoomFragment::onOpenDoorClick,
				true);
	}


	@Override
	public void showCloseDoorConfirm() {
		DialogUtils.showConfirmDialog(
				(BaseActivity) getActivity(),
				((MeetingRoomController) presenter).getRoomName(),
				LocalizedStrings.get("MEETING_ROOM_CONFIRM_CLOSE_DOOR"),
				((MeetingRoomController) presenter).getRoomImage(),
				LocalizedStrings.get("ACCEPT"),
				LocalizedStrings.get("CANCEL"),
				AppUtils.primaryColor,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MeetingRoomController) presenter).closeDoor();
					}
				},
				MeetingRoomFragment::onCloseDoorClick,
				true);
	}


	@Override
	public void showInfoDialog(String title, String message) {
		// Accepting runs onDismissClick, which exits the room and finishes the host activity.
		DialogUtils.showAlertDialog(
				(BaseActivity) getActivity(),
				title,
				message,
				LocalizedStrings.get("ACCEPT"),
				this::onDismissClick);
	}


	@Override
	public void showBanner(String text) {
		// Built once: the banner is inserted at child index 1 of the content layout's parent,
		// which must be a RelativeLayout, and the content layout is re-anchored below it instead
		// of to the parent top.
		if (coworkersView == null) {
			coworkersView = new CoworkersView(getActivity());
			coworkersView.setClickListener(this::onCoworkerClick);
			((RelativeLayout) binding.contentLayout.getParent()).addView(
					coworkersView, 1);
			((RelativeLayout.LayoutParams) binding.contentLayout.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_TOP);
			((RelativeLayout.LayoutParams) binding.contentLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, coworkersView.getId());
		}

		// Params are reset on every call so the banner spans the full width, wraps its height and
		// stays pinned to the top.
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		coworkersView.setLayoutParams(bannerParams);
	}


	@Override
	public void updateCoworkers(ArrayList coworkers, boolean isOwner) {
		// Ignored until showBanner has created the banner, so showBanner must run first.
		if (coworkersView != null)
			coworkersView.setCoworkers(coworkers, isOwner);
	}


	@Override
	public void refreshList() {
		((MeetingRoomController) presenter).setEnded(true);
		super.hideMenuItems();
	}


	@Override
	public void close() {
		if (getActivity() != null)
			getActivity().finish();
	}


	@Override
	public void exitRoom() {
		// Finishes the host activity if still attached, then runs the parent's setup hook in
		// either case.
		if (getActivity() != null)
			getActivity().finish();
		super.onSetupHook();
	}


	@Override
	public boolean onBackPressed() {
		((MeetingRoomController) presenter).handleBack();
		return false;
	}


	@Override
	public void adjustTopMargin() {
		((RelativeLayout.LayoutParams) binding.listLayout.getLayoutParams()).setMargins(
				0, DeviceInfo.dpToPx(51), 0, 0);
	}


	@Override
	public void openRoomChat(MeetingRoom room) {
		// The host activity must be a RoomChatActivity, which opens the given room.
		if (getActivity() != null)
			((RoomChatActivity) getActivity()).openRoom(room);
	}


	@Override
	public void showMessage(String title, String message) {
		DialogUtils.showConfirmDialog(
				(BaseActivity) getContext(),
				title,
				message,
				LocalizedStrings.get("ACCEPT"),
				this::onAcceptCloseClick,
				false);
	}


	@Override
	public void showJoinConfirm(String message, MeetingRoom room) {
		// The dialog has an empty title; accept joins the captured room through the presenter, and
		// cancel closes the screen.
		DialogUtils.showConfirm(
				(BaseActivity) getActivity(),
				"",
				message,
				LocalizedStrings.get("ACCEPT"),
				LocalizedStrings.get("CANCEL"),
				(dialog, id) -> onJoinConfirmClick(room, dialog, id),
				this::onCancelCloseClick,
				false);
	}


	@Override
	public void showLinkCopied() {
		Toast.makeText(getContext(), LocalizedStrings.get("COPY_LINK"), Toast.LENGTH_SHORT).show();
	}


	@Override
	public void loadHeaderImage(String imageUrl) {
		if (getActivity() != null) {
			// TextUtils.isEmpty treats both null and empty URLs as missing; these fall back to the
			// room icon as the root background, tinted with the primary color. Otherwise the image
			// is loaded center-cropped into the header view.
			if (TextUtils.isEmpty(imageUrl)) {
				binding.getRoot().setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_reuniones_big, null));
				binding.getRoot().getBackground().setColorFilter(getResources().getColor(R.color.app_primary), PorterDuff.Mode.SRC_ATOP);
			} else {
				ImageLoader.with(getActivity())
						.load(imageUrl)
						.centerCrop()
						.into(binding.headerImage);
			}
		}
	}


	/**
	 * Cancel handlers for the confirm dialogs have no body, so cancelling triggers no action here.
	 */
	private static void onLeaveClick(View view) {

	}


	private static void onKickClick(View view) {

	}


	private static void onEndClick(View view) {

	}


	private static void onOpenDoorClick(View view) {

	}


	private static void onCloseDoorClick(View view) {

	}


	/**
	 * Accept handler of the kick dialog; the coworker is the one captured by showKickConfirm.
	 */
	private void onKickConfirmed(Coworker coworker, View view) {
		((MeetingRoomController) presenter).kickCoworker(coworker);
	}


	/**
	 * Each banner entry's view tag must hold its Coworker, and the presenter must implement
	 * MessageActions to show the user menu anchored on that view.
	 */
	private void onCoworkerClick(View view) {
		((MessageActions) presenter).showUserMenu((Coworker) view.getTag(), view);
	}


	private void onJoinConfirmClick(MeetingRoom room, DialogInterface dialog, int id) {
		((MeetingRoomController) presenter).joinRoom(room);
	}


	/**
	 * Cancelling the join prompt finishes the host activity through close().
	 */
	private void onCancelCloseClick(DialogInterface dialog, int id) {
		close();
	}


	private void onAcceptCloseClick(DialogInterface dialog, int id) {
		close();
	}


	/**
	 * Unlike close(), exitRoom also runs the parent's setup hook after finishing.
	 */
	private void onDismissClick(DialogInterface dialog, int id) {
		exitRoom();
	}
}
