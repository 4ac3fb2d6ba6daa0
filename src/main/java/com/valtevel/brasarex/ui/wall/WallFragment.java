/*
 * Shows a group's wall. It reads the area and display options from its arguments, then either
 * builds a row of category tabs, whose selection swaps a child fragment into the content
 * container, or puts a single fixed-category, chat or area wall there straight away. The child
 * fragment in currentFragment is released before it is replaced, and it gets refresh or addStory
 * calls when activity results come back. The loadOnTabSelect and pendingCategoryId fields let tab
 * selection code steer what the next tab callback shows. When the last refresh time stored in
 * preferences is over an hour old, a session update request is sent, and its login result stores
 * the sync date, settings and permission flags.
 */
package com.valtevel.brasarex.ui.wall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.balearia.bebalearia.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valtevel.brasarex.BaseActivity;
import com.valtevel.brasarex.BaseFragment;
import com.valtevel.brasarex.MainActivity;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.data.PermissionUtils;
import com.valtevel.brasarex.data.model.LoginResult;
import com.valtevel.brasarex.data.model.NotificationState;
import com.valtevel.brasarex.data.model.UserSession;
import com.valtevel.brasarex.data.model.UserSettings;
import com.valtevel.brasarex.events.bus.BusRegistry;
import com.valtevel.brasarex.events.bus.WallEventListener;
import com.valtevel.brasarex.interactor.wall.WallListener;
import com.valtevel.brasarex.interactor.wall.factory.core.WallFragmentFactory;
import com.valtevel.brasarex.preferences.PreferenceKeyBuilder;
import com.valtevel.brasarex.ui.events.event_create.AddEventActivity;
import com.valtevel.brasarex.ui.image_viewer.util.DisplayUtils;
import com.valtevel.brasarex.ui.login.login.LoginActivity;
import com.valtevel.brasarex.ui.notifications.NotificationChecker;
import com.valtevel.brasarex.ui.notifications.NotificationsActivity;
import com.valtevel.brasarex.ui.personal_groups.settings.SettingsGroupActivity;
import com.valtevel.brasarex.ui.search.GeneralSearchActivity;
import com.valtevel.brasarex.ui.settings.SettingsActivity;
import com.valtevel.brasarex.ui.share.ShareInfo;
import com.valtevel.brasarex.ui.share.ShareSettable;
import com.valtevel.brasarex.ui.wall.add_story.AddStoryActivity;
import com.valtevel.brasarex.ui.wall.area.AreaWallFactory;
import com.valtevel.brasarex.ui.wall.category.CategoryWallPresenter;
import com.valtevel.brasarex.ui.wall.chat.ChatWallBuilder;
import com.valtevel.brasarex.ui.wall.contract.WallCallbacks;
import com.valtevel.brasarex.ui.wall.contract.WallChildFragment;
import com.valtevel.brasarex.ui.whatsup.WhatsUpManager;
import com.valtevel.brasarex.ui.working_hours.wh_introduction.WorkingHoursIntroductionActivity;
import com.valtevel.brasarex.utils.DialogUtils;
import com.valtevel.brasarex.utils.DimensionUtils;
import com.valtevel.brasarex.utils.Logger;
import com.valtevel.brasarex.utils.ThemeColors;
import com.valtevel.brasarex.utils.StringUtils;
import com.valtevel.brasarex.utils.UrlBuilder;
import com.valtevel.brasarex.utils.results.ResultCode;
import com.valtevel.brasarex.utils.results.ResultListener;
import com.valtevel.brasarex.utils.results.ResultRegistry;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.network.http.request.RequestSender;

import strings.runtime.decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for child walls, the event bus, the result registry and the request
 * sender, so each of these reaches the same tabs and currentFragment.
 */
public class WallFragment extends BaseFragment implements WallCallbacks, WallEventListener, ResultListener, RequestSender.RequestCallback {

    /**
     * The child shown in contentWall. It is reassigned by showCategoryFragment and by the non-tab
     * branches of onCreateView, and the previous instance is released first when it is a
     * BaseFragment. It stays null until one of those runs, and onBackPressed falls back to the
     * base behaviour in that case.
     */
    public Fragment currentFragment;
    /**
     * Bound by ButterKnife in onCreateView, so it can't be used before that bind call.
     */
    @BindView(R.id.tabs)
    TabLayout tabs;
    /**
     * Read from the arguments in onCreateView and replaceable through setCompanyArea. Its id,
     * categories and sub-areas decide which wall layout is built.
     */
    private CompanyArea companyArea;
    /**
     * Taken from the arguments and cleared on the first tab callback, so the singleCategoryId
     * override applies to one selection only.
     */
    private boolean singleCategory;
    private LayoutInflater inflater;
    /**
     * When false, the next tab callback b skips showCategoryFragment because the caller has
     * already shown a fragment. b sets it back to true at its end.
     */
    private boolean loadOnTabSelect = true;
    /**
     * Set in onCreateOptionsMenu and null before the menu exists, hence the null checks wherever
     * its action view is used.
     */
    private MenuItem alertsMenuItem;
    /**
     * Loaded in onCreateView with infinite repeat. It runs on the alerts icon while alerts are
     * unread and is cleared in onPause, onDestroy and the read state.
     */
    private Animation pendulumAnimation;
    /**
     * Created only in the share branch of onCreateView, and dismissed when the request-code-401
     * result arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Once marked processed, hasStoryPermission returns true for it, so it is not handed to a
     * later child fragment again.
     */
    private ShareInfo shareInfo;
    private WallListener wallListener;
    /**
     * Holds a child category id when selectTabByCategoryId picks that child's parent tab.
     * showCategoryFragment consumes it once, showing that category instead of the tab's own.
     */
    private String pendingCategoryId = StringDecoder.decode(1526351574612898814L);

    static {
        StringDecoder.decode(1526348954682848254L);
    }

    /**
     * Adds one tab per grouped category, using its list position as the insert index, so each
     * index equals the current tab count and is used unchanged by addCategoryTab.
     */
    private void loadCategoryTabs() {
        // The grouping flag is true only when the session's wall mode is 0.
        ArrayList<Category> categoryList = companyArea.groupingCategories(userSession.getWallMode() == 0);
        for (int index = 0; index < categoryList.size(); index++) {
            addCategoryTab(index, categoryList.get(index));
        }
    }

    /**
     * Does nothing until the options menu has created the alerts item. Unread state comes from
     * NotificationChecker applied to the global state and the stored group alerts string. Unread
     * shows the unread icon and starts the pendulum. Otherwise the read icon is shown and the
     * animation is cleared. Both icons are tinted with the primary color.
     */
    private void updateAlertsIcon() {
        if (alertsMenuItem != null) {
            NotificationState globalAlert = preferences.getNotificationGlobal(userSession.getId());
            String groupAlerts = preferences.getString(
                    PreferenceKeyBuilder.notificationGroupKey(userSession.getId())
            );

            boolean hasUnread = new NotificationChecker().hasUnread(globalAlert, groupAlerts);

            if (hasUnread) {
                ((ImageView) alertsMenuItem.getActionView()).setImageResource(R.drawable.wow_icon_alerts_unread);
                ((ImageView) alertsMenuItem.getActionView()).setColorFilter(ThemeColors.primaryColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
                alertsMenuItem.getActionView().startAnimation(pendulumAnimation);
            } else {
                ((ImageView) alertsMenuItem.getActionView()).setImageResource(R.drawable.wow_icon_alerts_read);
                ((ImageView) alertsMenuItem.getActionView()).setColorFilter(ThemeColors.primaryColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
                alertsMenuItem.getActionView().clearAnimation();
            }
        }
    }

    /**
     * Uses request code 401, the same code as the story screens, so onActivityResult handles
     * events and stories in one branch.
     */
    private void openAddEvent(Category category) {
        Intent intent = new Intent(j(), AddEventActivity.class);
        intent.putExtra(StringDecoder.decode(1526349628992713726L), companyArea);
        intent.putExtra(StringDecoder.decode(1526349607517877246L), category);
        startActivityForResult(intent, 401);
    }

    /**
     * Same extras as openAddStory plus the share info, so the story screen can start from shared
     * content. It is used only for shares aimed at a type 5 category.
     */
    private void openAddStoryWithContext(Category category) {
        Intent intent = new Intent(j(), AddStoryActivity.class);
        intent.putExtra(StringDecoder.decode(1526349770726634494L), category.getName());
        intent.putExtra(StringDecoder.decode(1526349744956830718L), category);
        intent.putExtra(StringDecoder.decode(1526349706302125054L), companyArea);
        intent.putExtra(StringDecoder.decode(1526349684827288574L), shareInfo);
        startActivityForResult(intent, 401);
    }

    /**
     * The category goes in both as its name and as the object, with the area alongside. The result
     * comes back through the 401 branch of onActivityResult.
     */
    private void openAddStory(Category category) {
        Intent intent = new Intent(j(), AddStoryActivity.class);
        intent.putExtra(StringDecoder.decode(1526349856625980414L), category.getName());
        intent.putExtra(StringDecoder.decode(1526349830856176638L), category);
        intent.putExtra(StringDecoder.decode(1526349792201470974L), companyArea);

        startActivityForResult(intent, 401);
    }

    /**
     * Sends a session update when the stored last refresh time is more than one hour old and a
     * stored permission flag is set. The reply reaches onLoginResult, which writes a new refresh
     * time. Example: stored 1000, now 3601001, elapsed 3600001 is over 3600000, so the request is
     * sent. An elapsed time of exactly 3600000 is not.
     */
    private void refreshWallIfStale() {
        String lastYes = preferences.getString(
                PreferenceKeyBuilder.lastRefreshKey(userSession.getId()));

        long time;

        // Long.parseLong throws NumberFormatException on a null or non-numeric value. Falling back
        // to 0 makes elapsed roughly the current epoch time, so a first run or corrupt value
        // refreshes at once.
        try {
            time = Long.parseLong(lastYes);

        } catch (Exception ex) {
            time = 0;
        }

        long now = System.currentTimeMillis();
        long elapsed = now - time;

        // 3600000 ms, one hour, which fits in int arithmetic before widening.
        long interval = 60 * 60 * 1000;

        if ((elapsed > interval)
                && PermissionUtils.hasPermission(getContext(), StringDecoder.decode(1526350333367350270L))) {

            // The screen density and height go along with the token and last sync date. This
            // fragment is passed as the request callback.
            RequestSender.send(UrlBuilder.buildSessionUpdateRequest(
                    userSession.getToken(),
                    preferences.getLastSyncDate(userSession.getId()),
                    DimensionUtils.getScreenDensity(getContext()),
                    DimensionUtils.getScreenHeight(getContext())), null, this);
        }
    }

    /**
     * Packs every option into the argument bundle under keys that onCreateView reads back one by
     * one. The area and share info travel as Serializable.
     */
    public static WallFragment newInstance(String categoryFilter, CompanyArea companyArea, boolean loadCategories,
                                           boolean onlyCategory8, boolean singleCategory,
                                           int singleCategoryId, ShareInfo shareInfo) {
        WallFragment wallFragment = new WallFragment();
        Bundle b = new Bundle();
        b.putString(StringDecoder.decode(1526351518778323966L), categoryFilter);
        b.putSerializable(StringDecoder.decode(1526351467238716414L), companyArea);
        b.putBoolean(StringDecoder.decode(1526351445763879934L), loadCategories);
        b.putBoolean(StringDecoder.decode(1526351402814206974L), onlyCategory8);
        b.putBoolean(StringDecoder.decode(1526351351274599422L), singleCategory);
        b.putInt(StringDecoder.decode(1526351278260155390L), singleCategoryId);
        b.putSerializable(StringDecoder.decode(1526351231015515134L), shareInfo);

        wallFragment.setArguments(b);
        return wallFragment;
    }

    /**
     * Deferred to the next global layout because custom tab views report zero width until
     * measured. Example on a 1080 px screen: max is 1080 - 162 = 918. A total of 800 fits, so tabs
     * are fixed and match parent. A total of 1000 is scrollable and, being under 1080, 4 tabs each
     * gain (1080 - 1000) / 4 = 20 px. A total of 1100 or more gets no widening.
     */
    private void setupTabLayoutWidth() {
        tabs.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the layout changes made below don't call this listener again.
                // Each call to setupTabLayoutWidth therefore runs once.
                tabs.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int screenSize = DimensionUtils.getScreenWidth(getContext());

                // 85% of the screen width
                int maxTabLayoutSize = screenSize - screenSize * 15 / 100;
                int totalTabSize = 0;

                for (int i = 0; i < tabs.getTabCount(); i++) {
                    // Every tab counts its custom view width plus 20 dp converted to pixels. Tabs
                    // made by addCategoryTab each carry a custom view.
                    totalTabSize = totalTabSize + tabs.getTabAt(i).getCustomView().getWidth()
                            + DisplayUtils.dpToPx(getContext(), 20);
                }

                if (totalTabSize < maxTabLayoutSize) {
                    tabs.setTabMode(TabLayout.MODE_FIXED);
                    ViewGroup.LayoutParams params = tabs.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    tabs.setLayoutParams(params);
                } else {
                    tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                    if (totalTabSize < DimensionUtils.getScreenWidth(getContext())) {
                        // Integer division drops the remainder. For example, 81 spare pixels over
                        // 4 tabs gives 20 each, leaving 1 px unused.
                        int additionalSize = (DimensionUtils.getScreenWidth(getContext()) - totalTabSize) / tabs.getTabCount();

                        for (int i = 0; i < tabs.getTabCount(); i++) {
                            ViewGroup.LayoutParams params = ((LinearLayout) (tabs.getTabAt(i).getCustomView())).getLayoutParams();
                            params.width = tabs.getTabAt(i).getCustomView().getWidth() + additionalSize;
                            tabs.getTabAt(i).getCustomView().setLayoutParams(params);
                        }
                    }
                }
            }
        });
    }

    /**
     * An empty id calls m() on the first tab. Otherwise the category is looked up in the area, and
     * an unknown id changes nothing. The first pass matches a tab whose category is the target or
     * its parent. The second pass, reached only without such a match, takes the first tab of the
     * same category type.
     */
    private void selectTabByCategoryId(String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            TabLayout.Tab tab = tabs.getTabAt(0);
            if (tab != null) {
                tab.m();
            }
        } else {
            int tabCount = tabs.getTabCount();
            Category category = companyArea.findCategoryById(categoryId);

            if (category != null) {
                boolean selected = false;

                // The !selected condition ends the loop at the first match, so the leftmost
                // matching tab wins.
                for (int i = 0; i < tabCount && !selected; i++) {
                    final TabLayout.Tab tab = tabs.getTabAt(i);
                    if (tab.getTag() != null && tab.getTag() instanceof Category) {
                        Category tabCategory = (Category) tab.getTag();
                        if (tabCategory.getId().equals(category.getId())
                                || tabCategory.getId().equals(category.getParentId())) {

                            // A parent-tab match leaves the child id in pendingCategoryId, so the
                            // fragment shown for this tab is the child category.
                            if (!tabCategory.getId().equals(category.getId())) {
                                pendingCategoryId = categoryId;
                            }

                            final int toPosition = i;
                            // Posted to the tab layout's queue, so the scroll and m() run after
                            // the current pass. This matters when tabs were just added or resized.
                            tabs.post(() -> {
                                tabs.setScrollPosition(toPosition, 0, true);
                                tab.m();
                            });
                            selected = true;
                        }
                    }
                }

                // Fallback by category type: the category is shown directly, and loadOnTabSelect
                // is cleared before m() so callback b doesn't replace it with the tab's own
                // category.
                if (!selected) {
                    for (int i = 0; i < tabCount && !selected; i++) {
                        final TabLayout.Tab tab = tabs.getTabAt(i);
                        if (tab.getTag() != null && tab.getTag() instanceof Category
                                && ((Category) tab.getTag()).getType() == category.getType()) {
                            showCategoryFragment(category);
                            loadOnTabSelect = false;
                            tab.m();
                            selected = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * The tag holds the category, read back by the tab callbacks, selectTabByCategoryId and
     * onNewStoryClicked. A nameless category gets fallback text. An index above the tab count is
     * lowered by one. Example: 2 tabs and index 3 inserts at position 2, the end. The false
     * argument adds the tab without selecting it.
     */
    private void addCategoryTab(int index, Category category) {
        TabLayout.Tab tabLayoutTab = tabs.newTab();
        tabLayoutTab.setTag(category);
        View tabView = inflater.inflate(R.layout.option_tab, null);
        TextViewCF tabTitle = (TextViewCF) tabView.findViewById(R.id.tabTitle);

        if (!TextUtils.isEmpty(category.getName())) {
            tabTitle.setText(category.getName().toUpperCase());
        } else {
            tabTitle.setText(StringDecoder.decode(1526350294712644606L));
        }

        tabTitle.setTextColor(Color.parseColor(StringDecoder.decode(1526350290417677310L)));
        // Width matches parent so setupTabLayoutWidth can later widen the custom view through its
        // layout params.
        tabView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tabLayoutTab.setCustomView(tabView);

        int triggerBy = index;

        if (tabs.getTabCount() < index) {
            triggerBy = index - 1;
        }

        tabs.addTab(tabLayoutTab, triggerBy, false);
    }

    private void setToolbarTitle(String title) {
        ((AppCompatActivity) j()).sf().I(title);
    }

    /**
     * The factory builds the child by category type with this fragment as its callbacks. A share
     * not yet processed is marked processed, passed to the child when it accepts one, and for a
     * type 5 shared category the story screen also opens.
     */
    private void showCategoryFragment(Category category) {
        if (category != null) {
            // A pending child id set by selectTabByCategoryId overrides the tab's category. It is
            // then reset so later selections show their own tab.
            if (!TextUtils.isEmpty(pendingCategoryId)) {
                category = companyArea.findCategoryById(pendingCategoryId);
                pendingCategoryId = StringDecoder.decode(1526350445036499966L);
            }

            WallFragmentFactory wallFragmentFactory = new CategoryWallPresenter(category, companyArea);

            if (this.currentFragment != null && this.currentFragment instanceof BaseFragment) {
                ((BaseFragment) this.currentFragment).release();
            }

            this.currentFragment = wallFragmentFactory.createFragment(category.getType(), this);

            if (shareInfo != null && !hasStoryPermission(shareInfo)) {
                shareInfo.setProcessed(true);
                if (this.currentFragment instanceof ShareSettable) {
                    ((ShareSettable) this.currentFragment).setShareInfo(shareInfo);
                }

                if (shareInfo.getShareData().getCategory() != null
                        && shareInfo.getShareData().getCategory().getType() == 5) {

                    openAddStoryWithContext(shareInfo.getShareData().getCategory());
                }
            }
        }

        // Only attached fragments run the transaction. Otherwise the new child is built and stored
        // but not shown.
        if (isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().m();
            transaction.p(R.id.contentWall, this.currentFragment);
            // allowStateLoss picks between h() and i(). An IllegalStateException from either is
            // logged rather than propagated, leaving the previous child in place.
            try {
                if (allowStateLoss) {
                    transaction.h();
                } else {
                    transaction.i();
                }
            } catch (IllegalStateException e) {
                Logger.error(StringDecoder.decode(1526350440741532670L), StringDecoder.decode(1526350384906957822L), e);
            }
        }
    }

    private void openNotifications() {
        if (isAdded() && j() != null) {
            Intent intent = new Intent(j(), NotificationsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * True once the share was processed or when a stored permission flag is set. Callers act on
     * the share only when this is false.
     */
    private boolean hasStoryPermission(ShareInfo shareInfo) {
        return shareInfo.isProcessed() || PermissionUtils.hasPermission(j(), StringDecoder.decode(1526350513755976702L));
    }

    /**
     * Limits registry results handled here to WALL_UPDATE.
     */
    @Override
    public boolean shouldHandleResult(ResultCode resultCode, Bundle params) {
        return resultCode == ResultCode.WALL_UPDATE;
    }

    @Override
    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    @Override
    public void onCategorySelected(Category category) {
        showCategoryFragment(category);
    }

    /**
     * After F(index) on the tabs, widths are recomputed and the id "-6" is selected. Nothing is
     * selected when the area has no category with that id.
     */
    @Override
    public void onCategoryTabsChanged(int index) {
        tabs.F(index);
        setupTabLayoutWidth();

        String categoryId = String.valueOf(-6);
        selectTabByCategoryId(categoryId);
    }

    /**
     * Type 10 categories open the event editor and all other types open the story editor, both
     * with request code 401.
     */
    @Override
    public void onCategoryAction(Category category) {
        if (category.getType() == 10) {
            openAddEvent(category);
        } else {
            openAddStory(category);
        }
    }

    @Override
    public void onAlertsChanged() {
        updateAlertsIcon();
    }

    /**
     * Types 7, 6 and 5 post straight into the selected tab's category. Other types post only when
     * exactly one postable category exists, and zero or several do nothing. With no tab selected
     * (position -1), the global wall category is used if there is one.
     */
    @Override
    public void onNewStoryClicked() {
        int currentTab = tabs.getSelectedTabPosition();
        if (currentTab != -1) {
            // Tabs made by addCategoryTab carry a Category tag, which this cast relies on.
            Category category = (Category) tabs.getTabAt(currentTab).getTag();

            if (category.getType() == 7 || category.getType() == 6
                    || category.getType() == 5) {
                openAddStory(category);

            } else {
                List<Category> categories = ThemeColors.
                        filterPostableCategories(companyArea.getCategories());

                if (categories.size() == 1) {
                    Category c = categories.get(0);
                    openAddStory(c);

                }
            }
        } else {

            Category c = ThemeColors.getGlobalWallCategory();
            if (c != null) {
                openAddStory(c);
            }
        }
    }

    /**
     * Called from the wall options dialog in onOptionsItemSelected. currentFragment must implement
     * WallChildFragment, since the cast is unchecked.
     */
    public void refreshChildFragment() {
        ((WallChildFragment) currentFragment).refresh();
    }

    @Override
    public void setCompanyArea(CompanyArea companyArea) {
        this.companyArea = companyArea;
    }

    /**
     * Dispatches on request code. A 105/105 result shows an info dialog and refreshes. 107 or 109
     * refreshes. 401 dismisses the share progress dialog, then inserts a returned story on result
     * 129 or refreshes on any other result. 429 with result 145 refreshes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 105 && resultCode == 105) {
            if (data != null) {
                // The default text is replaced by the extras' value when extras exist. A null or
                // empty result is then replaced by translated fallback text, since
                // TextUtils.isEmpty treats null as empty.
                String jsonCategories = StringDecoder.decode(1526350256057938942L);
                if (data.getExtras() != null) {
                    jsonCategories = data.getExtras().getString(StringDecoder.decode(1526350251762971646L));
                }

                if (TextUtils.isEmpty(jsonCategories)) {
                    jsonCategories = StringUtils.translate(StringDecoder.decode(1526350217403233278L));
                }
                DialogUtils.showInfoDialog((BaseActivity) j(),
                        StringUtils.translate(StringDecoder.decode(1526350161568658430L)),
                        jsonCategories,
                        StringUtils.translate(StringDecoder.decode(1526350092849181694L)),
                        ThemeColors.primaryColor, null);

                if (currentFragment instanceof WallChildFragment) {
                    ((WallChildFragment) currentFragment).refresh();
                }
            }

        } else if (requestCode == 107
                || requestCode == 109) {
            if (currentFragment instanceof WallChildFragment) {
                ((WallChildFragment) currentFragment).refresh();
            }

        } else if (requestCode == 401) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (resultCode == 129) {
                Story story = (Story) data.getSerializableExtra(StringDecoder.decode(1526350045604541438L));
                // The story belongs here when its group id as text equals the area id. Example:
                // group 15 and area "15" give true.
                boolean isCurrentGroup = String.valueOf(story.getGroupId()).equals(companyArea.getId());

                // Area "-2" accepts any public story. Example: area "-2", a public story from
                // group 15, and user id "42" pass the check below, so it is inserted.
                boolean isGlobal = String.valueOf(-2).equals(companyArea.getId()) && story.isPublic();
                boolean isAuthorizated = story.getUserId() != null && !TextUtils.isEmpty(story.getUserId());

                if ((isCurrentGroup || isGlobal) && isAuthorizated) {
                    if (currentFragment instanceof WallChildFragment) {
                        ((WallChildFragment) currentFragment).addStory(story);
                    }
                }

                // A story without a user id is never inserted and produces an alert dialog
                // instead.
                if (!isAuthorizated) {
                    DialogUtils.showAlertDialog((BaseActivity) j(),
                            StringUtils.translate(StringDecoder.decode(1526350019834737662L)),
                            StringUtils.translate(StringDecoder.decode(1526349968295130110L)));
                }
            } else {
                if (currentFragment instanceof WallChildFragment) {
                    ((WallChildFragment) currentFragment).refresh();
                }
            }
        } else if (requestCode == 429 && resultCode == 145) {
            ((WallChildFragment) currentFragment).refresh();
        }
    }

    /**
     * Back handling goes to the child first. A non-null currentFragment must be a BaseFragment for
     * this cast.
     */
    @Override
    public boolean onBackPressed() {
        if (currentFragment != null) {
            return ((BaseFragment) currentFragment).onBackPressed();
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The menu is cleared before rebuilding so items are not duplicated, and it is built only for
     * an area with an id. The alerts item is kept for updateAlertsIcon, and its click opens
     * notifications.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        if (companyArea != null && companyArea.getId() != null) {
            WallMenuBuilder menuBuilder = new WallMenuBuilder(userSession, companyArea, false, menu);
            menuBuilder.addSearchOption();
            menuBuilder.addRefreshOption();
            menuBuilder.addGroupSettingsOption();

            alertsMenuItem = menuBuilder.addAlertsOption(preferences.getNotificationGlobal(userSession.getId()),
                    preferences.getString(PreferenceKeyBuilder.notificationGroupKey(userSession.getId())),
                    j(), pendulumAnimation, view -> {
                        openNotifications();
                    });

            menuBuilder.addMenuOption();
            menuBuilder.addLoginOption();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Arguments are read before ButterKnife binds the tabs, and every use of tabs comes after the
     * bind. One of two paths runs: the tabbed wall, or a single child chosen by area id,
     * individual flag or sub-areas.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_wall, null);
        this.inflater = inflater;
        j().getWindow().setBackgroundDrawable(null);

        companyArea = (CompanyArea) getArguments().getSerializable(StringDecoder.decode(1526351175180940286L));
        boolean loadCategories = getArguments().getBoolean(StringDecoder.decode(1526351153706103806L));
        boolean onlyCategory8 = getArguments().getBoolean(StringDecoder.decode(1526351110756430846L));
        singleCategory = getArguments().getBoolean(StringDecoder.decode(1526351059216823294L));
        int singleCategoryId = getArguments().getInt(StringDecoder.decode(1526350986202379262L));
        shareInfo = (ShareInfo) getArguments().getSerializable(StringDecoder.decode(1526350938957739006L));

        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.contentWall);
        // Registered here and again in onStart; unregistered in both onStop and onDestroy.
        ResultRegistry.register(this);

        pendulumAnimation = AnimationUtils.loadAnimation(j(), R.anim.pendulum);
        pendulumAnimation.setRepeatCount(Animation.INFINITE);

        // View fields such as tabs are null until this bind.
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);

        // Tabs appear only when categories were requested, the area is not individual and it has
        // no sub-areas. Every other case takes the no-tab branch below.
        if (loadCategories && !companyArea.isIndividual() && companyArea.getAreas().size() == 0) {
            tabs.setVisibility(View.VISIBLE);

            String categoryId = StringDecoder.decode(1526350883123164158L);

            // The loop doesn't stop early, so the last type 8 category wins. Types [8 with id a,
            // 3, 8 with id b] select b.
            if (onlyCategory8) {
                for (Category category : companyArea.getCategories()) {
                    if (category.getType() == 8) {
                        categoryId = category.getId();
                    }
                }
            } else if (singleCategory) {
                // The first type 12 category is preferred, with the numeric singleCategoryId as a
                // fallback.
                ArrayList<Category> callCategory = companyArea.getCategoriesByType(12);

                if (callCategory.size() > 0) {
                    categoryId = callCategory.get(0).getId();
                } else {
                    categoryId = String.valueOf(singleCategoryId);
                }
            } else if (companyArea.getCategories().size() > 0) {
                // With a type 1 first category, only a positive singleCategoryId replaces the
                // default id.
                if (companyArea.getCategories().get(0).getType() == 1) {
                    if (singleCategoryId > 0 ) {
                        categoryId = String.valueOf(singleCategoryId);
                    } else {
                        categoryId = StringDecoder.decode(1526350878828196862L);
                    }

                } else if (shareInfo != null && shareInfo.getShareData().getCategory() != null &&
                        shareInfo.getShareData().getCategory().getType() == 5 && !hasStoryPermission(shareInfo)) {

                    // The progress dialog can't be cancelled by the user. It stays up until the
                    // 401 branch of onActivityResult dismisses it.
                    progressDialog = new ProgressDialog(j());

                    progressDialog.setMessage(StringUtils.translate((StringDecoder.decode(1526350874533229566L)))
                            + StringDecoder.decode(1526350831583556606L));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // An area with its own wall opens on its first category. Otherwise the shared
                    // category's id is selected.
                    if (companyArea.hasWall()) {

                        categoryId = companyArea.getCategories().get(0).getId();
                    } else {

                        categoryId = shareInfo.getShareData().getCategory().getId();
                    }
                } else {
                    // -1 means no requested category, so the first category is used.
                    if (singleCategoryId != -1) {
                        categoryId = String.valueOf(singleCategoryId);

                    }  else {
                        categoryId = companyArea.getCategories().get(0).getId();
                    }
                }
            }

            setToolbarTitle(companyArea.getName());

            tabs.setSmoothScrollingEnabled(true);
            // Callback a does nothing. b resets paging, colors the title with the primary color
            // and shows the tab's category unless loadOnTabSelect is false. c restores the other
            // title color.
            tabs.d(new TabLayout.d_2() {
                @Override
                public void a(TabLayout.Tab tab) {
                }

                @Override
                public void b(TabLayout.Tab tab) {
                    WallFragment.this.page = 0;

                    TextViewCF textView = (TextViewCF) tab.getCustomView().findViewById(R.id.tabTitle);
                    textView.setTextColor(ThemeColors.primaryColor);
                    Category category = (Category) tab.getTag();

                    if (loadOnTabSelect) {
                        if (singleCategory) {
                            // Cleared before the lookup so only the first b call uses
                            // singleCategoryId. The lookup goes through the session's current area
                            // and falls back to the tab's own category when nothing is found.
                            singleCategory = false;
                            Category searchCategory = userSession.getCurrentArea().getCategoryById(String.valueOf(singleCategoryId));

                            if (searchCategory == null) {
                                showCategoryFragment(category);

                            } else {
                                showCategoryFragment(searchCategory);
                            }
                        } else {
                            showCategoryFragment(category);

                        }
                    }

                    loadOnTabSelect = true;
                }

                @Override
                public void c(TabLayout.Tab tab) {
                    TextViewCF textView =
                            (TextViewCF) tab.getCustomView().findViewById(R.id.tabTitle);
                    textView.setTextColor(Color.parseColor(StringDecoder.decode(1526315990808851454L)));
                }
            });
            // Tabs are added after the listener is attached, but without selection. The initial
            // selection and fragment come from selectTabByCategoryId below.
            loadCategoryTabs();
            setupTabLayoutWidth();

            if (categoryId != null) {
                selectTabByCategoryId(categoryId);
            }

            tabs.setSelectedTabIndicatorColor(ThemeColors.primaryColor);
            tabs.setTabTextColors(j().getResources().getColor(R.color.text_tab_unselected),
                    ThemeColors.primaryColor);
        } else {
            // Without tabs the content loses its padding. Fixed negative area ids map to dedicated
            // wall categories, individual areas get a chat wall, and areas with sub-areas get an
            // area wall.
            frameLayout.setPadding(0, 0, 0, 0);
            tabs.setVisibility(View.GONE);

            if (companyArea.getId().equals(String.valueOf(-2))) {
                setToolbarTitle(StringUtils.translate(StringDecoder.decode(1526350814403687422L)));
                showCategoryFragment(ThemeColors.getGlobalWallCategory());
            } else if (companyArea.getId().equals(String.valueOf(-5))) {
                setToolbarTitle(StringUtils.translate(StringDecoder.decode(1526350767159047166L)));
                showCategoryFragment(ThemeColors.getAreaFiveWallCategory());
            } else if (companyArea.getId().equals(String.valueOf(-8))) {
                setToolbarTitle(StringUtils.translate(StringDecoder.decode(1526350685554668542L)));
                showCategoryFragment(ThemeColors.getAreaEightWallCategory());
            } else if (companyArea.getId().equals(String.valueOf(-7))) {
                setToolbarTitle(StringUtils.translate(StringDecoder.decode(1526350625425126398L)));
                showCategoryFragment(ThemeColors.getAreaSevenWallCategory());
            } else if (companyArea.getId().equals(String.valueOf(-9))) {
                setToolbarTitle(StringUtils.translate(StringDecoder.decode(1526350603950289918L)));
                showCategoryFragment(ThemeColors.getAreaNineWallCategory());
            } else if (companyArea.getId().equals(String.valueOf(-10))) {
                setToolbarTitle(StringUtils.translate(StringDecoder.decode(1526350561000616958L)));
                showCategoryFragment(ThemeColors.getAreaTenWallCategory());
            } else if (companyArea.isIndividual()) {

                setToolbarTitle(companyArea.getName());
                // Always true here, since this branch is only reached when the area is individual.
                boolean isIndividual = companyArea.isIndividual();

                if (isAdded()) {
                    if (this.currentFragment != null && this.currentFragment instanceof BaseFragment) {
                        ((BaseFragment) this.currentFragment).release();
                    }

                    this.currentFragment = new ChatWallBuilder().build(companyArea, isIndividual);
                    // Here the chat wall is cast to ShareSettable without a type check.
                    if (shareInfo != null && !hasStoryPermission(shareInfo)) {
                        shareInfo.setProcessed(true);
                        ((ShareSettable) this.currentFragment)
                                .setShareInfo(shareInfo);
                    }

                    FragmentTransaction transaction = getChildFragmentManager().m();
                    transaction.p(R.id.contentWall, this.currentFragment);
                    if (allowStateLoss) {
                        transaction.h();
                    } else {
                        transaction.i();
                    }
                }

            } else if (companyArea.getAreas().size() > 0 && isAdded()) {

                if (this.currentFragment != null && this.currentFragment instanceof BaseFragment) {
                    ((BaseFragment) this.currentFragment).release();
                }

                this.currentFragment = AreaWallFactory.newInstance(companyArea);
                FragmentTransaction transaction = getChildFragmentManager().m();
                transaction.p(R.id.contentWall, this.currentFragment);
                if (allowStateLoss) {
                    transaction.h();
                } else {
                    transaction.i();
                }
            }
        }

        // Runs on every path, so the hourly staleness check happens each time the view is created.
        // The bus is registered only after the view exists.
        refreshWallIfStale();
        BusRegistry.register(this);
        return rootView;
    }

    /**
     * Stops the alerts animation, drops both registrations and releases the child so it doesn't
     * outlive this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (alertsMenuItem != null) {
            alertsMenuItem.getActionView().clearAnimation();
        }

        BusRegistry.unregister(this);
        ResultRegistry.unregister(this);
        if (this.currentFragment != null && this.currentFragment instanceof BaseFragment) {
            ((BaseFragment) this.currentFragment).release();
        }
    }

    /**
     * The item ids are compared directly. Search on a negative area id passes "-7" instead of the
     * area's id and name. Example: "-2" parses to -2, which is below 0. Settings uses request 4000
     * and login uses 415, and the super result is returned whatever the id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (1 == item.getItemId()) {
            Intent goSearch = new Intent(getContext(), GeneralSearchActivity.class);

            int groupId = Integer.valueOf(companyArea.getId());
            if (groupId < 0) {
                goSearch.putExtra(StringDecoder.decode(1526349568863171582L), String.valueOf(-7));
            } else {
                goSearch.putExtra(StringDecoder.decode(1526349547388335102L), companyArea.getId());
                goSearch.putExtra(StringDecoder.decode(1526349525913498622L), companyArea.getName());
            }

            startActivity(goSearch);
        } else if (item.getItemId() == 0) {
            // The dialog's callback refreshes the current child fragment.
            DialogUtils.showWallOptions((BaseActivity) j(), userSession, v -> refreshChildFragment());
        } else if (3 == item.getItemId()) {
            Intent intent = new Intent(j(), SettingsGroupActivity.class);
            intent.putExtra(StringDecoder.decode(1526349482963825662L), companyArea);
            startActivity(intent);
        } else if (2 == item.getItemId()) {
            ((MainActivity) j()).openSection(1, null, false, false, -1);
        } else if (4 == item.getItemId()) {
            Intent intent = new Intent(j(), SettingsActivity.class);
            startActivityForResult(intent, 4000);
        } else if (6 == item.getItemId()) {
            Intent intent = new Intent(j(), LoginActivity.class);
            intent.putExtra(StringDecoder.decode(1526349461488989182L), true);
            startActivityForResult(intent, 415);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the pendulum while paused. onResume recomputes the icon and restarts it if alerts are
     * unread.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (alertsMenuItem != null) {
            alertsMenuItem.getActionView().clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAlertsIcon();
    }

    /**
     * Pairs with onStop so results are received while the fragment is started. Unregistering first
     * keeps one registration after the earlier onCreateView call.
     */
    @Override
    public void onStart() {
        super.onStart();
        ResultRegistry.unregister(this);
        ResultRegistry.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ResultRegistry.unregister(this);
    }

    /**
     * Without a listener, onLoginResult only stores the sync date and refresh time.
     */
    public void setWallListener(WallListener wallListener) {
        this.wallListener = wallListener;
    }

    /**
     * Inserts the new tab at the given index, recomputes widths and then tries to select id "-6".
     */
    @Override
    public void onCategoryAdded(Category category, int index) {
        addCategoryTab(index, category);
        setupTabLayoutWidth();

        String categoryId = String.valueOf(-6);
        selectTabByCategoryId(categoryId);
    }

    /**
     * The sync date and current time are stored first, and that time is what refreshWallIfStale
     * compares against, so the next request waits an hour. With a listener and settings present,
     * permission flags follow the working hours status (1 versus anything else). The settings data
     * is stored as JSON, and the introduction screen opens when status is 1, no schedule exists
     * and a flag is unset.
     */
    @Override
    public void onLoginResult(LoginResult loginResult, Bundle params, String date) {
        WhatsUpManager whatsUpManager = new WhatsUpManager(j());
        boolean onWhatsup = whatsUpManager.process(loginResult);
        preferences.putString(
                PreferenceKeyBuilder.lastSyncDateKey(userSession.getId()),
                date);

        preferences.putString(
                PreferenceKeyBuilder.lastRefreshKey(userSession.getId()), String.valueOf(System.currentTimeMillis()));

        if (wallListener != null) {
            wallListener.onLoginResultReceived(loginResult);


            UserSettings settings = loginResult.getSettings();
            if (settings != null) {
                if (settings.getWorkingHoursStatus() == 1) {
                    PermissionUtils.setPermission(j(), StringDecoder.decode(1526349371294675966L), true);

                } else {
                    PermissionUtils.setPermission(j(), StringDecoder.decode(1526349251035591678L), false);
                }

                preferences.putString(
                        PreferenceKeyBuilder.userSettingsKey(userSession.getId()),
                        new Gson().t(settings.getSettingsData()));

                if (settings.getWorkingHoursSchedule() == null && settings.getWorkingHoursStatus() == 1
                        && !PermissionUtils.hasPermission(j(), StringDecoder.decode(1526349130776507390L))) {
                    Intent workingHours = new Intent(j(), WorkingHoursIntroductionActivity.class);
                    workingHours.putExtra(StringDecoder.decode(1526349014812390398L), false);
                    startActivity(workingHours);
                }

                wallListener.onUserSettingsLoaded(loginResult.getSettings());

                // onWhatsUpSkipped is reported only when WhatsUpManager.process returned false.
                if (!onWhatsup) {
                    wallListener.onWhatsUpSkipped(loginResult.getSettings());
                }
            }
        }
    }

    /**
     * Takes no action, leaving the wall as it is.
     */
    @Override
    public void onDataLoaded() {
    }

    @Override
    public void onLoadError(HappyException exception) {
    }

    /**
     * A failed update leaves the stored refresh time unchanged, so the next view creation tries
     * again.
     */
    @Override
    public void failureCall(HappyException error) {
    }
}
