/*
 * Shows a feed of stories in a recycler view and acts as the view side of a presenter pair.
 * onCreateView creates a WallFeedPresenter around this fragment, passes it the arguments and
 * starts it. The presenter then calls the interface methods below to install the list, adapter,
 * filter panel and add button, and to open dialogs or other screens. User actions go the other
 * way: clicks, dialog choices and activity results become presenter calls. The binding, the
 * presenter, the filter panel, the host listener and the link handler are shared across methods,
 * and event-bus registration in onCreateView is paired with unregistering in onDestroyView.
 */
package app.wall.feed;

import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import app.util.LocalizedStrings;
import com.valtevel.brasarex.ui.wall.content.adapters.StoriesAdapterRecycler;

import filters.FilterPanel;
import filters.LoadableView;

import app.browser.LinkHandler;

import databinding.FragmentWallBinding;

import previews.PreviewView;

import app.links.LinkTarget;

import autoplay.AutoplayStatus;

import popup.OptionsPopup;


import com.hlab.fabrevealmenu.enums.Direction;

import androidx.activity.result.ActivityResult;

import dialogs.DialogUtils;

import obfuscation.strings.runtime.StringDecoder;

import events.EventBus;
import events.ChatEventListener;
import events.EventType;

import brasarex.share.ShareCompleteListener;
import brasarex.share.ShareOptionsView;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.ServerExperiments;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.UniversalLink;
import com.valtevel.brasarex.beans.Vote;
import com.valtevel.brasarex.customviews.SelectionResult;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.ui.search.GeneralSearchActivity;
import com.valtevel.brasarex.ui.survey.SurveyActivity;
import com.valtevel.brasarex.ui.wall.add_comment.AddCommentActivity;
import com.valtevel.brasarex.ui.wall.add_reaction.AddReactionActivity;
import com.valtevel.brasarex.ui.wall.detail_post.DetailPostActivity;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * Implements several callback interfaces at once, so the presenter, filter panel, event bus and
 * share view all call into this single object.
 */
public class WallFragment extends BaseFragment implements StoryListView, MediaView, LoadableView, ChatEventListener,
		ShareCompleteListener {

	/**
	 * Set in onCreateView; onPause, onResume and the other view callbacks use it without a null
	 * check, so they rely on the view having been created.
	 */
	private FragmentWallBinding binding;
	private WallFeedPresenter presenter;
	/**
	 * Null until showStoryList adds a filter panel; onBackPressed hands the back key to it once it
	 * exists.
	 */
	private FilterPanel adapter;
	/**
	 * Supplied by the host through setListener; the add-button and menu handlers call it without a
	 * null check, so it must be set before the user can tap.
	 */
	private MediaListener listener;
	private LinkHandler helper;

	/**
	 * Picks one of three add-button behaviours. With the menu enabled and three categories, a
	 * reveal menu opens upward. With exactly one category, a tap goes straight to that category,
	 * even if the menu is disabled. Otherwise, such as zero categories or three with the menu
	 * disabled, a tap asks the listener for a plain new story.
	 */
	private void configureFabMenu() {
		ArrayList<Category> categories = presenter.getCategories();
		if (presenter.isFabMenuEnabled() && categories.size() > 1) {
			binding.fabMenu.setMenuItems(presenter.buildMenuItems(categories));
			binding.fabMenu.bindAnchorView(binding.addButton);

			// The index i refers to the same captured list that built the menu items, so the item
			// order and the list order must stay the same.
			binding.fabMenu.setOnFABMenuSelectedListener((view, i) -> onMenuItemSelected(categories, view, i));
			binding.fabMenu.setMenuDirection(Direction.UP);
			binding.fabMenu.setTitleVisible(true);
			binding.fabMenu.setShowOverlay(true);
			binding.fabMenu.setOverlayBackground(2131100602);
			binding.fabMenu.setMenuBackground(2131099698);
		} else if (categories.size() == 1) {
			binding.addButton.setOnClickListener((view) -> onSingleItemClicked(categories, view));
		} else {
			binding.addButton.setOnClickListener(this::onAddClicked);
		}
	}

    private void onMenuItemSelected(ArrayList<Category> list, View view, int i) {
        listener.onCategoryClicked(list.get(i));
    }

    private void onSingleItemClicked(ArrayList<Category> list, View view) {
        listener.onCategoryClicked(list.get(0));
    }

	private void onAddClicked(View view) {
		listener.onAddStoryRequested();
	}

	/**
	 * An open menu is closed first and clears pop. If a filter panel exists, its handleBackPressed
	 * result is what gets returned, so pop only decides the result when no panel has been added.
	 */
	@Override
	public boolean onBackPressed() {
		boolean pop = true;

		if (binding != null && binding.fabMenu.isMenuOpen()) {
			binding.fabMenu.closeMenu();
			pop = false;
		}

		if (adapter != null) {
			return adapter.handleBackPressed();
		}
		return pop;
	}

    /**
     * Redirects only when the presenter holds user data; a resolved link is otherwise dropped
     * without feedback.
     */
    private void onLinkResolved(LinkTarget result) {
        if (presenter.getUserData() != null) {
            new UniversalLink("", result.getUrl()).redirection(getActivity());
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container, because the root is returned to the
		// framework, which attaches it.
		binding = FragmentWallBinding.inflate(inflater, container, false);
		EventBus.register(this);
		// The presenter must exist before readArguments and start, and start runs after the
		// arguments are read so it sees them.
		presenter = new WallFeedPresenter(this);
		if (getArguments() != null) {
			presenter.readArguments(getArguments());
			// An embedded feed turns off the fragment's own background.
			if (presenter.isEmbedded()) {
				setBackgroundEnabled(false);
			}
		}
		presenter.start();
		initHelper();
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		// The recycler's video player is released before unregistering, while the binding is still
		// valid.
		binding.recyclerView.releaseExoPlayer();
		EventBus.unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards pause and resume to the recycler view so its media playback follows the
		// fragment lifecycle.
		binding.recyclerView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		binding.recyclerView.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onNoop(String message, String exception) {

	}

	@Override
	public void onShareWith(Story story) {
		presenter.shareStory(story);
	}

	@Override
	public void showDocumentItem(Document item) {
		// The title joins the DOWNLOAD and lowercased VIDEO strings with a space. Only the accept
		// choice is wired, to onDownloadConfirmed.
		DialogUtils.showConfirmDialog(
			(BaseActivity) getActivity(),
			LocalizedStrings.get("DOWNLOAD") + " " + LocalizedStrings.get("VIDEO").toLowerCase(),
			LocalizedStrings.get("WANT_DOWNLOAD"),
			LocalizedStrings.get("ACCEPT"),
			LocalizedStrings.get("CANCEL"),
			(dialog, which) -> onDownloadConfirmed(item, dialog, which)
		);
    }

    private void onDownloadConfirmed(Document item, DialogInterface dialog, int which) {
        presenter.downloadDocument(item);
    }

	@Override
	public void showAreaItem(CompanyArea item) {
		// Opens another wall for the area, passed under the key "group", the same key newInstance
		// uses for its argument.
		Intent intent = new Intent(getActivity(), WallActivity.class);
		intent.putExtra("group", item);
		startActivity(intent);
	}

	@Override
	public void showStoryItem(Story item) {
		// Asks before removing a favourite; the removal goes through the presenter only on accept.
		DialogUtils.showAcceptDialog(
			(BaseActivity) getActivity(),
			LocalizedStrings.get("REMOVE_FAVOURITES"),
			LocalizedStrings.get("MSG_CONFIRM_REMOVE_FAVOURITE"),
			LocalizedStrings.get("ACCEPT"),
			(dialog, which) -> onRemoveFavourite(item, dialog, which)
		);
    }

    private void onRemoveFavourite(Story item, DialogInterface dialog, int which) {
        presenter.removeFavourite(item);
    }

	@Override
	public void showLink(String urlLink, String title) {
		DialogUtils.showInfoDialog(
			(BaseActivity) getActivity(),
			urlLink,
			title,
			LocalizedStrings.get("UNDERSTOOD"),
			AppUtils.primaryColor,
			null
		);
	}

	@Override
	public void showCategoryItem(Category item) {
		listener.onCategoryPicked(item);
	}

	@Override
	public void onFilterSelected(Category category) {
		presenter.filterByCategory(category);
	}

	@Override
	public void showCount(int position) {
		// The layout manager is only installed by showEmpty, so before that call the scroll
		// request is skipped.
		if (binding.recyclerView.getLayoutManager() != null) {
			binding.recyclerView.getLayoutManager().scrollToPosition(position);
		}
	}

	public static WallFragment newInstance(Category category, CompanyArea group) {
		return newInstance(category, group, false);
	}

	/**
	 * Both objects are stored as serializable arguments, and either may be null. The two-argument
	 * overload passes false for inProfile.
	 */
	public static WallFragment newInstance(Category category, CompanyArea group, boolean inProfile) {
		WallFragment fragment = new WallFragment();
		Bundle args = new Bundle();
		args.putSerializable("group", group);
		args.putSerializable("category", category);
		args.putBoolean("InProfile", inProfile);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void showStoryStatus(Story item, String authorId, boolean openReaction) {
		Intent intent = new Intent(getActivity(), AddReactionActivity.class);
		intent.putExtra("post", item);
		intent.putExtra("title", LocalizedStrings.get("NEW_COMMENT"));
		intent.putExtra("ispublic", openReaction);

		if (isAdded() && getActivity() != null) {
			ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(
				getActivity(),
				android.R.anim.fade_in,
				android.R.anim.fade_out
			);
			activityResultHelper.launchWithOptions(intent, this::handleDetailResult, options);
		}
    }

    @Override
	public void showStoryLikes(Story item, String authorId, boolean openReaction) {
		Intent intent = new Intent(getActivity(), AddCommentActivity.class);
		intent.putExtra(StringDecoder.decode(1526295237526877182L), item);
		intent.putExtra("title", LocalizedStrings.get("NEW_COMMENT"));
		intent.putExtra("ispublic", openReaction);

		if (isAdded() && getActivity() != null) {
			ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(
				getActivity(),
				android.R.anim.fade_in,
				android.R.anim.fade_out
			);
			activityResultHelper.launchWithOptions(intent, this::handleDetailResult, options);
		}
    }

    @Override
	public void showStoryComments(Story item, ArrayList users) {
		DialogUtils.showUserList(
			(BaseActivity) getActivity(),
			users,
			(selection) -> onCommentUserSelected(item, selection)
		);
    }

    private boolean onCommentUserSelected(Story item, SelectionResult selection) {
        presenter.selectCommentUser(selection.getId(), item);
        return true;
    }

    @Override
	public void showStoryAction(Story item, String textVote, String customLabel) {
		DialogUtils.showVoteDialog(
			(BaseActivity) getActivity(),
			LocalizedStrings.get("SELECT_VOTE"),
			(selected, alertDialog) -> onVoteSelected(item, selected, alertDialog),
			textVote,
			customLabel
		);
    }

    private void onVoteSelected(Story item, Object selected, AlertDialog alertDialog) {
        // The selected value is cast to Vote, so the dialog must only offer Vote objects or a
        // ClassCastException follows.
        presenter.vote(item, (Vote) selected);
    }

    @Override
	public void showStoryAttachments(Story item, ArrayList otherAttachments) {
		DialogUtils.showUserList(
			(BaseActivity) getActivity(),
			otherAttachments,
			(selection) -> onAttachmentSelected(item, selection)
		);
    }

    private boolean onAttachmentSelected(Story item, SelectionResult selection) {
        presenter.selectAttachment(selection.getId(), item);
        return true;
    }

    @Override
	public void showStoryMedia(Story item, ArrayList attachments) {
		DialogUtils.showUserList(
			(BaseActivity) getActivity(),
			attachments,
			(selection) -> onMediaSelected(item, selection)
		);
    }

    private boolean onMediaSelected(Story item, SelectionResult selection) {
        presenter.selectMedia(selection.getId(), item);
        return true;
    }

    /**
     * Acts only when the holder at that position is a laid-out header holder.
     * findViewHolderForAdapterPosition returns null for positions off screen, and then nothing is
     * shown.
     */
    @Override
	public void showStoryPage(ArrayList mediaList, int position) {
		RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(position);
		if (viewHolder instanceof StoriesAdapterRecycler.HeaderChannelHolder) {
			StoriesAdapterRecycler.HeaderChannelHolder holder = (StoriesAdapterRecycler.HeaderChannelHolder) viewHolder;
			PreviewView view = new PreviewView(getContext());
			view.setData(mediaList);
			// Both the header's close action and a tap on the preview itself close the preview
			// through the presenter.
			holder.bindHeader(view, this::onCloseClicked);
			view.setOnClickListener(this::onCloseClickedAlt);
		}
	}

	private void onCloseClicked(View view) {
		presenter.closePreview();
	}

	private void onCloseClickedAlt(View view) {
		presenter.closePreview();
	}

	/**
	 * Sets up the list: the linear layout manager, refresh colours, pull-to-refresh wired to
	 * reload, and a scroll listener for paging.
	 */
	@Override
	public void showEmpty() {
		LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
		binding.recyclerView.setLayoutManager(linearLayout);
		binding.swipeRefresh.setColorSchemeColors(AppUtils.primaryColor);

		binding.swipeRefresh.setOnRefreshListener(this::reload);
		binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only report positions while scrolling down and more items can be loaded
				if (presenter.canLoadMore() && dy > 0) {
					// Raw counts go to the presenter, which decides whether to load more. For
					// example, 5 visible children, 20 items and first visible 14 are passed as 5,
					// 20, 14.
					int visibleCount = linearLayout.getChildCount();
					int totalCount = linearLayout.getItemCount();
					int firstVisible = linearLayout.findFirstVisibleItemPosition();
					presenter.showReaction(visibleCount, totalCount, firstVisible);
				}
			}
		});
	}

    @Override
	public void showTitle(String surveyId) {
        Intent intent = new Intent(getActivity(), SurveyActivity.class);
        intent.putExtra("survey_id", surveyId);
        activityResultHelper.launch(intent, this::handleWallResult);
    }

    @Override
	public void showStoryMenu(Story story) {
		// The status argument is always the string "0" here, unlike showStoryBanner, which passes
		// none.
		DialogUtils.showEventDialogWithStatus(
			(BaseActivity) getActivity(),
			story.getTitle(),
			LocalizedStrings.get("EVENTS_ATTENDANCE_TEXT"),
			LocalizedStrings.get("EVENTS_BUTTON_CONFIRM"),
			LocalizedStrings.get("EVENTS_BUTTON_REJECT"),
			(dialog, which) -> confirmAttendance(story, dialog, which),
			(dialog, which) -> rejectAttendance(story, dialog, which),
			String.valueOf(0)
		);
	}

	private void confirmAttendance(Story story, DialogInterface dialog, int which) {
		// Attendance is sent as 1 for confirm and 2 for reject, and the dialog is then dismissed
		// by hand.
		presenter.setAttendance(story.getEventId(), story.getIdEventDate(), 1);
		dialog.dismiss();
	}

	private void rejectAttendance(Story story, DialogInterface dialog, int which) {
		presenter.setAttendance(story.getEventId(), story.getIdEventDate(), 2);
		dialog.dismiss();
	}

	@Override
	public void showStoryHeader(
		View view,
		String resourceUri,
		String comment,
		String title,
		String location
	) {
		// The fragment registers as share listener, so a finished share calls onShareCompleted,
		// which reloads the feed.
		ShareOptionsView shareOptionsView = new ShareOptionsView(
			getActivity(),
			view,
			resourceUri,
			comment,
			title,
			location,
			false
		);
		shareOptionsView.setOnShareListener(this);
	}

	@Override
	public void showStoryFooter(String id, String name, String lastName) {
		Intent intent = new Intent(getActivity(), ProfileActivity.class);

		// The profile screen receives a Coworker carrying only id, name and last name.
		Coworker coworker = new Coworker();
		coworker.setId(id);
		coworker.setName(name);
		coworker.setLastName(lastName);

		intent.putExtra("coworker", coworker);
		// Started through the host activity and skipped when the fragment is detached.
		if (getActivity() != null) {
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void openSearch(String text, String area) {
		Intent intent = new Intent(getActivity(), GeneralSearchActivity.class);
		intent.putExtra("text", text);
		intent.putExtra("area", area);
		if (getActivity() != null) {
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void showStoryBanner(Story story) {
		DialogUtils.showEventDialog(
			(BaseActivity) getActivity(),
			story.getTitle(),
			LocalizedStrings.get("EVENTS_ATTENDANCE_TEXT"),
			LocalizedStrings.get("EVENTS_BUTTON_CONFIRM"),
			LocalizedStrings.get("EVENTS_BUTTON_REJECT"),
			(dialog, which) -> confirmBannerAttendance(story, dialog, which),
			(dialog, which) -> rejectBannerAttendance(story, dialog, which)
		);
    }

	private void confirmBannerAttendance(Story story, DialogInterface dialog, int which) {
		presenter.setAttendance(story.getEventId(), story.getIdEventDate(), 1);
		dialog.dismiss();
	}

	private void rejectBannerAttendance(Story story, DialogInterface dialog, int which) {
		presenter.setAttendance(story.getEventId(), story.getIdEventDate(), 2);
		dialog.dismiss();
	}

    @Override
	public void onShareCompleted() {
		reload();
	}

	@Override
	public void showStoryItem(Story story, boolean actionReaction, boolean reloadOnReturn, boolean inProfile) {
        Intent intent = new Intent(getActivity(), DetailPostActivity.class);
        intent.putExtra("postId", story.getId());
        intent.putExtra("catName", AppUtils.getTypeLabel(false, story.getCategoryType()));
        intent.putExtra("actionReaction", actionReaction);
        intent.putExtra("eventId", story.getEventId());
        intent.putExtra("idEventDate", story.getIdEventDate());
        // The confirmation status is sent as a string rather than a number.
        intent.putExtra("status_event", String.valueOf(story.getConfirmed()));
        intent.putExtra("temporalPost", story);
        intent.putExtra("InProfile", inProfile);
        activityResultHelper.launch(intent, data -> handleActivityResult(reloadOnReturn, data));
    }

	@Override
	public void showPreference(ResponseLogin userData) {
		DialogUtils.showUserDialog(
			(BaseActivity) getActivity(),
			userData,
			this::onRetryClicked
		);
    }

    private void onRetryClicked(View view) {
        reload();
    }

    @Override
	public void showLoader() {
		if (getActivity() != null) {
			((BaseActivity) getActivity()).checkVersionUpdate(false);
		}
	}

	@Override
	public void finishLoading() {
		hideLoading3();
		binding.swipeRefresh.setRefreshing(false);
	}

	@Override
	public void showErrorState() {
		binding.addButton.setBackgroundTintList(ColorStateList.valueOf(AppUtils.primaryColor));
		configureFabMenu();
	}

	@Override
	public void errorService(HappyException e) {
		if (getActivity() != null) {
			((BaseActivity) getActivity()).handleError(e);
		}
	}

	@Override
	public boolean handleNotification(EventType event_type, Bundle data) {
		boolean ret = false;
		switch (event_type) {
			case LOGIN_FINISH:
				presenter.onLoginFinished();
				ret = true;
				break;
		}
		return ret;
	}

	private void initHelper() {
		// Created in onCreateView after the presenter starts; openLink depends on it.
		helper = new LinkHandler(getActivity());
	}

	@Override
	public void openLink(String link) {
		// The handler resolves the link asynchronously or directly, and the result reaches
		// onLinkResolved.
		helper.handle(this::onLinkResolved, link);
	}

	@Override
	public void setListener(MediaListener listener) {
		this.listener = listener;
	}

	@Override
	public void showPreview(StoriesAdapterRecycler previewData) {
		// The metrics experiment is applied only for a logged-in user, but the adapter is set
		// either way.
		ResponseLogin loggedUser = ResponseLogin.loadInstance(requireContext());
		if (loggedUser != null) {
			ServerExperiments serverExperiments = ServerExperiments.getInstace(requireContext());
			binding.recyclerView.setMetricsExperiment(serverExperiments.getVisualizations(loggedUser.getId()));
		}
		binding.recyclerView.setAdapter(previewData);
	}

	@Override
	public void setRefreshing(boolean status) {
		// True hides the add button while refreshing; false shows it again.
		if (status) {
			binding.addButton.hide();
		} else {
			binding.addButton.show();
		}
	}

	@Override
	public void setButtonEnabled(boolean status) {
		binding.addButton.setEnabled(status);
	}

	@Override
	public void setAutoplayStatus(AutoplayStatus status) {
		binding.recyclerView.setAutoplayStatus(status);
	}

	@Override
	public void showFilteredList(ArrayList mediaObjects) {
		binding.recyclerView.setMediaObjects(mediaObjects);
	}

	@Override
	public void showStoryList(ArrayList<Category> categories) {
		// Each call builds a new panel, adds it to the container and replaces the field, so back
		// handling uses the latest panel.
		adapter = new FilterPanel(getContext(), categories, this);
		binding.filterContainer.addView(adapter);
	}

	@Override
	public void showStoryViews(ArrayList options, View view) {
		// An empty option list opens no popup.
		if (!options.isEmpty()) {
			OptionsPopup optionsPopup = new OptionsPopup(getActivity(), view);
			optionsPopup.show(options);
		}
	}

	@Override
	public void showEmptyMessage(String message) {
		setEmptyText(message);
		showEmptyView();
	}

	@Override
	public void reload() {
		presenter.reload();
	}

	@Override
	public void refresh() {
		reload();
	}

	@Override
	public void onStoryLoaded(Story story) {
		presenter.addStory(story);
	}

	@Override
	public void showError(String message) {
		DialogUtils.showErrorDialog(getActivity(), LocalizedStrings.get("ERROR"), message);
	}

	@Override
	public void showRetry() {
		showEmptyMessage(LocalizedStrings.get("PULL_TO_RETRY"));
	}

	@Override
	public void showBatteryOptimizationDialog() {
		// The message fills a placeholder in WHITELIST_INFO with a string resource. Accepting
		// opens the system battery-optimization settings.
		DialogUtils.showConfirmDialog(
			(BaseActivity) getActivity(),
			LocalizedStrings.get("OPTIMIZED_APPS"),
			AppUtils.fillPlaceholder(LocalizedStrings.get("WHITELIST_INFO"), getString(2131951648)),
			LocalizedStrings.get("ADD"),
			LocalizedStrings.get("CANCEL"),
			this::openBatterySettings
		);
	}

	private void openBatterySettings(DialogInterface dialog, int which) {
		// Uses the standard Android settings action for apps ignoring battery optimization.
		startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
	}

	@Override
	public void showSubscriptionDialog(String message) {
		// Positive dismisses the hint, and negative confirms the subscription through the
		// presenter.
		DialogUtils.showHintDialog((BaseActivity) getActivity(), message, new DialogUtils.DialogListener() {
			@Override
			public void onPositive() {
				presenter.dismissHint();
			}

			@Override
			public void onNegative() {
				presenter.confirmSubscription();
			}
		}, true);
	}

    private void handleActivityResult(boolean reloadOnReturn, ActivityResult result) {
        handleLoginResult(result, reloadOnReturn);
    }

    /**
     * When reloadOnReturn is true the stories are reloaded and handleDetailResult is skipped, so
     * presenter.onDetailClosed is not called on that path.
     */
    private void handleLoginResult(ActivityResult result, boolean reloadOnReturn) {
        if (reloadOnReturn) {
            presenter.reloadStories();
        } else {
            handleDetailResult(result);
        }
    }

	/**
	 * Result code 109 carries an updated story under "story", which replaces the old one in the
	 * presenter. For any other code, a true "showDialog" extra opens the subscription hint. For
	 * example, code 109 with no data updates nothing, yet onDetailClosed still runs.
	 */
	private void handleDetailResult(ActivityResult result) {
		Intent data = result.getData();
		if (result.getResultCode() == 109) {
			if (data != null) {
				Story story = (Story) data.getSerializableExtra("story");
				presenter.updateStory(story);
			}
		} else {
			if (data != null && data.getBooleanExtra("showDialog", false)) {
				showSubscriptionHint();
			}
		}

		presenter.onDetailClosed();
	}

	private void handleWallResult(ActivityResult result) {
		// Code 105 passes the survey's closing message and title to the presenter; they stay empty
		// when there are no extras, and are null when a key is missing from them. Code 108 reloads
		// the feed, and any other code is ignored.
		if (result.getResultCode() == 105) {
			Intent intent = result.getData();
			if (intent != null) {
				String messageEnd = "";
				String titleEnd = "";
				if (intent.getExtras() != null) {
					messageEnd = intent.getExtras().getString("msg_end");
					titleEnd = intent.getExtras().getString("title_end");
				}

				presenter.onSurveyFinished(messageEnd, titleEnd);
			}
		} else if (result.getResultCode() == 108) {
			presenter.reload();
		}
	}

	/**
	 * Like showSubscriptionDialog, but the negative choice calls presenter.subscribe and the final
	 * flag passed is false.
	 */
	private void showSubscriptionHint() {
		BaseActivity currentActivity = (BaseActivity) getActivity();
		String message = LocalizedStrings.get("SUBSCRIPTION_HINT");
		DialogUtils.showHintDialog(currentActivity, message, new DialogUtils.DialogListener() {
			@Override
			public void onPositive() {
				presenter.dismissHint();
			}

			@Override
			public void onNegative() {
				presenter.subscribe();
			}
		}, false);
	}
}
