/*
 * Shows one company area as a strip of category tabs and swaps a matching child fragment into the
 * content container whenever a tab is picked. An AreaWallPresenterImpl is built in onCreateView
 * and drives the screen through the AreaWallView callbacks: setupTabs, showCategoryWithoutTabs,
 * showWallWithTitle or showFallbackFragment. Tab selection, selectCategoryById and
 * showCategoryFragment share three pieces of state: currentFragment, pendingCategoryId and the
 * one-shot selectionEnabled flag. When the menu is overridden, an options menu is built whose
 * notifications item can spin. Story and event composers are launched for a result, and a created
 * story is fed back into the current feed.
 */
package wall.area;

import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

import databinding.AreaWallBinding;
import databinding.ItemCategoryTabBinding;

import whatsup.WhatsupHelper;
import whatsup.WhatsupCallbacks;

import app.util.DeviceInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.ui.events.event_create.AddEventActivity;
import com.valtevel.brasarex.ui.login.login.LoginActivity;
import com.valtevel.brasarex.ui.notifications.NotificationsActivity;
import com.valtevel.brasarex.ui.personal_groups.settings.SettingsGroupActivity;
import com.valtevel.brasarex.ui.search.GeneralSearchActivity;
import com.valtevel.brasarex.ui.settings.SettingsActivity;
import com.valtevel.brasarex.ui.wall.add_story.AddStoryActivity;
import com.valtevel.brasarex.ui.working_hours.wh_introduction.WorkingHoursIntroductionActivity;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import dialogs.DialogUtils;

import app.menu.MenuBuilder;
import app.chat.ChatFragment;
import app.wall.feed.MediaListener;
import app.wall.feed.MediaView;
import messaging.MessageListView;
import share.ShareContent;
import callbacks.WallCallbacks;
import app.category.CategoryTypes;
import provider.CategoryFragmentProvider;
import emptyarea.EmptyAreaFragment;
import profile.ProfileHost;
import profile.ProfileArgs;
import androidx.activity.result.ActivityResult;
import events.EventBus;
import events.ChatEventListener;
import events.EventType;
import notifications.NotificationHelper;
import notifications.NotificationListener;

import java.util.ArrayList;
import java.util.List;

public class AreaWallFragment extends BaseFragment implements AreaWallView, MediaListener,
    NotificationListener, ChatEventListener {
  /**
   * Created in onCreateView, so every method that reads it needs the view to have been created
   * first.
   */
  private AreaWallPresenter presenter;
  private AreaWallBinding binding;
  private WallCallbacks callbacks;
  /**
   * Loaded by initAnimation and handed to the notifications menu item; it stays null until the
   * presenter calls initAnimation.
   */
  private Animation spinAnimation;
  /**
   * Action item returned by addNotificationsItem; it stays null when the area has no id or no menu
   * is built, and checkPendingWork uses that null as a gate.
   */
  private MenuItem menuItem;
  /**
   * One-shot switch: selectCategoryById sets it false after it has already shown a fragment, so
   * the tab listener skips a second build and then turns it back on.
   */
  private boolean selectionEnabled = true;
  /**
   * Read from the arguments in onCreateView (default true) and passed to setHasOptionsMenu.
   */
  private boolean overrideActivityMenu;
  /**
   * Id of a subcategory whose parent tab was selected; showCategoryFragment shows this category
   * once and then resets it to empty, which means no pending id.
   */
  private String pendingCategoryId = "";

  /**
   * Child fragment last put in contentContainer; it gets onSetupHook before it is replaced or the
   * host is destroyed, and it receives delegated back presses.
   */
  public Fragment currentFragment;

  /**
   * Stores the flags under keys that differ from the parameter names: copy becomes "activeTab",
   * openc "defaultChat" and opens "defaultDocuments". The override flag is left out, so
   * onCreateView falls back to true and the menu is built.
   */
  public static AreaWallFragment newInstance(CompanyArea area, boolean copy, boolean openc,
      boolean opens, int categoryGroupId, ShareContent shareContent) {
    AreaWallFragment areaWallFragment = new AreaWallFragment();
    Bundle args = new Bundle();
    args.putSerializable("area", area);
    args.putBoolean("activeTab", copy);
    args.putBoolean("defaultChat", openc);
    args.putBoolean("defaultDocuments", opens);
    args.putInt("category_id", categoryGroupId);
    args.putSerializable("share_content", shareContent);
    areaWallFragment.setArguments(args);
    return areaWallFragment;
  }

  /**
   * Same bundle as newInstance, plus an explicit override_activity_menu flag that decides whether
   * this fragment replaces the host's options menu.
   */
  public static AreaWallFragment newInstanceWithMenuOption(CompanyArea area, boolean copy,
      boolean openc, boolean opens, int categoryGroupId, ShareContent shareContent,
      boolean overrideActivityMenu) {
    AreaWallFragment areaWallFragment = new AreaWallFragment();
    Bundle args = new Bundle();
    args.putSerializable("area", area);
    args.putBoolean("activeTab", copy);
    args.putBoolean("defaultChat", openc);
    args.putBoolean("defaultDocuments", opens);
    args.putInt("category_id", categoryGroupId);
    args.putSerializable("share_content", shareContent);
    args.putBoolean("override_activity_menu", overrideActivityMenu);
    areaWallFragment.setArguments(args);
    return areaWallFragment;
  }

  /**
   * The listener is attached before any tab exists, and tabs are added unselected. Nothing is
   * shown until selectCategoryById, or the user, selects a tab.
   */
  @Override public void setupTabs(String categoryId, String areaTitle) {
    setActionBarTitle(areaTitle);
    binding.tabLayout.setSmoothScrollingEnabled(true);
    binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      // Highlights the title of the selected tab, then chooses which category's fragment to show.
      @Override public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
          View view = tab.getCustomView().findViewById(R.id.title);
          TextViewCF tagTextView = (TextViewCF) view;
          tagTextView.setTextColor(AppUtils.primaryColor);
        }
        Category category = (Category) tab.getTag();
        if (selectionEnabled) {
          Category categoryNotify;
          // A pending category from the presenter wins over the tab's own category.
          // consumePendingCategory is called before getPendingCategory, and a null result falls
          // back to the tab's category.
          if (presenter.hasPendingCategory()) {
            presenter.consumePendingCategory();
            categoryNotify = presenter.getPendingCategory();
            if (categoryNotify == null) categoryNotify = category;
          } else {
            categoryNotify = category;
          }
          showCategoryFragment(categoryNotify);
        }
        // Reset after every selection, so a programmatic select only suppresses one fragment
        // build.
        selectionEnabled = true;
      }

      // Puts the title back in the secondary color so that only one tab looks active.
      @Override public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
          View view = tab.getCustomView().findViewById(R.id.title);
          TextViewCF tagTextView = (TextViewCF) view;
          tagTextView.setTextColor(getResources().getColor(R.color.secondary));
        }
      }

      @Override public void onTabReselected(TabLayout.Tab tab) {
      }
    });
    addCategoryTabs();
    // Measurement is deferred to the next layout pass, because the custom tab views have no width
    // yet.
    adjustTabWidths();
    // A null id leaves no tab selected here; an empty id selects the first tab inside
    // selectCategoryById.
    if (categoryId != null) selectCategoryById(categoryId);

    // APPLY TAB STYLE
    binding.tabLayout.setSelectedTabIndicatorColor(AppUtils.primaryColor);
    // Normal and selected text colors for tab text that TabLayout draws itself; custom titles are
    // recolored by the listener above.
    binding.tabLayout.setTabTextColors(getResources().getColor(R.color.secondaryLight),
        AppUtils.primaryColor);
  }

  /**
   * Selects the tab by position, then measures the widths again and runs selectCategoryById with
   * the id -6.
   */
  @Override public void selectTabAt(int notifyPosition) {
    binding.tabLayout.selectTab(binding.tabLayout.getTabAt(notifyPosition));
    adjustTabWidths();
    selectCategoryById(String.valueOf(-6));
  }

  /**
   * With a non-null category, builds its fragment through CategoryTypes from the category's type,
   * then hands over any pending share content. With a null category, nothing new is built and the
   * previous currentFragment is committed again.
   */
  private void showCategoryFragment(Category category) {
    if (category != null) {
      // A pending subcategory replaces the tab's category. For example, a tab for parent "8"
      // selected for id "12" ends up showing category "12", and the pending id is cleared so the
      // next selection is normal.
      if (!TextUtils.isEmpty(pendingCategoryId)) {
        category = presenter.findCategory(pendingCategoryId);
        pendingCategoryId = "";
      }
      CategoryFragmentProvider factory = new CategoryTypes(category, presenter.getArea());
      // The outgoing fragment is told through onSetupHook before the reference is overwritten.
      if (currentFragment != null && currentFragment instanceof BaseFragment) {
        ((BaseFragment) currentFragment).onSetupHook();
      }
      currentFragment = factory.createFragment(category.getType(), this);
      // Pending share content is marked active and passed only to message-list fragments. When its
      // payload category has type 5, the story composer also opens with it.
      ShareContent pendingShare = presenter.getPendingShare();
      if (pendingShare != null) {
        pendingShare.setActive(true);
        if (currentFragment instanceof MessageListView) {
          ((MessageListView) currentFragment).setShareContent(pendingShare);
        }
        if (pendingShare.getPayload().getCategory() != null
            && pendingShare.getPayload().getCategory().getType() == 5) {
          openAddStory(pendingShare.getPayload().getCategory(), pendingShare);
        }
      }
    }
    // When the fragment is detached, no transaction is started, although currentFragment has
    // already been replaced.
    if (isAdded()) commitFragment(currentFragment);
  }

  /**
   * Replaces whatever is in contentContainer. A plain commit is used only while resumed; otherwise
   * commitAllowingStateLoss avoids the state-saved exception. Any IllegalStateException is caught
   * and the replacement does not happen.
   */
  private void commitFragment(Fragment fragment) {
    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.contentContainer, fragment);
    try {
      if (resumed) {
        fragmentTransaction.commit();
      } else {
        fragmentTransaction.commitAllowingStateLoss();
      }
    } catch (IllegalStateException e) {
    }
  }

  /**
   * Does nothing when detached or when the host activity has no support action bar; the cast
   * assumes an AppCompatActivity host.
   */
  private void setActionBarTitle(String title) {
    if (getActivity() != null) {
      ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
      if (actionBar != null) {
        actionBar.setTitle(title);
      }
    }
  }

  /**
   * Single-category mode: the tab strip is hidden and the padding removed so the content fills the
   * area, and the category name becomes the title.
   */
  @Override public void showCategoryWithoutTabs(Category category) {
    binding.contentContainer.setPadding(0, 0, 0, 0);
    binding.tabLayout.setVisibility(View.GONE);
    setActionBarTitle(category.getName());
    showCategoryFragment(category);
  }

  /**
   * Tabless mode that always shows a chat fragment for the area. Pending share content is marked
   * active and given to it before the commit.
   */
  @Override public void showWallWithTitle(String areaTitle) {
    binding.contentContainer.setPadding(0, 0, 0, 0);
    binding.tabLayout.setVisibility(View.GONE);
    setActionBarTitle(areaTitle);
    if (isAdded()) {
      if (currentFragment != null && currentFragment instanceof BaseFragment) {
        ((BaseFragment) currentFragment).onSetupHook();
      }

      ChatFragment chatFragment = new ChatFragment();
      currentFragment = chatFragment.newInstance(this.presenter.getArea(), true);
      ShareContent pendingShare = presenter.getPendingShare();
      if (pendingShare != null) {
        pendingShare.setActive(true);
        ((MessageListView) currentFragment).setShareContent(pendingShare);
      }
      commitFragment(currentFragment);
    }
  }

  @Override public void finishLoading() {
    hideLoading3();
  }

  /**
   * Type 10 categories open event creation; every other type opens the story composer without
   * share content.
   */
  @Override public void onCategoryClicked(Category category) {
    if (category.getType() == 10) {
      openEventCreation(category);
    } else {
      openAddStory(category, null);
    }
  }

  @Override public void onCategoryPicked(Category category) {
    showCategoryFragment(category);
  }

  /**
   * The intro is started with allow_dismiss false.
   */
  @Override public void openWorkingHoursIntro() {
    Intent intent = new Intent(getActivity(), WorkingHoursIntroductionActivity.class);
    intent.putExtra("allow_dismiss", false);
    startActivity(intent);
  }

  /**
   * The infinite repeat keeps the refresh icon spinning until stopMenuAnimation, onPause or
   * onDestroy clears it.
   */
  @Override public void initAnimation() {
    spinAnimation =
        AnimationUtils.loadAnimation(getActivity(), R.anim.anim_refresh);
    spinAnimation.setRepeatCount(Animation.INFINITE);
  }

  /**
   * The child fragment decides how a back press is handled; only with no child does the base
   * behavior apply.
   */
  @Override public boolean onBackPressed() {
    if (currentFragment != null) {
      return ((BaseFragment) currentFragment).onBackPressed();
    }
    return super.onBackPressed();
  }

  /**
   * Order matters here. The presenter must exist before restoreArguments and start, and
   * overrideActivityMenu must be read before setHasOptionsMenu. The notification registration is
   * undone in onDestroy.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = AreaWallBinding.inflate(inflater, container, false);
    if (getActivity() != null) getActivity().getWindow().setBackgroundDrawable(null);
    presenter = new AreaWallPresenterImpl(this);
    if (getArguments() != null) {
      // Defaults to true, so fragments made by newInstance still build their own menu.
      overrideActivityMenu = getArguments().getBoolean("override_activity_menu", true);
      presenter.restoreArguments(getArguments());
    }
    presenter.start();
    setHasOptionsMenu(overrideActivityMenu);
    NotificationHelper.register(this);
    return binding.getRoot();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Stops the menu spin, drops both listener registrations, cancels the animation and notifies the
   * current child.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (menuItem != null) {
      menuItem.getActionView().clearAnimation();
    }
    NotificationHelper.unregister(this);
    EventBus.unregister(this);
    if (spinAnimation != null) spinAnimation.cancel();
    if (currentFragment != null && currentFragment instanceof BaseFragment) {
      ((BaseFragment) currentFragment).onSetupHook();
    }
  }

  /**
   * menu.clear drops the host's items first. Items, including the spinning notifications item kept
   * in menuItem, are added only when the area has an id.
   */
  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    menu.clear();
    CompanyArea area = presenter.getArea();
    if (area != null && area.getId() != null) {
      MenuBuilder builder = new MenuBuilder(presenter.getUserData(), area, false, menu);
      builder.addCoworkersItem();
      builder.addSearchItem();
      builder.addRegisterItem();
      menuItem = builder.addNotificationsItem(
          presenter.getNotifications(),
          presenter.getNotificationTag(),
          getActivity(),
          spinAnimation,
          this::onNotificationsClicked
      );
      builder.addSettingsItem();
      builder.addCorporateSettingsItem();
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  /**
   * Id 1 opens search. For an area with a negative id, only the area extra is sent, as "-7", and
   * no name; otherwise the real id and name are sent. A non-numeric area id makes parseInt throw.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (1 == item.getItemId()) {
      Intent intent = new Intent(getContext(), GeneralSearchActivity.class);
      CompanyArea area = presenter.getArea();
      if (Integer.parseInt(area.getId()) < 0) {
        intent.putExtra("area", String.valueOf(-7));
      } else {
        intent.putExtra("area", area.getId());
        intent.putExtra("area_name", area.getName());
      }
      startActivity(intent);
    } else if (item.getItemId() == 0) {
      DialogUtils.showUserDialog((BaseActivity) getActivity(), presenter.getUserData(),
          this::onRefreshClicked);
    } else if (3 == item.getItemId()) {
      Intent intent = new Intent(getActivity(), SettingsGroupActivity.class);
      intent.putExtra("area", presenter.getArea());
      activityResultHelper.launch(intent, result -> onGroupSettingsResult(result));
    } else if (2 == item.getItemId()) {
      // Id 2 opens the profile only when the host implements ProfileHost; otherwise nothing
      // happens.
      if (getActivity() instanceof ProfileHost) {
        ((ProfileHost) getActivity()).openUserProfile(
            new ProfileArgs(presenter.getUserData()));
      }
    } else if (4 == item.getItemId()) {
      //Accedo a ajustes generales
      startActivity(new Intent(getActivity(), SettingsActivity.class));
    } else if (6 == item.getItemId()) {
      //Registro o Log in
      Intent intent = new Intent(getActivity(), LoginActivity.class);
      intent.putExtra("register_public_user", true);
      startActivity(intent);
    }
    // Every branch falls through to the superclass, so the returned value is always the
    // superclass's.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Claims only LOGIN_FINISH events and takes no action on them here.
   */
  @Override public boolean handleNotification(EventType eventType, Bundle args) {
    return eventType == EventType.LOGIN_FINISH;
  }

  /**
   * Stops the spin while paused, because the animation repeats forever.
   */
  @Override public void onPause() {
    super.onPause();
    if (menuItem != null) {
      menuItem.getActionView().clearAnimation();
    }
  }

  /**
   * Each resume asks the presenter to check pending work once the menu exists.
   */
  @Override public void onResume() {
    super.onResume();
    checkPendingWork();
  }

  /**
   * EventBus registration covers only start to stop; onDestroy unregisters again.
   */
  @Override public void onStart() {
    super.onStart();
    EventBus.register(this);
  }

  @Override public void onStop() {
    super.onStop();
    EventBus.unregister(this);
  }

  /**
   * Tabs are added in presenter order, with the list index as the intended position.
   */
  private void addCategoryTabs() {
    ArrayList<Category> categories = presenter.getCategories();
    for (int i = 0; i < categories.size(); i++) {
      addTab(i, categories.get(i));
    }
  }

  /**
   * The tab tag holds the Category itself, which the listener and selectCategoryById read back. A
   * null or empty name gives an empty title. The position is clamped by one when the index is past
   * the tab count: count 2 and i 3 gives position 2, the end of the strip.
   */
  private void addTab(int i, Category categoryId) {
    TabLayout.Tab tab = binding.tabLayout.newTab();
    tab.setTag(categoryId);
    ItemCategoryTabBinding item =
        ItemCategoryTabBinding.inflate(getLayoutInflater(), null, false);
    String formattedName = TextUtils.isEmpty(categoryId.getName())
        ? ""
        : categoryId.getName().toUpperCase();
    item.title.setText(formattedName);
    item.title.setTextColor(getResources().getColor(R.color.secondary));
    item.getRoot().setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    tab.setCustomView(item.getRoot());
    int pos = binding.tabLayout.getTabCount() < i ? i - 1 : i;
    binding.tabLayout.addTab(tab, pos, false);
  }

  /**
   * A one-shot layout listener that removes itself first, so each call measures once. Each tab
   * counts as its width plus 20dp, against 85% of the screen. With a 1080 px screen the limit is
   * 918: a total of 800 gives fixed mode at full width. A total of 1000 gives scrollable mode, and
   * 4 tabs each grow by (1080-1000)/4 = 20 px. A total of 1080 or more stays scrollable unchanged.
   */
  private void adjustTabWidths() {
    binding.tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            binding.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int screenWidth = DeviceInfo.getScreenWidth(getContext());
            screenWidth = screenWidth - ((screenWidth * 15) / 100);
            int tabWidths = 0;
            for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
              TabLayout.Tab tabLayout = binding.tabLayout.getTabAt(i);
              if (tabLayout != null) {
                View tabView = tabLayout.getCustomView();
                if (tabView != null) {
                  tabWidths += tabView.getWidth() + DeviceInfo.dpToPx(20);
                }
              }
            }
            if (tabWidths < screenWidth) {
              binding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
              ViewGroup.LayoutParams params = binding.tabLayout.getLayoutParams();
              params.width = ViewGroup.LayoutParams.MATCH_PARENT;
              binding.tabLayout.setLayoutParams(params);
            } else {
              binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
              if (tabWidths < DeviceInfo.getScreenWidth(getContext())) {
                int spaceToAdd =
                    (DeviceInfo.getScreenWidth(getContext()) - tabWidths) /
                        binding.tabLayout.getTabCount();
                for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                  TabLayout.Tab tabLayout = binding.tabLayout.getTabAt(i);
                  if (tabLayout != null) {
                    // The cast assumes the tab item layout's root is a LinearLayout.
                    LinearLayout tabView = (LinearLayout) tabLayout.getCustomView();
                    if (tabView != null) {
                      ViewGroup.LayoutParams layoutParams = tabView.getLayoutParams();
                      int width = tabView.getWidth() + spaceToAdd;
                      layoutParams.width = width;
                      tabView.setLayoutParams(layoutParams);
                    }
                  }
                }
              }
            }
          }
        });
  }

  /**
   * Method reference handed to the menu builder as the notifications click handler.
   */
  private void onNotificationsClicked(View view) {
    openNotifications();
  }

  private void openNotifications() {
    if (isAdded() && getActivity() != null) {
      Intent intent = new Intent(getActivity(), NotificationsActivity.class);
      startActivity(intent);
    }
  }

  /**
   * Click handler for the user dialog's refresh action; it needs a MediaView child, as
   * refreshCurrent does.
   */
  private void onRefreshClicked(View view) {
    refreshCurrent();
  }

  /**
   * Used when there is nothing to show for the area: the tabs are hidden and an empty-area
   * fragment replaces the current child.
   */
  @Override public void showFallbackFragment() {
    binding.contentContainer.setPadding(0, 0, 0, 0);
    binding.tabLayout.setVisibility(View.GONE);
    if (isAdded()) {
      if (currentFragment != null && currentFragment instanceof BaseFragment) {
        ((BaseFragment) currentFragment).onSetupHook();
      }
      currentFragment = EmptyAreaFragment.newInstance(presenter.getArea());
      commitFragment(currentFragment);
    }
  }

  /**
   * Scrolls the strip to the tab before selecting it, and selecting fires the tab listener.
   */
  private void selectTab(int notifyPosition, TabLayout.Tab tabLayout) {
    binding.tabLayout.setScrollPosition(notifyPosition, 0f, true);
    tabLayout.select();
  }

  /**
   * An empty id selects the first tab. Otherwise the first pass looks for a tab whose category id
   * equals the found category's id or its parent id. For a parent match, the child id is kept in
   * pendingCategoryId, so tabs "3","8" and id "12" with parent "8" select tab 1. The selection is
   * posted so it runs after layout, and categoryId only serves as a found flag. An id the
   * presenter cannot find does nothing.
   */
  private void selectCategoryById(String id) {
    if (TextUtils.isEmpty(id)) {
      TabLayout.Tab child = binding.tabLayout.getTabAt(0);
      if (child != null) {
        child.select();
      }
    } else {
      int i = 0, tabCount = binding.tabLayout.getTabCount(), categoryId = 0;
      Category category = presenter.findCategory(id);
      if (category != null) {
        while (i < tabCount && categoryId == 0) {
          TabLayout.Tab tabLayout = binding.tabLayout.getTabAt(i);
          if (tabLayout != null && tabLayout.getTag() != null
              && tabLayout.getTag() instanceof Category) {
            Category tabCategory = (Category) tabLayout.getTag();
            if (tabCategory.getId().equals(category.getId()) || tabCategory.getId()
                .equals(category.getParentId())) {
              if (!tabCategory.getId().equals(category.getId())) {
                pendingCategoryId = id;
              }
              int notifyPosition = i;
              binding.tabLayout.post(() -> AreaWallFragment.this.selectTab(notifyPosition, tabLayout));
              categoryId = 1;
              break;
            }
          }
          i++;
        }
        // Fallback when no id matched: the first tab of the same type is selected. The category is
        // shown directly, and the listener's own build is suppressed through selectionEnabled.
        if (categoryId == 0) {
          i = 0;
          while (i < tabCount) {
            TabLayout.Tab tabLayout = binding.tabLayout.getTabAt(i);
            if (tabLayout != null && tabLayout.getTag() != null
                && tabLayout.getTag() instanceof Category) {
              if (((Category) tabLayout.getTag()).getType() == category.getType()) {
                showCategoryFragment(category);
                selectionEnabled = false;
                tabLayout.select();
                break;
              }
            }
            i++;
          }
        }
      }
    }
  }

  /**
   * The event result comes back through the same handler as stories.
   */
  private void openEventCreation(Category categoryId) {
    Intent intent = new Intent(getActivity(), AddEventActivity.class);
    // Prepare arguments
    intent.putExtra("area", presenter.getArea());
    intent.putExtra("category", categoryId);
    activityResultHelper.launch(intent, result -> onAddStoryResult(result));
  }

  /**
   * The category is sent both as the title text and as an extra, together with the area. Share
   * content is attached only when given.
   */
  private void openAddStory(Category category, ShareContent content) {
    Intent intent = new Intent(getActivity(), AddStoryActivity.class);
    intent.putExtra("title", category.getName());
    intent.putExtra("category", category);
    intent.putExtra("area", presenter.getArea());
    if (content != null) {
      intent.putExtra("shareContent", content);
    }
    activityResultHelper.launch(intent, result -> onAddStoryResult(result));
  }

  /**
   * Result code 129 with a story extra adds the story to the current feed when it belongs to this
   * area, for example group 15 on area "15". It is also added when the area id is "-2" and the
   * story is public. In both cases it must have a user id and the child must be a MediaView. A
   * story with an empty user id shows the anonymous-visibility dialog instead. Any other result
   * code refreshes the feed.
   */
  private void onAddStoryResult(ActivityResult result) {
    finishLoading();
    if (result.getResultCode() == 129) {
      Intent data = result.getData();
      if (data != null) {
        Story story = (Story) data.getSerializableExtra("story");
        if (story != null) {
          CompanyArea area = presenter.getArea();
          boolean sameArea = String.valueOf(story.getGroupId()).equals(area.getId());
          boolean publicWall = String.valueOf(-2).equals(area.getId());
          boolean publicStory = publicWall && story.isPublic();
          boolean anonymous = TextUtils.isEmpty(story.getUserId());
          if ((sameArea || publicStory) && !anonymous && currentFragment instanceof MediaView) {
            ((MediaView) currentFragment).onStoryLoaded(story);
          }
          if (anonymous) {
            DialogUtils.showInfoDialog((BaseActivity) getActivity(),
                LocalizedStrings.get("INFORMATION"),
                LocalizedStrings.get("VISIBILITY_ANONYMOUS_POST"));
          }
        }
      }
    } else if (currentFragment instanceof MediaView) {
      ((MediaView) currentFragment).refresh();
    }
  }

  /**
   * After group settings return RESULT_OK, an attached chat child releases its presenter.
   */
  private void onGroupSettingsResult(ActivityResult result) {
    if (result.getResultCode() == Activity.RESULT_OK) {
      if (currentFragment != null && currentFragment instanceof ChatFragment &&
          currentFragment.isAdded()) {
        ((ChatFragment) currentFragment).releasePresenter();
      }
    }
  }

  /**
   * The presenter is not asked for pending work until the options menu has produced the
   * notifications item.
   */
  private void checkPendingWork() {
    if (menuItem != null) {
      presenter.checkPending();
    }
  }

  @Override public void onDataReady() {
  }

  /**
   * Returns false when detached. Otherwise the host activity must implement WhatsupCallbacks, and
   * the helper's result is returned.
   */
  @Override public boolean shareWhatsup(ResponseWhatsup copy) {
    if (!isAdded()) {
      return false;
    }
    return new WhatsupHelper(getActivity()).show(copy,
        (WhatsupCallbacks) getActivity());
  }

  /**
   * Needs menuItem and spinAnimation to be set and an ImageView action view; the icon is swapped,
   * tinted and then spun.
   */
  @Override public void startMenuAnimation() {
    ((ImageView) menuItem.getActionView()).setImageResource(
        R.drawable.ic_poll_refresh);
    ((ImageView) menuItem.getActionView()).setColorFilter(AppUtils.primaryColor,
        PorterDuff.Mode.SRC_ATOP);
    menuItem.getActionView().startAnimation(spinAnimation);
  }

  /**
   * Swaps the icon back, keeps the tint and stops the spin that startMenuAnimation began.
   */
  @Override public void stopMenuAnimation() {
    ((ImageView) menuItem.getActionView()).setImageResource(R.drawable.ic_poll);
    ((ImageView) menuItem.getActionView()).setColorFilter(AppUtils.primaryColor,
        PorterDuff.Mode.SRC_ATOP);
    menuItem.getActionView().clearAnimation();
  }

  /**
   * The area is only forwarded to the presenter; tabs and menu are not rebuilt here.
   */
  @Override public void setArea(CompanyArea area) {
    presenter.updateArea(area);
  }

  /**
   * Shows the loading indicator with the query as its message.
   */
  @Override public void onQueryChanged(String query) {
    setLoadingMessage(query);
    showLoading2();
  }

  @Override public WallCallbacks getCallbacks() {
    return callbacks;
  }

  /**
   * Set by the host; getCallbacks returns null until this is called.
   */
  public void setCallbacks(WallCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  @Override public void onReload() {
    checkPendingWork();
  }

  @Override public void onAddStoryRequested() {
    int selectedTabPosition = binding.tabLayout.getSelectedTabPosition();
    if (selectedTabPosition != -1) {
      TabLayout.Tab tab = binding.tabLayout.getTabAt(selectedTabPosition);
      if (tab != null) {
        Category category = (Category) tab.getTag();
        if (category != null) {
          // Other tab types only open the composer when the filtered area categories leave exactly one
          if (category.getType() != 7 && category.getType() != 6 && category.getType() != 5) {
            List categories = AppUtils.filterCategoriesByType(presenter.getArea().getCategories());
            if (categories.size() == 1) {
              openAddStory((Category) categories.get(0), null);
            }
          } else {
            openAddStory(category, null);
          }
        }
      }
    } else {
      openAddStory(AppUtils.createHomeCategory(), null);
    }
  }

  /**
   * Assumes the current child is a MediaView.
   */
  public void refreshCurrent() {
    ((MediaView) currentFragment).refresh();
  }

  /**
   * Inserts a late-loaded category tab at its index, measures the widths again and runs
   * selectCategoryById with the id -6, as selectTabAt does.
   */
  @Override public void onCategoryLoaded(Category category, int index) {
    addTab(index, category);
    adjustTabWidths();
    selectCategoryById(String.valueOf(-6));
  }
}
