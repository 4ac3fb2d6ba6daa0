/*
 * Runs a chat screen: it binds a ChatBinding layout, sends user actions to a presenter, and
 * carries out the presenter's callbacks as dialogs, activity launches and view changes.
 * onCreateView inflates the binding, builds a Merlin connectivity monitor and passes itself and
 * its arguments to presenter.openFragment. Lifecycle methods then bind and unbind the monitor,
 * register and unregister with ValidatorRegistry, and manage a local "manageWritingText" broadcast
 * receiver. Media flows (audio recording, gallery preview, sharing) launch activities through
 * activityResultHelper. Their result handlers clear reloadOnResume so the next onResume skips
 * presenter.loadDraft. Shared fields connect scroll tracking, the videocall menu icon and the
 * upload progress dialog.
 */
package app.chat;

import app.ui.base.BaseFragment;

import databinding.ChatBinding;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.novoda.merlin.Bindable;
import com.novoda.merlin.Connectable;
import com.novoda.merlin.Disconnectable;
import com.novoda.merlin.Merlin;
import com.valtevel.brasarex.AndroidApplication;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Contact;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.LocationEvent;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.beans.MultimediaFile;
import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.customviews.CommentView;
import com.valtevel.brasarex.customviews.RefreshableView;
import com.valtevel.brasarex.customviews.attach.AttachPicker;
import com.valtevel.brasarex.customviews.empty_view.EmptyView;
import com.valtevel.brasarex.customviews.progress_bar.DonutProgress;
import com.valtevel.brasarex.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.ui.record_sound.RecordSoundActivity;
import com.valtevel.brasarex.ui.search.GeneralSearchActivity;
import com.valtevel.brasarex.ui.share.ShareActivity;
import com.valtevel.brasarex.ui.wall.chat.videocall.VideocallActivity;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.AppConstants;
import app.util.AppLifecycleListener;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import app.util.Logger;

import app.validation.Validator;
import app.validation.ValidatorRegistry;

import app.ui.base.ActivityCallbacks;
import app.ui.base.BaseActivity;

import action.ActionFactory;
import messaging.MessageListView;
import share.ShareContent;
import app.util.ImageLoader;
import com.novoda.merlin.NetworkStatus;
import files.FileDetails;
import toolbar.ChatToolbar;
import picker.AttachListener;
import listeners.PermissionCallback;
import views.MessageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.wall.feed.MediaListener;
import app.wall.feed.MediaView;
import androidx.activity.result.ActivityResult;
import dialogs.DialogUtils;
import autoplay.AutoplayStatus;
import popup.OptionsPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements many view and callback interfaces at once, so the presenter, the composer, the attach
 * picker, Merlin and ValidatorRegistry all call back into this single object.
 */
public class ChatFragment extends BaseFragment implements ChatFragmentView, Connectable, Disconnectable, Bindable, ActivityCallbacks, CommentView.CommentListener, MessageListView, MediaView, Validator {

    /**
     * Starts as true and is replaced in onCreate by the "set_has_options_menu" argument;
     * onCreateView then passes it to setHasOptionsMenu.
     */
    private boolean hasOptionsMenu = true;
    protected ChatBinding binding;
    /**
     * Created with the field, so the presenter exists before any lifecycle method runs; nearly
     * every user action ends in a call on it.
     */
    protected ChatView presenter = new ChatPresenter();
    /**
     * Assigned only in dismissDialogs, so the scroll listeners, onScrollToBottomClicked and
     * setUnread need dismissDialogs to have run first.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Set true whenever the last adapter item is completely visible. Set false only when a scroll
     * state change ends elsewhere. isSearchActive returns it.
     */
    private boolean atBottom = true;
    /**
     * Assigned only when onCreateOptionsMenu sees a nonzero current position. showBottomSheet
     * treats null as "menu not built yet".
     */
    private MenuItem videocallMenuItem;
    /**
     * Created once by setupExpandView and placed over the videocall action view; openVideocall
     * uses it as the shared element of the transition.
     */
    private View expandView;
    /**
     * Built in onCreateView, bound in onStart and unbound in onStop; its connect, disconnect and
     * bind callbacks are registered on each onResume.
     */
    private Merlin connectivityMonitor;
    /**
     * Elapsed-realtime timestamp of the last accepted record tap, used by onAddMediaRequested to
     * drop repeated taps.
     */
    private long lastTapTime;
    /**
     * Loaded in onCreateView with infinite repeats, and started on the videocall action view while
     * the current position is 2.
     */
    private Animation spinAnimation;
    /**
     * Each activity-result handler sets this to false, so the onResume that follows a child
     * activity skips loadDraft; onResume then resets it to true, so the skip lasts for one resume
     * only.
     */
    private boolean reloadOnResume = true;
    /**
     * Created together with uploadDialog in scrollToEnd and cleared in hideLoading; while it is
     * null, setProgress ignores updates.
     */
    private DonutProgress uploadProgress;
    private AlertDialog uploadDialog;

    /**
     * Accept handler of the dialog opened by showTypingIndicator.
     */
    private void onNewChatConfirmed(DialogInterface dialog, int which) {
      presenter.clearMessages();
    }

    /**
     * Positive handler of the dialog from openDocument; it dismisses the dialog itself after
     * handing the document to the presenter.
     */
    private void onDownloadConfirmed(Document document, DialogInterface dialog, int which) {
      presenter.showDocument(document);
      dialog.dismiss();
    }

    /**
     * Pull-to-refresh handler registered in dismissDialogs; it asks the presenter for more
     * messages.
     */
    private void onRefresh() {
      presenter.loadMoreMessages();
    }

    /**
     * Jumps to the adapter's last position and hides the button; the button is hidden even when
     * there is no adapter yet.
     */
    private void onScrollToBottomClicked(View view) {
      ChatAdapter adapter = presenter.getAdapter();
      if (adapter != null) {
        layoutManager.scrollToPosition(adapter.getItemCount() - 1);
      }
      binding.scrollDownButton.setVisibility(View.GONE);
    }

  /**
   * Click handler of the videocall action view created in onCreateOptionsMenu.
   */
  private void onVideocallClicked(View view) {
    presenter.showRetry();
  }

  /**
   * measure(0, 0) measures with unspecified specs, so the measured size is known even before a
   * layout pass. Screen coordinates and size then go to showExpandView, which centres the expand
   * view on the action view.
   */
  private void positionExpandView(View actionView) {
    actionView.measure(0, 0);
    int[] pos = new int[2];
    actionView.getLocationOnScreen(pos);
    showExpandView(
        expandView,
        actionView.getMeasuredWidth(),
        actionView.getMeasuredHeight(),
        pos[0],
        pos[1]);
  }

  /**
   * Registered in onResume for the "manageWritingText" action and unregistered in onSetupHook. An
   * isWriting extra of 1 calls onInputActive; any other value, including a missing extra (default
   * 0), calls onInputInactive.
   */
  private final BroadcastReceiver writingReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getIntExtra("isWriting", 0) == 1) {
        onInputActive();
      } else {
        onInputInactive();
      }
    }
  };

    /**
     * Despite its name, this sets up the list: a bottom-anchored layout manager, swipe-refresh
     * colours, per-child refresh on attach, bottom tracking while scrolling, and the scroll-down
     * button.
     */
    @Override
    public void dismissDialogs() {
      binding.scrollDownButton.getBackground().setColorFilter(AppUtils.primaryColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
      layoutManager = new LinearLayoutManager(getActivity());
      // stackFromEnd fills the list from the bottom, so a short chat sits next to the composer as
      // chats usually do.
      layoutManager.setStackFromEnd(true);
      binding.recyclerView.setLayoutManager(layoutManager);
      binding.swipeRefresh.setColorSchemeColors(AppUtils.primaryColor, AppUtils.secondaryColor, AppUtils.accentColor);
      binding.swipeRefresh.setOnRefreshListener(this::onRefresh);
      binding.recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
          // Only children that contain a view with AppConstants.REFRESHABLE_VIEW_ID are refreshed;
          // other rows are left untouched when they reattach.
          RefreshableView refreshableView = view.findViewById(AppConstants.REFRESHABLE_VIEW_ID);
          if (refreshableView != null) {
            refreshableView.refresh();
          }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
      });
      binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
          super.onScrollStateChanged(recyclerView, state);

          // When a scroll settles on the last item, the unread badge is hidden and the presenter's
          // selection goes back to 0. Settling anywhere else marks the list as not at the bottom.
          ChatAdapter adapter = presenter.getAdapter();
          if (adapter != null) {
            // With 20 items the last index is 19; if findLastCompletelyVisibleItemPosition returns
            // 19 the list counts as at the bottom, and if it returns 18 it does not.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
              atBottom = true;
              binding.unreadBadge.setVisibility(View.GONE);
              presenter.setSelection(0);
            } else {
              atBottom = false;
            }
          }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          ChatAdapter adapter = presenter.getAdapter();
          if (adapter != null) {
            if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
              atBottom = true;
              binding.scrollDownButton.setVisibility(View.GONE);
            } else {
              binding.scrollDownButton.setVisibility(View.VISIBLE);
            }
          }
        }
      });
      binding.scrollDownButton.setOnClickListener(this::onScrollToBottomClicked);
    }

    /**
     * Reached only through setRefreshing, which posts it to the UI thread; the flag alone decides
     * loadingView's visibility.
     */
    private void setLoadingVisible(boolean show) {
      if (show) {
        binding.loadingView.setVisibility(View.GONE);
      } else {
        binding.loadingView.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Builds a Contact from the name and phone that showConfirm displayed, then hands it to the
     * presenter.
     */
    private void onShareContactConfirmed(String name, String phone, DialogInterface dialog, int which) {
      Contact contact = new Contact();
      contact.setName(name);
      contact.setPhone(phone);
      presenter.shareContact(contact);
    }

    /**
     * Confirm handler from showEditPrompt; isFile is passed through unchanged to the presenter.
     */
    private void onDeleteMessageConfirmed(MsgChat msg, boolean isFile, DialogInterface dialog, int which) {
      presenter.updateMessage(msg, isFile);
    }

    /**
     * Static, so showAudioPermissionDialog can use it as a method reference for the button that
     * only closes the dialog.
     */
    private static void doNothing(DialogInterface dialog, int which) {
    }

    /**
     * The "package" URI made from the app's own package name opens the system settings page for
     * this app, where the audio permission can be granted. The context is cast to Activity to
     * start it.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
      intent.setData(uri);
      ((Activity) getContext()).startActivity(intent);
    }

    /**
     * Closing the edit preview first cancels the edit in the presenter, then removes the preview
     * container through clearSearch.
     */
    private void onDraftPreviewClosed(View view) {
      presenter.cancelEdit();
      clearSearch();
    }

    /**
     * The dialog title joins the DOWNLOAD string, a space and the lowercased VIDEO string;
     * accepting calls onDownloadConfirmed.
     */
    @Override
    public void openDocument(Document document) {
      DialogUtils.showConfirmDialog((BaseActivity) getActivity(), LocalizedStrings.get("DOWNLOAD") + " " + LocalizedStrings.get("VIDEO").toLowerCase(), LocalizedStrings.get("WANT_DOWNLOAD"), LocalizedStrings.get("ACCEPT"), LocalizedStrings.get("CANCEL"), (dialog, which) -> onDownloadConfirmed(document, dialog, which));
    }

    @Override
    public void clearInput() {
      binding.commentView.clearInput();
    }

    /**
     * Returns atBottom as kept by the scroll listeners from dismissDialogs.
     */
    @Override
    public boolean isSearchActive() {
      return atBottom;
    }

    /**
     * Position 0 hides the unread badge and any other value shows it; the text is always set, so 5
     * displays "5".
     */
    @Override
    public void scrollTo(int position) {
      if (position == 0) {
        binding.unreadBadge.setVisibility(View.GONE);
      } else {
        binding.unreadBadge.setVisibility(View.VISIBLE);
      }
      binding.unreadBadge.setText(String.valueOf(position));
    }

    /**
     * Removes any empty view added by showLoading and shows the list again.
     */
    @Override
    public void refresh() {
      removeEmptyView(binding.getRoot());
      binding.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The recording result goes to onAudioRecorded through activityResultHelper.
     */
    private void startRecordSound() {
      Intent audioIntent = new Intent(getActivity(), RecordSoundActivity.class);
      activityResultHelper.startForResult(audioIntent, result -> onAudioRecorded(result));
    }

    /**
     * Shortcut that keeps the options menu enabled.
     */
    public static ChatFragment newInstance(CompanyArea group, boolean isIndividualChat) {
      return newInstance(group, isIndividualChat, true);
    }

    /**
     * Only "set_has_options_menu" is read in this class; the whole bundle, including "group" and
     * "is_individual", reaches the presenter via openFragment.
     */
    public static ChatFragment newInstance(CompanyArea group, boolean isIndividualChat, boolean hasOptionsMenu) {
      ChatFragment fragment = new ChatFragment();
      Bundle args = new Bundle();
      args.putSerializable("group", group);
      args.putBoolean("is_individual", isIndividualChat);
      args.putBoolean("set_has_options_menu", hasOptionsMenu);
      fragment.setArguments(args);
      return fragment;
    }

    /**
     * Without arguments, hasOptionsMenu keeps its default of true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle args = getArguments();
      if (args != null) {
        hasOptionsMenu = args.getBoolean("set_has_options_menu", true);
      }
    }

    /**
     * Runs only on the first call, while expandView is null. The circle is tinted dark grey and
     * starts invisible. Positioning is posted to the action view's queue so it runs once the view
     * can report its size and place.
     */
    private void setupExpandView(View actionView) {
      if (expandView == null) {
        expandView = new View(getContext());
        Drawable circle = ResourcesCompat.getDrawable(getResources(), R.drawable.circle_primary, null);
        if (circle != null) {
          circle.setTint(ContextCompat.getColor(requireContext(), R.color.darkGreyColor));
          expandView.setBackground(circle);
          expandView.setVisibility(View.INVISIBLE);
        }
        actionView.post(() -> positionExpandView(actionView));
      }
    }

    /**
     * binding is inflated before openFragment and refreshList, because refreshList reaches
     * hideMenuItems and configureComposer, which use binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      binding = ChatBinding.inflate(inflater, container, false);
      this.setHasOptionsMenu(hasOptionsMenu);
      AppLifecycleListener.addListener(this);
      // Turns on all three Merlin callback types; the callbacks themselves are registered later,
      // in onResume.
      connectivityMonitor = new Merlin.Builder().withConnectableCallbacks().withDisconnectableCallbacks().withBindableCallbacks().build(getActivity());
      presenter.openFragment(this, getArguments());
      refreshList();
      // Loaded here with infinite repeats for updateVideocallIcon, which starts it while a call is
      // in progress.
      spinAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
      spinAnimation.setRepeatCount(Animation.INFINITE);
      return binding.getRoot();
    }

  /**
   * The list's player is released before super tears down the view.
   */
  @Override
  public void onDestroyView() {
    binding.recyclerView.releaseExoPlayer();
    super.onDestroyView();
  }

  /**
   * The videocall item is added only when the current position is nonzero. It uses item id 166552
   * and order 1, and an ImageView as its action view so the icon can be tinted and animated.
   */
  @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      if (presenter.getCurrentPosition() != 0) {
        videocallMenuItem = menu.add(0, 166552, 1, "Videocall");
        ImageView actionView = new ImageView(getActivity());
        actionView.setOnClickListener(this::onVideocallClicked);
        videocallMenuItem.setActionView(actionView);
        videocallMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        setupExpandView(actionView);
        updateVideocallIcon();
      }
      super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only RESULT_OK with data is handled; other results are dropped silently. A non-empty
     * "audio_url" goes to the presenter with "audio_duration" (default 0); a null or empty URL
     * shows an error dialog instead.
     */
    private void onAudioRecorded(ActivityResult result) {
      reloadOnResume = false;
      if (result.getResultCode() == Activity.RESULT_OK) {
        Intent intent = result.getData();
        if (intent != null) {
            String urlAudio = intent.getStringExtra("audio_url");
            int duration = intent.getIntExtra("audio_duration", 0);

            if (urlAudio != null && urlAudio.length() != 0) {
                presenter.updateMessageStatus(urlAudio, duration);
            } else {
                DialogUtils.showInfoDialog((BaseActivity) getActivity(), LocalizedStrings.get("ERROR"), LocalizedStrings.get("ERROR_SEND_MULTIMEDIA"));
            }
        }
      }
    }

    /**
     * On result code 145 the host activity is finished, unless it is MainLeftActivity, which stays
     * open.
     */
    private void onExitResult(ActivityResult result) {
      reloadOnResume = false;
      if (result.getResultCode() == 145) {
        if (getActivity() != null && !(getActivity() instanceof MainLeftActivity)) {
          getActivity().finish();
        }
      }
    }

    /**
     * Code 137 only restores the returned text into the composer. Code 138 also passes the
     * returned URI list to showMessages, using an empty list when the extra is missing. Any result
     * without data is ignored.
     */
    private void onImagesResult(ActivityResult result) {
      reloadOnResume = false;
      Intent intent = result.getData();
      if (intent != null) {
        if (result.getResultCode() == 137) {
            showMessage(intent.getStringExtra("message"));
        } else if (result.getResultCode() == 138) {
          ArrayList<String> list = intent.getStringArrayListExtra("uri");
          if (list == null) {
            list = new ArrayList<>();
          }
          showMessage(intent.getStringExtra("message"));
          presenter.showMessages(list);
        }
      }
    }

    /**
     * Unlike onImagesResult, code 138 sends only the first returned URI through sendImage; if the
     * "uri" extra is missing, only the text is restored.
     */
    private void onShareResult(ActivityResult result) {
      reloadOnResume = false;
      Intent intent = result.getData();
      if (intent != null) {
        if (result.getResultCode() == 137) {
            showMessage(intent.getStringExtra("message"));
        } else if (result.getResultCode() == 138) {
          showMessage(intent.getStringExtra("message"));

          ArrayList<String> list = intent.getStringArrayListExtra("uri");
          if (list != null) {
            Uri uri = Uri.parse(list.get(0));
            presenter.sendImage(uri);
          }
        }
      }
    }

    /**
     * Each element is cast to Uri and wrapped as a MultimediaFile whose extension comes from the
     * URI path. The gallery gets the current composer text and opens at position 0; its result
     * goes to onImagesResult.
     */
    @Override
    public void updateList(ArrayList list) {
      ArrayList<MultimediaFile> multimediasUri = new ArrayList<>();
      for (int i = 0; list.size() > i; i++) {
        Uri uri = (Uri) list.get(i);
        multimediasUri.add(new MultimediaFile(uri.toString(), AppUtils.getFileExtension(uri.getPath()), true));
      }

      Intent intent = new Intent(getActivity(), FullScreenImageGalleryActivity.class);
      intent.putExtra("KEY_IMAGES", multimediasUri);
      intent.putExtra("KEY_POSITION", 0);
      intent.putExtra("message",binding.commentView.getText());
      intent.putExtra("KEY_COMMENTVIEW", true);
      activityResultHelper.startForResult(intent, result -> onImagesResult(result));
    }

    /**
     * If permission is granted, recording starts at once without the tap debounce; if it is
     * denied, the settings dialog from showAudioPermissionDialog appears.
     */
    private void requestAudioPermission() {
        ActionFactory.DefaultAction action = ActionFactory.create();
        action.setListener(new PermissionCallback() {
            @Override
            public void onGranted() {
                startRecordSound();
            }

            @Override
            public void onDenied(List deniedPermissions) {
                showAudioPermissionDialog();
            }
        });
        action.addPermission(Manifest.permission.RECORD_AUDIO);
        action.setNegativeLabel(LocalizedStrings.get("CLOSE"));
        action.setPositiveLabel(LocalizedStrings.get("SETTINGS"));
        action.run();
    }

    /**
     * Debounce only applies when permission is already held: a tap at 5000 ms followed by one at
     * 5600 ms is dropped (600 < 1000), while one at 6100 ms is accepted. lastTapTime moves only on
     * accepted taps. Without a context, nothing happens.
     */
    @Override
    public void onAddMediaRequested() {
        if (getContext() != null) {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                if (SystemClock.elapsedRealtime() - lastTapTime < 1000) {
                    return;
                }
                lastTapTime = SystemClock.elapsedRealtime();
                startRecordSound();
            } else {
                requestAudioPermission();
            }
        }
    }

    /**
     * Position 1 shows the tinted static icon and stops the spinner; position 2 shows the status
     * icon and spins it; other values leave the icon as it is. videocallMenuItem must already
     * exist.
     */
    private void updateVideocallIcon() {
        if (presenter.getCurrentPosition() == 1) {
            ((ImageView) videocallMenuItem.getActionView()).setImageResource(R.drawable.ic_videocall_new);
            ((ImageView) videocallMenuItem.getActionView()).setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            videocallMenuItem.getActionView().clearAnimation();
        }

        if (presenter.getCurrentPosition() == 2) {
            ((ImageView) videocallMenuItem.getActionView()).setImageResource(R.drawable.videocall_status);
            videocallMenuItem.getActionView().startAnimation(spinAnimation);
        }
    }

    /**
     * If the network is down when Merlin binds, the same path as a later disconnect runs.
     */
    @Override
    public void onBind(NetworkStatus status) {
        Logger.log("Merlin", "Bindeado");
        if (!status.isConnected()) {
            onDisconnect();
        }
    }

    /**
     * On reconnect the presenter hides its menu and then shows the media menu, in that order.
     */
    @Override
    public void onConnect() {
        Logger.log("Merlin", "Conectado");
        presenter.hideMenu();
        presenter.showMediaMenu();
    }

    /**
     * A disconnect only passes false to setRefreshing.
     */
    @Override
    public void onDisconnect() {
        Logger.log("Merlin", "Desconectado");
        setRefreshing(false);
    }

    /**
     * Chat state is saved before the keyboard is hidden and the list's playback is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.saveChatState();
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideKeyboard();
        }
        binding.recyclerView.onPause();
    }

    /**
     * Merlin callbacks are registered again on every resume. The reloadOnResume check comes before
     * the reset, so only a resume right after an activity result skips loadDraft.
     */
    @Override
    public void onResume() {
        super.onResume();
        connectivityMonitor.registerConnectable(this);
        connectivityMonitor.registerDisconnectable(this);
        connectivityMonitor.registerBindable(this);
        if (reloadOnResume) {
            presenter.loadDraft();
        }
        reloadOnResume = true;
        presenter.showNewMessages();
        if (getContext() != null) {
            // Listens for the typing broadcasts handled by writingReceiver.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(writingReceiver, new IntentFilter("manageWritingText"));
        }
        binding.recyclerView.onResume();
    }

    /**
     * Binding Merlin here and unbinding in onStop limits connectivity callbacks to the visible
     * period; the validator is registered for the same span.
     */
    @Override
    public void onStart() {
        super.onStart();
        connectivityMonitor.bind();
        ValidatorRegistry.register(this);
    }

    /**
     * Undoes onStart in reverse and then calls presenter.hideRetry.
     */
    @Override
    public void onStop() {
        super.onStop();
        connectivityMonitor.unbind();
        ValidatorRegistry.unregister(this);
        presenter.hideRetry();
    }

    /**
     * Asks the presenter to show its placeholder.
     */
    @Override
    public void loadMore() {
        presenter.showPlaceholder();
    }

    /**
     * Asks the presenter to show the emoji picker, then rebuilds the composer through
     * hideMenuItems.
     */
    @Override
    public void refreshList() {
        presenter.showEmojiPicker();
        hideMenuItems();
    }

    /**
     * The action bar's custom view is cast to ChatToolbar. A null drawable from
     * DeviceInfo.getStatusDrawable leaves the availability indicator unchanged.
     */
    @Override
    public void setPosition(int latestStatus) {
        if (getActivity() != null) {
            ActionBar supportActionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                ImageView userAvailabilityView = ((ChatToolbar) supportActionBar.getCustomView()).getUserAvailabilityView();
                Drawable drawable = DeviceInfo.getStatusDrawable(getActivity(), latestStatus);
                if (drawable != null) {
                    userAvailabilityView.setVisibility(View.VISIBLE);
                    new ImageLoader(getActivity()).target(userAvailabilityView).loadDrawable(drawable);
                }
            }
        }
    }

    /**
     * Hands the shared content to the presenter.
     */
    @Override
    public void setShareContent(ShareContent shareContent) {
        presenter.setPresenter(shareContent);
    }

    /**
     * Passes the objects straight to the list for its media handling.
     */
    @Override
    public void showMessageList(ArrayList mediaObjects) {
        binding.recyclerView.setMediaObjects(mediaObjects);
    }

    @Override
    public void setListener(MediaListener listener) {

    }

    /**
     * Returns null while the fragment has no context.
     */
    @Override
    public ClipboardManager getClipboardManager() {
        if (getContext() != null) {
            return (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return null;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Each call adds another sticky-header decoration built from this adapter.
     */
    @Override
    public void setChatAdapter(ChatAdapter adapter) {
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.addItemDecoration(new StickyHeaderDecoration(recyclerView, adapter));
    }

    @Override
    public void setAdapter(ChatAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Hands the autoplay status to the list view.
     */
    @Override
    public void setScrollListener(AutoplayStatus status) {
        binding.recyclerView.setAutoplayStatus(status);
    }

    /**
     * The name fills the placeholder in NEW_INDIVIDUAL_CHAT_MSG; accepting calls
     * onNewChatConfirmed.
     */
    @Override
    public void showTypingIndicator(String name) {
        DialogUtils.showConfirmDialog((BaseActivity) getActivity(), LocalizedStrings.get("NEW_INDIVIDUAL_CHAT"), AppUtils.fillPlaceholder(LocalizedStrings.get("NEW_INDIVIDUAL_CHAT_MSG"), name), LocalizedStrings.get("ACCEPT"), LocalizedStrings.get("CANCEL"), (dialog, which) -> onNewChatConfirmed(dialog, which));
    }

    /**
     * "XXX" in the localized text becomes "name - phone", so "Sales" and "555" display "Sales -
     * 555".
     */
    @Override
    public void showConfirm(String name, String phone) {
        DialogUtils.showConfirmDialog((BaseActivity) getActivity(), LocalizedStrings.get("SHARE_CONTACT"), LocalizedStrings.get("SURE_TO_SHARE_CONTACT").replace("XXX", name + " - " + phone), LocalizedStrings.get("SHARE_BUTTON_CAPITALIZE"), LocalizedStrings.get("CANCEL"), (dialog, which) -> onShareContactConfirmed(name, phone, dialog, which));
    }

    @Override
    public void openProfile(Coworker coworker) {
      Intent intent = new Intent(getContext(), ProfileActivity.class);
      intent.putExtra("coworker", coworker);
      startActivity(intent);
    }

    /**
     * Returns the mentions currently held by the composer.
     */
    @Override
    public ArrayList getSelectedItems() {
        return binding.commentView.getMentions();
    }

    @Override
    public void showAlert(String title, String message) {
        if (getActivity() != null) {
            DialogUtils.showInfoDialog((BaseActivity) getActivity(), title, message);
        }
    }

    /**
     * Returns false when the presenter reports that typeString and areaObjectId name the chat on
     * screen, and true otherwise; value is not used. This is active only between onStart and
     * onStop.
     */
    @Override
    public boolean validate(String areaObjectId, String typeString, int value) {
        return !presenter.isCurrentChat(typeString, areaObjectId);
    }

    /**
     * Opens the URL with ACTION_VIEW; if no app can handle it, the exception is caught and nothing
     * is shown.
     */
    @Override
    public void showToast(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Launches the general search with the given text and an "area" extra of "-7".
     */
    @Override
    public void showSnackbar(String text) {
        Intent intent = new Intent(getContext(), GeneralSearchActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("area", String.valueOf(-7));
        startActivity(intent);
    }

    /**
     * Sets up hashtag and mention handling in the composer again.
     */
    @Override
    public void hideSnackbar() {
        binding.commentView.initHashMentions(getActivity());
    }

    /**
     * AndroidApplication.imageViewerMode is set to 1 before the viewer opens. A single file is
     * previewed with the composer text, and the result goes to onImagesResult.
     */
    @Override
    public void onMediaSelected(Uri uri) {
      AndroidApplication.imageViewerMode = 1;
      ArrayList<MultimediaFile> multimediasUri = new ArrayList<>();
      multimediasUri.add(new MultimediaFile(uri.toString(), AppUtils.getFileExtension(uri.getPath()), true));

      Intent intent = new Intent(getActivity(), FullScreenImageGalleryActivity.class);
      intent.putExtra("KEY_IMAGES", multimediasUri);
      intent.putExtra("KEY_POSITION", 0);
      intent.putExtra("message",binding.commentView.getText());
      intent.putExtra("KEY_COMMENTVIEW", true);
      activityResultHelper.startForResult(intent, result -> onImagesResult(result));
    }

    /**
     * expandView is the shared element, and showExpandView gave it the transition name "expand";
     * this needs setupExpandView to have run.
     */
    @Override
    public void openVideocall(String url, String areaId, String meetingRoom) {
      Intent intent = new Intent(getActivity(), VideocallActivity.class);
      intent.putExtra("key_url", url);
      intent.putExtra("area_id", areaId);
      intent.putExtra("meeting_room", meetingRoom);
      FragmentActivity activity = getActivity();
      View view = expandView;
      startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, view.getTransitionName()).toBundle());
    }

    /**
     * Shows the message in messageDetailView.
     */
    @Override
    public void copyMessage(MsgChat msgChat) {
        binding.messageDetailView.show(msgChat);
    }

    /**
     * Id 9440568 is the id editMessage gives its preview container; only the first match is
     * removed, then the loop stops.
     */
    @Override
    public void clearSearch() {
        // Removes the edit preview added by editMessage
        for (int i = 0; i < binding.messageContainer.getChildCount(); i++) {
            View childAt = binding.messageContainer.getChildAt(i);
            if (childAt.getId() == 9440568) {
                binding.messageContainer.removeView(childAt);
                break;
            }
        }
    }

    /**
     * Any earlier preview is removed first, so at most one edit preview exists. The preview is a
     * 50 dp side-margined MessageView with a close icon at its top end. It is inserted at index 0
     * of messageContainer, above its other children.
     */
    @Override
    public void editMessage(MsgChat msgChat) {
        clearSearch();
        RelativeLayout viewContainer = new RelativeLayout(getContext());
        viewContainer.setId(9440568);
        MessageView messageView = new MessageView(getContext());
        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DeviceInfo.dpToPx(50), 0, DeviceInfo.dpToPx(50), 0);
        messageView.setLayoutParams(params);
        messageView.bind(msgChat, presenter.getMessageBody(msgChat));

        ImageView deleteButton = new ImageView(getContext());
        Drawable closeIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_capture, null);
        if (closeIcon != null) {
            closeIcon.setColorFilter(getResources().getColor(R.color.black_80pc_color), PorterDuff.Mode.SRC_ATOP);
            deleteButton.setImageDrawable(closeIcon);
        }
        RelativeLayout.LayoutParams deleteParams =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteButton.setLayoutParams(deleteParams);
        viewContainer.addView(messageView);
        viewContainer.addView(deleteButton);
        // setPadding takes pixels, so this is 8 px rather than 8 dp.
        viewContainer.setPadding(0, 8, 0, 0);

        binding.messageContainer.addView(viewContainer, 0);

        deleteButton.setOnClickListener(this::onDraftPreviewClosed);
    }

    /**
     * Skipped when the fragment is not added, since configureComposer needs the host activity and
     * the binding.
     */
    @Override
    public void hideMenuItems() {
      if (isAdded()) {
        configureComposer(presenter.isRecording());
      }
    }

    /**
     * DELETE is both the title and the confirm label; the given title is the message. Confirming
     * calls onDeleteMessageConfirmed.
     */
    @Override
    public void showEditPrompt(String title, MsgChat msgChat, boolean isFile) {
        DialogUtils.showTwoButtonDialog(
            (BaseActivity) getActivity(),
            LocalizedStrings.get("DELETE"),
            title,
            LocalizedStrings.get("DELETE"),
            (dialog, which) -> onDeleteMessageConfirmed(msgChat, isFile, dialog, which));
    }

    /**
     * When the flag is true, the composer is fully configured: attach shown, reaction hidden,
     * hint, listeners and mentions set, and send enabled only when no upload is pending. When
     * false, it only shows the presenter's message text with the true flag.
     */
    public void configureComposer(boolean recordSoundVisible) {
      if (recordSoundVisible) {
        binding.commentView.setAttachButtonVisible(true);
        binding.commentView.setReactionButtonVisible(false);
        binding.commentView.setHint(LocalizedStrings.get("PLACEHOLDER_CHAT"));
        binding.commentView.setICommentView(this);
        binding.commentView.getTextView().configure(this, 0);
        binding.commentView.initHashMentions(getActivity());
        binding.commentView.showMessage(LocalizedStrings.get("CHAT_CREATE_DISABLED"), false);
        binding.commentView.setSendEnabled(!presenter.hasPendingUpload());
        binding.commentView.setGroup(presenter.getGroupId());
      } else {
        String message = presenter.getMessageText();
        binding.commentView.showMessage(message, true);
      }
    }

    /**
     * Reuses an existing EmptyView when there is one. Otherwise a new one is inserted two slots
     * before the end of the root, so a root with 5 children gets it at index 3. The list is hidden
     * in both cases.
     */
    @Override
    public void showLoading() {
        EmptyView emptyView = findEmptyView(binding.getRoot());
        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
            ViewGroup.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(params);
            binding.getRoot().addView(emptyView, binding.getRoot().getChildCount() - 2);
        }

        emptyView.setContent(LocalizedStrings.get("CHAT_EMPTY_MSG"), R.drawable.no_msgs_long);
        binding.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Dismisses the upload dialog and clears both references, so later setProgress calls do
     * nothing.
     */
    @Override
    public void hideLoading() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        uploadProgress = null;
        uploadDialog = null;
    }

  /**
   * Guarded against a null presenter before calling showCamera.
   */
  public void releasePresenter() {
    if (presenter != null) {
      presenter.showCamera();
    }
  }

  /**
   * Two-button dialog with ACCEPT as the confirm label; the caller's listener handles the click.
   */
  @Override
    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener) {
        DialogUtils.showTwoButtonDialog((BaseActivity) getActivity(), title, message, LocalizedStrings.get("ACCEPT"), listener);
    }

    /**
     * The picker gets option ids 101 to 106 and the presenter's message count. Images and camera
     * photos go to updateList, videos go to setSearchResults, documents are confirmed first, and
     * photos and locations go straight to the presenter.
     */
    @Override
    public void onAttachRequested() {
        ArrayList<Integer> list = new ArrayList<>(Arrays.asList(101, 102, 103, 104, 105, 106));
        new AttachPicker.Builder(getActivity(), list, 3, 2, presenter.getMessageCount(), 1, true, true).withCallback(new AttachListener() {
            @Override
            public void onPhotoSelected(Uri image) {
                presenter.openUri(image);
            }

            @Override
            public void onImagesSelected(ArrayList list) {
                updateList(list);
            }

            @Override
            public void onVideosSelected(ArrayList list) {
                setSearchResults(list);
            }

            @Override
            public void onDocumentSelected(Uri image) {
                // No dialog appears if the activity is gone or FileDetails cannot read the URI.
                // The confirm text is filled with the file name and the presenter's user id.
                if (getActivity() != null) {
                    FileDetails details = FileDetails.fromUri(getActivity(), image);
                    if (details != null) {
                        DialogUtils.showConfirmDialog((BaseActivity) getActivity(), LocalizedStrings.get("SHARE_DOCUMENT"), AppUtils.fillTwoPlaceholders(LocalizedStrings.get("SURE_TO_SHARE_DOC"), details.getName(), presenter.getUserId()), LocalizedStrings.get("SEND"), LocalizedStrings.get("CANCEL"), (dialog, which) -> sendDocument(image, dialog, which));
                    }
                }
            }

            // Runs from the document confirm dialog and sends the file through the presenter.
            private void sendDocument(Uri image, DialogInterface dialog, int which) {
                presenter.sendFile(image);
            }

            @Override
            public void onLocationSelected(LocationEvent location) {
                presenter.showLocation(location);
            }

            @Override
            public void onCameraPhoto(Uri uri) {
                // A single camera photo is wrapped in a list so it takes the same gallery path as
                // picked images.
                ArrayList<Uri> list = new ArrayList<>();
                list.add(uri);
                updateList(list);
            }

            @Override
            public void onVideoSelected(Uri image) {
                // A single video is wrapped in a list; setSearchResults previews only its first
                // element.
                ArrayList<Uri> list = new ArrayList<>();
                list.add(image);
                setSearchResults(list);
            }
        }).show();
    }

    /**
     * The context is cast to Activity to anchor the popup at the given view.
     */
    @Override
    public void showMenu(ArrayList menus, View view) {
        new OptionsPopup((Activity) getContext(), view).show(menus);
    }

    /**
     * If the videocall item does not exist yet, the menu is invalidated so onCreateOptionsMenu
     * runs again and may create it; otherwise only the icon is updated.
     */
    @Override
    public void showBottomSheet() {
        if (getActivity() != null) {
            if (videocallMenuItem == null) {
                getActivity().invalidateOptionsMenu();
            } else {
                updateVideocallIcon();
            }
        }
    }

    /**
     * The error goes to the host activity only while it is alive and not finishing or destroyed.
     */
    @Override
    public void errorService(HappyException e) {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            ((BaseActivity) getActivity()).handleError(e);
        }
    }

    /**
     * Under the same activity check, this sets the loading text, shows the base loading state and
     * stops any running pull-to-refresh spinner.
     */
    @Override
    public void showLoadingText(String message) {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            setLoadingMessage(message);
            showLoading2();

            if (binding.swipeRefresh.isRefreshing()) {
                binding.swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Posts to the UI thread because callers such as Merlin's disconnect callback may run on
     * another thread; without an activity the call is dropped.
     */
    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> setLoadingVisible(isRefreshing));
        }
    }

    /**
     * Only the first element is previewed, cast to Uri; the result goes to onShareResult rather
     * than onImagesResult.
     */
    @Override
    public void setSearchResults(ArrayList list) {
      ArrayList<MultimediaFile> multimediasUri = new ArrayList<>();
      multimediasUri.add(new MultimediaFile(((Uri) list.get(0)).toString(), AppUtils.getFileExtension(((Uri) list.get(0)).getPath()), true));

      Intent intent = new Intent(getActivity(), FullScreenImageGalleryActivity.class);
      intent.putExtra("KEY_IMAGES", multimediasUri);
      intent.putExtra("KEY_POSITION", 0);
      intent.putExtra("message",binding.commentView.getText());
      intent.putExtra("KEY_COMMENTVIEW", true);
      activityResultHelper.startForResult(intent, result -> onShareResult(result));
    }

    /**
     * Opens the wall for the given group.
     */
    @Override
    public void showCompanyInfo(CompanyArea group) {
      Intent intent = new Intent(getActivity(), WallActivity.class);
      intent.putExtra("group",  group);
      startActivity(intent);
    }

    /**
     * ShareActivity's result goes to onExitResult, which can finish the host activity.
     */
    @Override
    public void showMessageDetail(MsgChat chat) {
      Intent intent = new Intent(getActivity(), ShareActivity.class);
      intent.putExtra("MsgChat", chat);
      intent.putExtra("share_open_destination", true);
      activityResultHelper.startForResult(intent, result -> onExitResult(result));
    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onCameraRequested() {

    }

    @Override
    public void onStoryLoaded(Story story) {

    }

    /**
     * Scrolls the list to the given position; needs layoutManager from dismissDialogs.
     */
    @Override
    public void setUnread(int position) {
      layoutManager.scrollToPosition(position);
    }

    /**
     * ACCEPT only closes the dialog through doNothing, while SETTINGS opens this app's settings
     * page through openAppSettings.
     */
    private void showAudioPermissionDialog() {
      DialogUtils.showConfirmDialogWithCancel((BaseActivity) getContext(), LocalizedStrings.get("WARNING"), LocalizedStrings.get("NOT_PERMISSION_AUDIO"), LocalizedStrings.get("ACCEPT"), LocalizedStrings.get("SETTINGS"),  ChatFragment::doNothing , this::openAppSettings, false);
    }

    /**
     * The cursor goes to the end of the restored text. Mentions are set up again before the saved
     * mentions are applied, since setMentions works on the object from getHashMentions.
     */
    @Override
    public void restoreDraft(Draft draft) {
      binding.commentView.setText(draft.getComment());
      binding.commentView.setSelection(draft.getComment().length());
      binding.commentView.initHashMentions(getActivity());
      binding.commentView.getHashMentions().setMentions(draft.getMentions());
    }

    /**
     * Replaces the composer text; the result handlers use it to restore the message typed before
     * leaving.
     */
    @Override
    public void showMessage(String text) {
        binding.commentView.setText(text);
    }

    /**
     * The reaction is ignored; only the emoji reaches the presenter.
     */
    @Override
    public void onSendComment(Reaction reaction, String emoji) {
        presenter.showTitle(emoji);
    }

    /**
     * Builds a non-cancelable dialog with a donut progress view and keeps uploadProgress for
     * setProgress. The RelativeSizeSpan enlarges only the UPLOADING_IMAGES part, from 0 to its
     * length, by 1.2 times.
     */
    @Override
    public void scrollToEnd() {
      if (getActivity() != null) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_upload_donut, null);
        TextView uploadLabel = view.findViewById(R.id.upload_text);
        uploadProgress = view.findViewById(R.id.upload_progress);

        uploadProgress.setTextColor(AppUtils.primaryColor);
        uploadProgress.setFinishedStrokeColor(AppUtils.primaryColor);

        String message = LocalizedStrings.get("UPLOADING_IMAGES") + "\n\n" + LocalizedStrings.get("UPLOADING_MSG");
        uploadProgress.setTextSize(25);
        SpannableString str = new SpannableString(message);
        str.setSpan(new RelativeSizeSpan(1.2f), 0, LocalizedStrings.get("UPLOADING_IMAGES").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        uploadLabel.setText(str);
        builder.setView(view);
        builder.setCancelable(false);

        uploadDialog = builder.create();
        uploadDialog.show();
  }
    }

    /**
     * Updates the donut only while the upload dialog from scrollToEnd is active.
     */
    @Override
    public void setProgress(float progress) {
      if (uploadProgress != null) {
        uploadProgress.setProgress(progress);
      }
    }

    /**
     * Called by writingReceiver when isWriting is 1.
     */
    @Override
    public void onInputActive() {
      presenter.scrollToTop();
    }

    /**
     * Called by writingReceiver for any other isWriting value.
     */
    @Override
    public void onInputInactive() {
      presenter.showFilePicker();
    }

    /**
     * Returns the composer's current text.
     */
    @Override
    public String getText2() {
        return binding.commentView.getText();
    }

  /**
   * The view is added to the activity's content frame at size 0x0. Its margins put it at the
   * action view's centre: x 900 with width 96 gives leftMargin 948, and y 60 with height 96 gives
   * topMargin 108. The casts assume the container produced FrameLayout layout params.
   */
  public void showExpandView(
      View expandView, int actionViewWidth, int actionViewHeight, int actionViewX, int actionViewY) {
    ViewGroup content =
        requireView().getRootView().findViewById(android.R.id.content);
    content.addView(expandView, new ViewGroup.LayoutParams(0, 0));
    expandView.setTransitionName("expand");
    ((FrameLayout.LayoutParams) expandView.getLayoutParams()).leftMargin =
        (actionViewX + (actionViewWidth / 2));
    ((FrameLayout.LayoutParams) expandView.getLayoutParams()).topMargin =
        (actionViewY + (actionViewHeight / 2));
    expandView.requestLayout();
  }

  /**
   * Tears down what the other lifecycle methods set up: the typing receiver from onResume and the
   * lifecycle listener from onCreateView. presenter.showGallery runs first.
   */
  @Override
    public void onSetupHook() {
        super.onSetupHook();
        presenter.showGallery();
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(writingReceiver);
        }
        AppLifecycleListener.unregister(this);
    }

    /**
     * Clears the base loading state and stops any running pull-to-refresh spinner.
     */
    @Override
    public void finishLoading() {
        hideLoading3();
        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }
}
