/*
 * Resolves a company area for the logged-in user and reports it to an AreaListener. It first looks
 * in the login response's company, then in personal-groups JSON cached in SessionManager, and
 * otherwise loads asynchronously from the server. The server path chains requests: the
 * personal-groups callback caches the JSON and searches it; if nothing matches and errors are
 * wanted, a single-group request follows; a personal, non-individual group then leads through a
 * confirm dialog to a join request. The openChat, open and showError flags ride in a Bundle
 * through each request and back to the listener, and one shared progress dialog is shown and
 * dismissed across these steps.
 */
package group.area;

import requests.GroupRequest;
import requests.JoinGroupRequest;
import requests.PersonalGroupsRequest;

import app.ui.base.BaseActivity;

import session.CacheKeys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.ApiUrls;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;
import app.util.DeviceInfo;

import dialogs.DialogUtils;

import java.util.ArrayList;

import app.publication.AudienceTarget;

import session.SessionManager;

public class AreaJoinPresenter implements PersonalGroupsRequest.Callback, JoinGroupRequest.Callback, GroupRequest.Callback {

    /**
     * Receives every outcome; each callback checks it for null before calling, so a presenter
     * without a listener still caches responses and dismisses its dialog.
     */
    private AreaListener listener;

    private Activity activity;
    /**
     * Shared by all request steps; each new step replaces it, and the callbacks dismiss whichever
     * one is current.
     */
    private ProgressDialog progressDialog;
    private ResponseLogin loginResponse;
    /**
     * Holds the cached personal-groups JSON, keyed per login id by CacheKeys.personalGroupsKey.
     */
    private SessionManager groupManager;
    /**
     * When non-null, a personal-groups result goes to onCoworkerAreaSelected instead of
     * onAreaLoaded.
     */
    private Coworker coworker;

    public AreaJoinPresenter(Activity activity, ResponseLogin loginResponse, AreaListener listener) {
        this.listener = listener;
        this.activity = activity;
        groupManager = SessionManager.getInstance(activity);
        this.loginResponse = loginResponse;
    }

    public AreaJoinPresenter() {}

    /**
     * Walks the area tree depth first; only leaf areas (no sub-areas) contribute, and a parent's
     * own categories are ignored. For a root A whose sub-area B is an interactive leaf with one
     * enabled category of the requested type and one of another type, the result holds one
     * AudienceTarget(B, that category).
     */
    private ArrayList collectInteractiveCategories(ArrayList<CompanyArea> areas, int categoryType) {
        ArrayList result = new ArrayList();

        for (CompanyArea area : areas) {
            if (area.getAreas().size() > 0) {
                result.addAll(collectInteractiveCategories(area.getAreas(), categoryType));
            } else if (area.isInteractiveEnabled()) {
                for (Category category : area.getCategories()) {
                    if (category.getType() == categoryType && category.isInteractiveEnabled()) {
                        result.add(new AudienceTarget(area, category));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same depth-first walk as collectInteractiveCategories, but adds each qualifying leaf area
     * once, however many matching categories it has.
     */
    private ArrayList collectInteractiveAreas(ArrayList<CompanyArea> areas, int categoryType) {
        ArrayList result = new ArrayList();

        for (CompanyArea area : areas) {
            if (area.getAreas().size() > 0) {
                result.addAll(collectInteractiveAreas(area.getAreas(), categoryType));
            } else if (area.isInteractiveEnabled() && hasInteractiveCategory(area, categoryType)) {
                result.add(area);
            }
        }
        return result;
    }

    /**
     * True as soon as one category matches both the type and the interactive flag; false for an
     * area with no categories.
     */
    private boolean hasInteractiveCategory(CompanyArea area, int categoryType) {
        for (Category category : area.getCategories()) {
            if (category.getType() == categoryType && category.isInteractiveEnabled()) {
                return true;
            }
        }
        return false;
    }

    public ArrayList getInteractiveCategories(ArrayList areas, int categoryType) {
        return collectInteractiveCategories(areas, categoryType);
    }

    public ArrayList getInteractiveAreas(ArrayList areas, int categoryType) {
        return collectInteractiveAreas(areas, categoryType);
    }

    /**
     * Zero yields null without any lookup; any other value is turned into a string id and looked
     * up with type 1550, so matching is by area id, and ignoreLoadedProfile is true, so a fetch
     * may show the progress dialog.
     */
    public CompanyArea getAreaByType(int areaTypePublic) {
        return (areaTypePublic == 0) ? null
                : getOrFetchArea(String.valueOf(areaTypePublic), false, false, false, 1550, true);
    }

    public CompanyArea getArea(String requestIdentifier, boolean openChat, boolean open, boolean showError, int type) {
        return getOrFetchArea(requestIdentifier, openChat, open, showError, type, false);
    }

    /**
     * Returns the cached area right away; on a cache miss it starts a server request and returns
     * null, and the result arrives later through the listener.
     */
    public CompanyArea getOrFetchArea(String requestIdentifier, boolean openChat, boolean open, boolean showError, int type,
                                      boolean ignoreLoadedProfile) {
        CompanyArea group = findCachedArea(requestIdentifier, type);
        if (group == null) {
            fetchAreaFromServer(requestIdentifier, openChat, open, showError, type, ignoreLoadedProfile);
        }
        return group;
    }

    /**
     * Needs loginResponse set. When the JSON cannot be parsed, the error is logged and response
     * stays null, so both lookups return null.
     */
    public CompanyArea findCachedArea(String requestIdentifier, int type) {
        CompanyArea group = loginResponse.getCompany().getAreaById(requestIdentifier);
        if (group == null) {
            // Falls back to the personal groups stored from the last server response
            String json = groupManager.getString(CacheKeys.personalGroupsKey(loginResponse.getId()));
            if (json != null) {
                ResponsePersonalGroups response = null;
                try {
                    response = JsonParser.parsePersonalGroups(json);
                } catch (HappyException e) {
                    Logger.error("SeekerGroup", "json parse", e);
                }

                // Type 1550 matches on the group's id; every other type matches on the group's
                // user id.
                if (type == 1550) {
                    group = findAreaById(requestIdentifier, response);
                } else {
                    group = findAreaByUserId(requestIdentifier, response);
                }
            }
        }
        return group;
    }

    /**
     * Always goes to the server and passes ignoreLoadedProfile as true, so the progress dialog
     * appears when the activity is active.
     */
    public void fetchArea(String requestIdentifier, boolean openChat, boolean open, boolean showError, int type) {
        fetchAreaFromServer(requestIdentifier, openChat, open, showError, type, true);
    }

    private void fetchAreaFromServer(String requestIdentifier, boolean openChat, boolean open, boolean showError, int type,
                             boolean ignoreLoadedProfile) {
        String url = ApiUrls.getPersonalGroupsUrl(loginResponse.getSessionId(), DeviceInfo.getAppVersion(activity), DeviceInfo.getLanguage(activity));

        // The dialog is created only for an active activity and only when ignoreLoadedProfile is
        // true; getOrFetchArea via getArea passes false, so those fetches run without a dialog.
        if (((BaseActivity) activity).isActive() && ignoreLoadedProfile) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(LocalizedStrings.getString("LOADING"));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        // These keys are read back in onPersonalGroupsLoaded, so the caller's flags survive the
        // asynchronous round trip.
        Bundle data = new Bundle();
        data.putString("identifier", requestIdentifier);
        data.putInt("type", type);
        data.putBoolean("open_chat", openChat);
        data.putBoolean("open_area", open);
        data.putBoolean("show_error", showError);
        PersonalGroupsRequest.execute(url, data, this);
    }

    /**
     * Runs when the personal-groups request completes; response may be null, in which case nothing
     * is cached and the lookup yields null.
     */
    @Override
    public void onPersonalGroupsLoaded(ResponsePersonalGroups response, Bundle data, String jsonString) {

        String areaId = data.getString("identifier");
        int type = data.getInt("type");
        boolean openChat = data.getBoolean("open_chat");
        boolean openGroup = data.getBoolean("open_area");
        boolean showError = data.getBoolean("show_error");

        // Stays false while a follow-up group request keeps the progress dialog open
        boolean success = true;
        if (response != null) {
            groupManager.putString(CacheKeys.personalGroupsKey(loginResponse.getId()), jsonString);
        }

        CompanyArea companyArea = null;
        if (type == 1550) {
            companyArea = findAreaById(areaId, response);
        } else {
            companyArea = findAreaByUserId(areaId, response);
        }

        // A missing area with showError set is not reported yet: a single-group request is started
        // instead and the dialog is left open for onGroupLoaded to close.
        if (listener != null) {
            if (coworker == null) {
                if (showError && companyArea == null) {
                    success = false;
                    fetchGroupWithChat(areaId, openChat, openGroup, showError);
                } else {
                    listener.onAreaLoaded(companyArea, openChat, openGroup, showError);
                }
            } else {
                listener.onCoworkerAreaSelected(companyArea, openChat, coworker);
            }
        }

        // Skipped when success is false so the loading dialog stays visible during the follow-up
        // group request.
        if (((BaseActivity) activity).isActive() && progressDialog != null && progressDialog.isShowing()
                && success) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shared failure path for all three request types; it only closes the dialog and does not
     * notify the listener.
     */
    @Override
    public void failureCall(HappyException exception) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The joined group comes back from the Bundle that joinGroup filled, not from the server
     * response.
     */
    @Override
    public void onGroupJoined(Bundle bundle) {
        if (listener != null) {
            listener.onAreaLoaded((CompanyArea) bundle.getSerializable("group"),
                    bundle.getBoolean("open_chat"), bundle.getBoolean("open_area"), bundle.getBoolean("show_error"));
        }

        if (((BaseActivity) activity).isActive() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestFailure(HappyException exception) {
        failureCall(exception);
    }

    /**
     * Handles the follow-up single-group request made when the personal groups did not contain the
     * area.
     */
    @Override
    public void onGroupLoaded(CompanyArea response, Bundle data) {
        String identifier = data.getString("identifier");
        boolean openChat = data.getBoolean("open_chat");
        boolean openGroup = data.getBoolean("open_area");
        boolean showError = data.getBoolean("show_error");

        // Only a personal, non-individual group is offered for joining; in every other case, null
        // response included, the listener gets a null area with the original showError.
        if (response != null && response.isPersonal() && !response.isIndividual()) {
            DialogUtils.showConfirmDialog((BaseActivity) activity, response.getName(),
                    LocalizedStrings.getString("MSG_CONFIRM_JOIN_GROUP"), response.getIcon(), LocalizedStrings.getString("JOIN"),
                    LocalizedStrings.getString("CANCEL"), AppUtils.primaryColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    joinGroup(identifier, openChat, openGroup, showError, response);
                }
            }, new View.OnClickListener() {
                // Cancelling reports a null area with showError false, so the listener is told not
                // to show an error.
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAreaLoaded(null, openChat, openGroup, false);
                    }
                }
            }, true);
        } else {
            if (listener != null) {
                listener.onAreaLoaded(null, openChat, openGroup, showError);
            }
        }

        // Closes the loading dialog left open by onPersonalGroupsLoaded; this runs right after the
        // confirm dialog is shown, not after the user answers it.
        if (((BaseActivity) activity).isActive() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Replaces the shared progress dialog with a join message; onGroupJoined or failureCall
     * dismisses it.
     */
    private void joinGroup(String identifier, boolean openChat, boolean openGroup, boolean showError, CompanyArea companyArea) {
        String url = ApiUrls.getJoinGroupUrl(loginResponse.getSessionId(), identifier,
                loginResponse.getId(), DeviceInfo.getAppVersion(activity), DeviceInfo.getLanguage(activity));

        if (((BaseActivity) activity).isActive()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(LocalizedStrings.getString("PROGRESS_JOIN"));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        Bundle data = new Bundle();
        data.putSerializable("group", companyArea);
        data.putBoolean("open_chat", openChat);
        data.putBoolean("open_area", openGroup);
        data.putBoolean("show_error", showError);

        JoinGroupRequest.execute(url, data, this);
    }

    /**
     * Linear scan that stops at the first match, so with duplicate ids the earliest group wins; a
     * null response gives null.
     */
    private CompanyArea findAreaById(String id, ResponsePersonalGroups response) {
        CompanyArea companyArea = null;
        if (response != null) {
            int i = 0;
            while (i < response.getGroups().size() && companyArea == null) {
                if (response.getGroups().get(i).getId().equals(id)) {
                    companyArea = response.getGroups().get(i);
                }
                i++;
            }
        }
        return companyArea;
    }

    /**
     * Same first-match scan as findAreaById, but compares each group's user id.
     */
    private CompanyArea findAreaByUserId(String areaId, ResponsePersonalGroups response) {
        CompanyArea companyArea = null;
        if (response != null) {
            int i = 0;
            while (i < response.getGroups().size() && companyArea == null) {
                if (response.getGroups().get(i).getUserId().equals(areaId)) {
                    companyArea = response.getGroups().get(i);
                }
                i++;
            }
        }
        return companyArea;
    }

    /**
     * Reuses the same Bundle keys as the personal-groups request so onGroupLoaded can read the
     * flags back.
     */
    private void fetchGroupWithChat(String id, boolean openChat, boolean openGroup, boolean showError) {
        String url = ApiUrls.getGroupUrl(loginResponse.getSessionId(), id, DeviceInfo.getAppVersion(activity),
                DeviceInfo.getLanguage(activity));

        Bundle data = new Bundle();
        data.putSerializable("identifier", id);
        data.putBoolean("open_chat", openChat);
        data.putBoolean("open_area", openGroup);
        data.putBoolean("show_error", showError);
        GroupRequest.execute(url, data, this);
    }

    /**
     * Replaces the login used for later URLs, cache keys and company lookups.
     */
    public void setLoginResponse(ResponseLogin response) {
        loginResponse = response;
    }

}
