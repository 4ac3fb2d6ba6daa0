/*
 * Shows one wall area per screen. On creation it picks a route by which intent extra is present: a
 * shared item, a notification payload handed to NotificationHandler, or an area given as an object
 * or as an id. An id is looked up first among the session company's areas and then through
 * AreaRepository. The area routes, the subtitle selector, openAreaById and handleAreaResult all
 * end in showArea. showArea records the current area id, builds the toolbar title view and passes
 * a new WallFragment to the support fragment manager, keeping it as currentFragment for result and
 * back handling.
 */
package com.valtevel.brasarex.ui.wall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.y;

import com.balearia.bebalearia.R;
import com.valtevel.brasarex.BaseActivity;
import com.valtevel.brasarex.BaseFragment;
import com.valtevel.brasarex.MainActivity;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.ExternalContent;
import com.valtevel.brasarex.customviews.toolbar.ToolbarTitleView;
import com.valtevel.brasarex.data.session.UserSession;
import com.valtevel.brasarex.databinding.ActivityWallBinding;
import com.valtevel.brasarex.fcm.notifications.NotificationHandler;
import com.valtevel.brasarex.fcm.notifications.NotificationHandlerListener;
import com.valtevel.brasarex.modules.common.refresh.RefreshPresenter;
import com.valtevel.brasarex.modules.events.EventsListener;
import com.valtevel.brasarex.prefs.PreferenceKeys;
import com.valtevel.brasarex.tools.navigation.BackNavigation;
import com.valtevel.brasarex.ui.external_content.ExternalContentActivity;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.ui.share.ShareInfo;
import com.valtevel.brasarex.utils.DialogUtils;
import com.valtevel.brasarex.utils.ImageUrlUtils;
import com.valtevel.brasarex.utils.Logger;
import com.valtevel.brasarex.utils.StringUtils;
import com.valtevel.brasarex.utils.ThemeColors;
import com.valtevel.brasarex.utils.areas.AreaLoadListener;
import com.valtevel.brasarex.utils.areas.AreaRepository;

import java.util.ArrayList;

import tcking.github.com.giraffeplayer2.h_2;
import tcking.github.com.giraffeplayer2.j_2;

import text.secure.decoder.StringDecoder;

public class WallActivity extends BaseActivity implements MainActivity, EventsListener, AreaLoadListener, NotificationHandlerListener {
    // Decoded once when the class loads
    static {
        StringDecoder.decode(1526366203271508990L);
    }

    /**
     * Inflated in onCreate; its root becomes the content view and its toolbar is passed on.
     */
    private ActivityWallBinding binding;
    /**
     * Created lazily by showArea and then reused for later areas, so a click listener set for an
     * earlier area stays attached unless replaced.
     */
    private ToolbarTitleView titleView;

    /**
     * Set by showArea and returned by getAreaId; it is passed to the area selector as the
     * currently chosen id.
     */
    private String currentAreaId;
    /**
     * Null until showArea assigns it; onActivityResult and onBackPressed forward to it.
     */
    private Fragment currentFragment;

    /**
     * Assigned only on the notification route in onCreate, and used again when the welcome dialog
     * is dismissed.
     */
    private NotificationHandler notificationHandler;
    /**
     * Built in onCreate with this activity passed twice; reloadSession replaces its session.
     */
    private AreaRepository areaRepository;
    /**
     * Taken from the intent or resolved by id in onCreate; setCompanyArea replaces it and repaints
     * the title.
     */
    private CompanyArea companyArea;

    /**
     * Set only by showSharedArea, and from then on passed to every WallFragment that showArea
     * creates.
     */
    private ShareInfo shareInfo;
    private RefreshPresenter refreshPresenter;
    /**
     * The subtitle tap opens a selector built from the items the title view supplies. Picking a
     * CompanyArea shows it with no tabs, no alert and tab index -1. Picking an ExternalContent
     * opens it in its own activity. Items of any other type are ignored.
     */
    private void setupAreaSelector() {
        this.titleView.setOnSubtitleClickListener(this.session, new ToolbarTitleView.OnSubtitleClickListener() {
            @Override
            public void onSubtitleClick(View view, ArrayList<Object> items) {
                DialogUtils.showAreaSelector(WallActivity.this, view, items, WallActivity.this.currentAreaId, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Object o = items.get(position);

                        if (o instanceof CompanyArea) {
                            CompanyArea area = (CompanyArea) items.get(position);
                            WallActivity.this.showArea(0, area, false, false, -1);

                        } else if (o instanceof ExternalContent) {
                            ExternalContent content = (ExternalContent) items.get(position);
                            WallActivity.this.openExternalContent(content);
                        }
                    }
                });
            }
        });
    }
    /**
     * Reads the session again from preferences, then gives it to AreaRepository and sets the theme
     * colors from the company's three colors, so later loads and drawing use the reloaded data.
     */
    private void reloadSession() {
        this.session = UserSession.load(this.preferences, this);
        this.areaRepository.setSession(this.session);
        ThemeColors.setColors(this.session.getCompany().getColor(), this.session.getCompany().getSecondColor(), this.session.getCompany().getThirdColor());
    }
    @Override
    public void showWelcomeDialog(String idAreaToShow, String welcomeText) {
        // The welcome area id is written to preferences before the session is reloaded and the
        // refresh is started.
        this.preferences.putString(PreferenceKeys.welcomeAreaId(), idAreaToShow);

        reloadSession();
        this.refreshPresenter.refresh(false);

        DialogUtils.showMessageDialog(this, StringUtils.translate(StringDecoder.decode(1526366370775233534L)),
                ThemeColors.formatText(StringUtils.translate(StringDecoder.decode(1526366302055756798L)), this.session.getUserName()),
                StringDecoder.decode(1526366216156410878L),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Notification handling resumes only after the user dismisses the message,
                        // and it uses the reloaded session rather than the one the handler was
                        // built with.
                        notificationHandler.setSession(WallActivity.this.session);
                        notificationHandler.resume();
                    }
                });
    }

    /**
     * Reads the ShareInfo from the bundle. An area with an empty type is matched by id among the
     * company's areas and, if not found, loaded through AreaRepository; an area that has a type is
     * used as given. The tabs flag is true when the item has no category or its category type is
     * 8.
     */
    private void showSharedArea(Bundle data) {
        this.shareInfo = (ShareInfo) data.getSerializable(StringDecoder.decode(1526366585523598334L));
        CompanyArea areaShared = this.shareInfo.getItem().getCompanyArea();
        Category category = this.shareInfo.getItem().getCategory();
        boolean isCategory = category == null || this.shareInfo.getItem().getCategory().getType() == 8;
        CompanyArea area = null;
        if (TextUtils.isEmpty(areaShared.getType())) {
            ArrayList<CompanyArea> areas = this.session.getCompany().getAreas();
            int i = 0;
            // Stops at the first id match, so if ids repeat, the earliest area wins.
            while (i < areas.size() && area == null) {
                CompanyArea value = areas.get(i);
                if (value.getId().equals(areaShared.getId())) {
                    area = value;
                }
                i++;
            }
            if (area == null) {
                // If this returns null, the check below shows nothing here.
                area = this.areaRepository.loadArea(areaShared.getId(), isCategory, false, false, 1550);
            }

        } else area = areaShared;

        if (area != null) {
            // Shared areas open at tab index 0, whereas the other routes pass -1.
            showArea(0, area, isCategory, false, 0);
        }
    }

    /**
     * rootId is not read. The area's id is stored both in the field and in preferences under a key
     * tied to the session id, before any view work.
     */
    @Override
    public void showArea(int rootId, Object obj, boolean isTabs, boolean isAlert, int indexTab) {
        CompanyArea area = obj instanceof CompanyArea ? (CompanyArea) obj : null;
        this.currentAreaId = area.getId();
        this.preferences.putString(PreferenceKeys.currentAreaId(this.session.getId()), area.getId());

        if (this.titleView == null) {
            this.titleView = new ToolbarTitleView(this);
        }

        this.titleView.setIconUserAvailabilityVisibility(false);

        boolean isTopOfTree = true;
        // Ids -2, -5, -8 and -7 take a drawable resource id as their icon, tinted with the main
        // theme color, and are the only areas marked as not top of tree. Every other area gets an
        // icon URL with tint color 0.
        if (area.getId().equals(String.valueOf(-2)) || area.getId().equals(String.valueOf(-5))
                || area.getId().equals(String.valueOf(-8)) || area.getId().equals(String.valueOf(-7))) {

            this.titleView.setTitle(area.getName());
            try {
                // For these ids the icon text holds a numeric resource id; a non-numeric value is
                // caught and leaves whatever icon the view already had.
                Drawable mDummyThumb =  getResources().getDrawable(Integer.parseInt(area.getIcon()));

                titleView.setIcon(mDummyThumb);
            } catch (NumberFormatException e) {
            }
            this.titleView.setIconColor(ThemeColors.mainColor);
            isTopOfTree = false;

        } else {
            this.titleView.setTitle(area.getName());
            this.titleView.setIcon(ImageUrlUtils.getIconUrl(area.getIcon(), StringDecoder.decode(1526367173934117886L)));
            this.titleView.setIconColor(0);
        }

        // The area selector is offered only when interactive mode is on and the area is not
        // individual. An individual area instead opens ProfileActivity on a title tap, passing the
        // area's user id.
        if (this.session.getSettings().isInteractiveEnabled() && !area.isIndividual()) {
            this.titleView.setSubtitleVisibility(true);
            this.titleView.setSubtitle(StringUtils.translate(StringDecoder.decode(1526367148164314110L)));
            this.setupAreaSelector();
        } else {
            this.titleView.setSubtitleVisibility(false);

            if (area.isIndividual()) {
                // Copied into a final local so that the anonymous listener can capture it.
                final CompanyArea selectedArea = area;
                this.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WallActivity.this.getContext(), ProfileActivity.class);
                        intent.putExtra(StringDecoder.decode(1526338784200291326L), selectedArea.getUserId());
                        WallActivity.this.startActivity(intent);
                    }
                });
            }
        }

        sf().G(null);
        sf().v(this.titleView.getView());
        sf().y(true);
        sf().A(false);
        Drawable backDrawable = getResources().getDrawable(R.drawable.ic_action_back);
        // SRC_ATOP tints only the opaque pixels of the back icon with the main color.
        backDrawable.setColorFilter(ThemeColors.mainColor, PorterDuff.Mode.SRC_ATOP);
        sf().E(backDrawable);
        sf().F(true);
        sf().x(true);
        sf().C(0f);

        WallFragment wallFragment = WallFragment.newInstance(StringDecoder.decode(1526367075149870078L), area, isTopOfTree, isTabs, isAlert, indexTab,
                this.shareInfo);
        if (wallFragment != null) {
            // On a finishing or destroyed activity nothing is committed and currentFragment keeps
            // its previous value.
            if(this.isFinishing() || this.isDestroyed()){
                return;
            }
            y ft = getSupportFragmentManager().m();
            ft.p(R.id.contentMain, wallFragment);
            try {
                // backStack selects which of the two calls ends the transaction. An
                // IllegalStateException from either call is logged and not rethrown, and
                // currentFragment is still updated afterwards.
                if (backStack) {
                    Logger.debug(StringDecoder.decode(1526367070854902782L), StringDecoder.decode(1526367015020327934L) + backStack);
                    ft.h();
                } else {
                    Logger.debug(StringDecoder.decode(1526366929120982014L), StringDecoder.decode(1526366873286407166L));
                    ft.i();
                }
            } catch (IllegalStateException e) {
                Logger.error(StringDecoder.decode(1526366791682028542L), StringDecoder.decode(1526366735847453694L), e);
            }

            this.currentFragment = wallFragment;
        }
    }

    /**
     * A loaded area is shown with tab index -1. A null area closes the activity, after an alert
     * the user must confirm when isAlert is set. fromWebservice is not read.
     */
    @Override
    public void handleAreaResult(CompanyArea area, boolean isTabs, boolean fromWebservice, boolean isAlert) {
        if (area != null) {
            showArea(0, area, isTabs, false, -1);

        } else {
            if (isAlert) {
                DialogUtils.showAlertDialog(this, StringUtils.translate(StringDecoder.decode(1526366525394056190L)), StringUtils.translate(StringDecoder.decode(1526366499624252414L)), StringUtils.translate(StringDecoder.decode(1526366400840004606L)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        WallActivity.this.finish();
                    }
                }, false);

            } else {
                this.finish();
            }
        }
    }

    @Override
    public String getAreaId() {
        return this.currentAreaId;
    }

    /**
     * Relies on titleView already existing, which showArea ensures. The icon is drawn untinted
     * (color 0), as for ordinary areas in showArea.
     */
    @Override
    public void setCompanyArea(CompanyArea area) {
        this.companyArea = area;
        titleView.setTitle(this.companyArea.getName());
        titleView.setIcon(ImageUrlUtils.getIconUrl(this.companyArea.getIcon(), StringDecoder.decode(1526366611293402110L)));
        titleView.setIconColor(0);
    }

    @Override
    public void openExternalContent(ExternalContent content) {
        Intent intent = new Intent(this, ExternalContentActivity.class);
        Bundle bundle = new Bundle();
        // The content travels as a Serializable inside a Bundle that is attached to the intent.
        bundle.putSerializable(StringDecoder.decode(1526366684307846142L), content);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 429 combined with result code 145 is forwarded to the current
        // fragment; 145 is also the code this activity sets when it closes itself on back.
        if (requestCode == 429 && resultCode == 145) {
            this.currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment decides. When its onBackPressed returns true, the activity sets result 145,
        // finishes and notifies BackNavigation. Otherwise the press does nothing, because super is
        // never called.
        if (this.currentFragment != null && ((BaseFragment) this.currentFragment).onBackPressed()) {
            this.setResult(145);
            this.finish();
            BackNavigation.notifyBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new configuration is passed on only after the superclass has handled it.
        j_2.g().p(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ActivityWallBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        this.Af(this.binding.toolbar);

        j_2.g().f().a(h_2.c(1, StringDecoder.decode(1526367444517057534L), 1L));
        // The presenter and the repository must exist before the routes below, since the shared
        // and id routes may call loadArea and showArea.
        this.refreshPresenter = new RefreshPresenter(this, this.session, this.preferences);
        this.areaRepository = new AreaRepository(this, this.session, this.preferences, this);

        // Extras are checked in priority order: the share key first, then the notification key,
        // and otherwise the area extras.
        if (this.getIntent().getExtras().containsKey(StringDecoder.decode(1526367367207646206L))) {
            if (this.getIntent().getExtras() != null) {
                this.showSharedArea(this.getIntent().getExtras());
            }
        } else if (this.getIntent().getExtras().containsKey(StringDecoder.decode(1526367307078104062L))) {
            if (this.getIntent().getExtras() != null) {
                this.notificationHandler = new NotificationHandler(this.session, this, this, true);
                this.notificationHandler.handle(this.getIntent().getExtras());
            }
        } else {
            this.companyArea = (CompanyArea) this.getIntent().getSerializableExtra(StringDecoder.decode(1526367259833463806L));
            boolean isTabs = this.getIntent().getBooleanExtra(StringDecoder.decode(1526367234063660030L), false);

            // A serialized area takes precedence over an area id. The id is resolved through
            // getAreaById, with loadArea as the fallback.
            if (this.companyArea != null) {
                this.currentAreaId = this.companyArea.getId();
                this.showArea(0, this.companyArea, isTabs, false, -1);

            } else {
                String areaId = this.getIntent().getStringExtra(StringDecoder.decode(1526367212588823550L));
                CompanyArea area = this.session.getCompany().getAreaById(areaId);

                if (area == null) {
                    // A null result here leaves the content empty on this route.
                    area = this.areaRepository.loadArea(areaId, isTabs, false, false, 1550);
                }

                if (area != null) {
                    this.companyArea = area;
                    this.showArea(0, area, isTabs, false, -1);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();

        // The toolbar's home button runs the same logic as the back button.
        if (i == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * Both id and indexTab must be numeric strings, or parseInt throws NumberFormatException. Id 7
     * shows without tabs and id 9 shows as an alert without tabs; any other id uses tabs. For
     * example, id "9" with indexTab "2" reaches showArea with tabs false, alert true and tab index
     * 2.
     */
    @Override
    public void openAreaById(String id, String idCompanyArea, String indexTab) {
        boolean isTabs = true;
        boolean isAlert = false;

        if (Integer.parseInt(id) == 7) {
            isTabs = false;
        } else if (Integer.parseInt(id) == 9) { // Es una alerta
            isTabs = false;
            isAlert = true;
        }

        CompanyArea wallAreaSelected = null;
        ArrayList<CompanyArea> areas = this.session.getCompany().getAreas();

        // The loop stops at the first area whose id equals idCompanyArea.
        for (int i = 0; i < areas.size() && wallAreaSelected == null; i++) {
            CompanyArea value = areas.get(i);

            if (value.getId().equals(idCompanyArea)) {
                wallAreaSelected = value;
            }
        }

        if (wallAreaSelected == null) {
            // Unlike the other fallback loads, this passes true as the fourth flag.
            wallAreaSelected = this.areaRepository.loadArea(idCompanyArea, isTabs, false, true, 1550);
        }

        if (wallAreaSelected != null) {
            this.showArea(0, wallAreaSelected, isTabs, isAlert, Integer.parseInt(indexTab));
        }
    }

    //region NO-OP
    @Override
    public void onRefresh() {
        //NO-OP
    }

    @Override
    public void onLoadComplete() {
        //NO-OP
    }

    @Override
    public void onDataReady() {
        //NO-OP
    }

    @Override
    public void onCoworkerSearch(String query) {
        //NO-OP
    }

    @Override
    public void onCoworkerSelected(CompanyArea area, boolean isTabs, Coworker coworker) {
        //NO-OP
    }
    //endregion
}
