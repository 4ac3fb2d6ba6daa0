/*
 * Hosts the working-hours screen: a tab strip bound to a ViewPager, whose pages and extra tabs
 * come from WorkingHoursPresenter. onCreateView reads the back-button and settings-icon flags,
 * creates the presenter and links tab selection to the pager. The two stay in step both ways: a
 * selected tab moves the pager to the index in its tag, and a page change selects the tab at that
 * position. The settings item opens the settings screen with the hideReminder flag. Each resume
 * asks the presenter to refresh the pages.
 */
package workinghours;

import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

import databinding.TabTitleBinding;
import databinding.WorkingHoursBinding;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import callbacks.WorkingHoursDetailListener;

import com.google.android.material.tabs.TabLayout;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.ui.working_hours.wh_detail.WorkingHoursDetailTabsActivity;
import com.valtevel.brasarex.ui.working_hours.wh_settings.WorkingHoursSettingsActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.LocalizedStrings;

import base.BaseView;

public class WorkingHoursFragment extends BaseFragment implements BaseView {

    private WorkingHoursBinding binding;

    private WorkingHoursPresenter presenter;
    /**
     * Set directly on the instance by newInstance, not stored in arguments, and passed to the
     * presenter in onCreateView.
     */
    private WorkingHoursDetailListener settingsSource;
    /**
     * Updated by the presenter from the status response and sent to the settings screen.
     */
    private boolean hideReminder;
    private boolean showSettingsIcon;
    private boolean showBackButton;
    MenuItem settingsMenuItem;

    private void requestActivityRefresh() {
        if (getActivity() != null && getActivity() instanceof WorkingHoursDetailTabsActivity) {
            ((WorkingHoursDetailTabsActivity)getActivity()).setupToolbar();
        }
    }

    private void updateTabsVisibility() {
        // A single tab hides the strip. With only ALL added the count is 1 and the strip is GONE;
        // adding DAILY makes it VISIBLE.
        int status = binding.tabLayout.getTabCount() > 1 ? View.VISIBLE : View.GONE;
        if (status != binding.tabLayout.getVisibility()) {
            binding.tabLayout.setVisibility(status);
        }
    }

    private void selectPage(int index) {
        binding.viewPager.setCurrentItem(index);
    }

    public static WorkingHoursFragment newInstance(boolean showBackButton, WorkingHoursDetailListener source, boolean showSettingsIcon){
        WorkingHoursFragment workingHoursFragment = new WorkingHoursFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_settings_icon", showSettingsIcon);
        args.putBoolean("show_back_button", showBackButton);

        workingHoursFragment.setSettingsSource(source);
        workingHoursFragment.setArguments(args);
        return workingHoursFragment;
    }

    /**
     * Needs binding, so it can run only after onCreateView has inflated the layout. The
     * presenter's constructor calls it from there.
     */
    public void addTab(int index, String title, boolean selected) {
        // Adds nothing when a tab already sits at that position or the fragment is not attached.
        // The tag keeps the requested index, which onTabSelected uses as the pager page.
        if (binding.tabLayout.getTabAt(index) == null && isAdded()) {
            TabLayout.Tab tab = binding.tabLayout.newTab();
            tab.setTag(index);
            TabTitleBinding tabBinding = TabTitleBinding.inflate(getLayoutInflater(), null, false);
            tabBinding.title.setText(title.toUpperCase());
            // Only index 0 starts in the primary color. The selection listener recolors titles
            // after that.
            tabBinding.title.setTextColor(index == 0 ? AppUtils.primaryColor : ContextCompat.getColor(requireContext(), R.color.gray_dark));
            tabBinding.title.setMaxLines(3);
            tabBinding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tab.setCustomView(tabBinding.getRoot());
            binding.tabLayout.addTab(tab, selected);
            updateTabsVisibility();
        }
    }

    public void setHideReminder(boolean hideReminder) {
        this.hideReminder = hideReminder;
    }

    public void setSettingsSource(WorkingHoursDetailListener source) {
        this.settingsSource = source;
    }

    /**
     * Called by the presenter once its adapter is built. Keeps two pages on each side alive and
     * always starts on page 0.
     */
    public void setPagerAdapter(WorkingHoursPagerAdapter adapter) {
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                binding.tabLayout.getSelectedTabPosition();

                // Swiping moves the tab strip to match the page; the check skips a tab that is
                // already selected.
                if (position != binding.tabLayout.getSelectedTabPosition()) {
                    TabLayout.Tab selectedTab = binding.tabLayout.getTabAt(position);

                    if (selectedTab != null) {
                        selectedTab.select();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.viewPager.setCurrentItem(0);
    }

    public void showLoading(String title) {
        setLoadingMessage(title);
        showLoading2();
    }

    public void errorService(HappyException ex){
        // The host is cast to BaseActivity, so it must be one. A detached fragment ignores the
        // error.
        if(getActivity() != null){
            ((BaseActivity)getActivity()).handleError(ex);
        }
    }

    public void finishLoading() {
        hideLoading3();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding =  WorkingHoursBinding.inflate(getLayoutInflater(), container, false);
        // Without arguments both flags stay false, so there is no options menu and no toolbar
        // refresh.
        if(getArguments() != null){
            showBackButton = getArguments().getBoolean("show_back_button");
            showSettingsIcon = getArguments().getBoolean("show_settings_icon");
        }

        setHasOptionsMenu(showSettingsIcon);

        // Its constructor starts the status request and adds the ALL tab at index 0, which
        // getTabAt(0) below relies on.
        presenter = new WorkingHoursPresenter(this, settingsSource);

        if (showBackButton) {
            requestActivityRefresh();
        }

        binding.tabLayout.getTabAt(0).select();

        binding.tabLayout.setSelectedTabIndicatorColor(AppUtils.primaryColor);

        binding.tabLayout.setTabTextColors(ContextCompat.getColor(requireContext(), R.color.gray_dark), AppUtils.primaryColor);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getCustomView() != null){
                    ((TextViewCF)tab.getCustomView().findViewById(R.id.title)).setTextColor(AppUtils.primaryColor);
                }
                // The tag set in addTab is the page index, so a tab maps to its page whatever its
                // position.
                selectPage((Integer) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab.getCustomView() != null){
                    ((TextViewCF)tab.getCustomView().findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.gray_dark));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // onOptionsItemSelected matches on this item's id.
        settingsMenuItem = menu.add(0, 1, 1, LocalizedStrings.get("SETTINGS"));
        SpannableString title = new SpannableString(LocalizedStrings.get("SETTINGS"));
        title.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, title.length(), 0);
        settingsMenuItem.setIcon(R.drawable.ic_settings_gray);
        settingsMenuItem.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        settingsMenuItem.setTitle(title);
        settingsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // settingsMenuItem is null when no menu was built, so the item falls through to default
        // handling.
        if (settingsMenuItem != null && item.getItemId() == settingsMenuItem.getItemId()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("hide_reminder", hideReminder);
            if (getActivity() != null) {
                getActivity().startActivity(new Intent(getActivity(), WorkingHoursSettingsActivity.class).putExtras(bundle));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume pushes the stored config to every page. Before the adapter exists this does
        // nothing.
        presenter.onDataChanged();
    }
}
