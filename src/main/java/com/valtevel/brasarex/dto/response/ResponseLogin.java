/*
 * Models the login answer and keeps one shared copy of it. setInstance stores a fresh answer,
 * saves its experiments and pushes its client, session, language and version into use cases
 * fetched from Koin. loadInstance rebuilds the copy from SessionManager on first use, and reload
 * forces that rebuild. Both paths then call resetGuestConfig, which forces guest settings when the
 * stored current user key is "-1". The instance methods work out which sections and interactive
 * features apply from the config flags, the login state and the company's area tree.
 */
package com.valtevel.brasarex.dto.response;

import android.content.Context;
import android.text.TextUtils;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.Company;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Config;
import com.valtevel.brasarex.beans.ServerExperiments;
import com.valtevel.brasarex.beans.TabMain;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import app.category.CategoryTypes;
import app.util.LocalizedStrings;
import com.google.gson.annotations.SerializedName;
import org.koin.java.KoinJavaComponent;
import session.CacheKeys;
import session.SessionManager;
import usecase.SetCurrentClient;
import usecase.SetCurrentLanguage;
import usecase.SetCurrentVersion;
import usecase.SetSessionId;
import util.AppInfo;
import util.SuspendRunner;

public class ResponseLogin extends BaseDto implements Serializable {

	/**
	 * This is the shared copy that loadInstance fills and setInstance replaces; it is null before
	 * either runs and again after clearInstance.
	 */
	private static ResponseLogin instance = null;

	@SerializedName("id")
    private String id = "";
	
	@SerializedName("external_id")
    private String externalId = "";

    /**
     * Server guest flag read by isGuest; it is separate from the "-1" id that hasGuestId checks.
     */
    @SerializedName("guest")
    private int guest = 0;
	
    @SerializedName("session_id")
    private String sessionId = "";
	
    @SerializedName("name")
    private String name = "";
    
    @SerializedName("lastname")
    private String lastName = "";

	@SerializedName("image")
	private String image = "";

	@SerializedName("header")
	private String header = "";

	@SerializedName("password_expiration")
	private String passwordExpiration = "";

	@SerializedName("company")
	private Company company = new Company();
	
	@SerializedName("config")
	private Config config = new Config();

	@SerializedName("last_login_date")
	private String lasLoginDate = "";
	
	@SerializedName("last_login_date_menu")
	private int lasLoginDateMenu = 0;

	@SerializedName("email")
	private String email = "";
	
	/**
	 * This field has no SerializedName annotation, so Gson matches it under its own field name.
	 * The guest resets set it to 1, while isChatOnly, hasFullWall and hasPersonalGroup all require
	 * 0.
	 */
	private int loginState = 0;

	@SerializedName("two_factor_authentication")
	private int twoFactorAuth = 0;

	/** The server's experiments for this user (name → variant), kept by setInstance. */
	@SerializedName("experiments")
	private HashMap<String, Integer> experiments;
	public ResponseLogin() {
		
	}

	public boolean isTwoFactorAuth() { return AppUtils.isOne(twoFactorAuth); }

	public void setId(String id) {
		this.id = id;
	}

	public void setLoginState(int loginState) {
		this.loginState = loginState;
	}

	/**
	 * Returns false when the external content list is null, because the null check short-circuits
	 * before size() is called.
	 */
	public boolean hasExternalContent() {
		return null != getCompany().getExternalContent() && getCompany().getExternalContent().size() > 0;
	}

	/**
	 * Any one of these is enough: the full wall, the personal group, or more than one top-level
	 * area.
	 */
	public boolean hasMultipleSections() {
		return hasFullWall() || hasPersonalGroup() || getCompany().getAreas().size() > 1;
	}

	public boolean isChatOnly() {
		return getConfig().isChatEnabled() && getLoginState() == 0;
	}

	public boolean hasVisibleChatTab() {
		boolean visible = true;

		// Any tab of type 1 that is hidden from the menu hides the chat tab. With an empty tab
		// list the result rests on isChatOnly alone.
		for (TabMain tab : getConfig().getListTabs()) {
			if (tab.getType() == 1 && !tab.hasMenuVisibility()) {
				visible = false;
			}
		}

		return isChatOnly() && visible;
	}

	public boolean hasFullWall() {
		return getConfig().isProfileEnabled() && getConfig().isInteractiveEnabled() && getConfig().isPersonalWallEnabled()
				&& !isGuest() && getLoginState() == 0;
	}

	public boolean hasPersonalGroup() {
		return
				getConfig().isPersonalGroupEnabled()
						&& !isGuest()
						&& getLoginState() == 0;
	}

	public boolean hasVisiblePersonalGroupTab() {
		boolean visible = true;

		// Same scan as hasVisibleChatTab, but for tabs of type 0.
		for (TabMain tab : getConfig().getListTabs()) {
			if (tab.getType() == 0 && !tab.hasMenuVisibility()) {
				visible = false;
			}
		}

		return hasPersonalGroup() && visible;
	}

	/**
	 * Walks the whole area tree through hasInteractiveCommentArea and stops at the first match;
	 * the result is false outright when interactive is disabled.
	 */
	public boolean hasInteractiveComments() {
		boolean interactiveComments = false;

		if (getConfig().isInteractiveEnabled()) {
			for (CompanyArea area : getCompany().getAreas()) {
				if (hasInteractiveCommentArea(area)) {
					interactiveComments = true;
					break;
				}
			}
		}

		return interactiveComments;
	}

	public boolean hasCategoryByTypes() {
		boolean interactiveCategoryEnabled = false;
		int[] type = {5, 7, 6};

		if (getConfig().isInteractiveEnabled()) {
			boolean hasCategoryType = false;

			// Types are tried in the listed order, stopping at the first one for which the company
			// returns a category.
			for (int t = 0; t < type.length; t++) {
				Category category = getCompany().getCategoryByType(type[t]);

				if (null != category) {
					hasCategoryType = true;
					break;
				}
			}

			interactiveCategoryEnabled = hasCategoryType;
		}

		return interactiveCategoryEnabled;
	}

	public boolean hasAnyInteractiveFeature() {
		boolean enableInteractiveMenu = false;

		// Every check sits under the interactive flag, so with it off the result is false even
		// when chat or the wall are enabled; otherwise any one of the five conditions is enough.
		if (getConfig().isInteractiveEnabled()) {
			if (getConfig().isChatEnabled()) {
				enableInteractiveMenu = true;
			}

			if (hasPersonalGroup()) {
				enableInteractiveMenu = true;
			}

			if (getConfig().isPersonalWallEnabled()) {
				enableInteractiveMenu = true;
			}

			if (hasInteractiveComments()) {
				enableInteractiveMenu = true;
			}

			if (hasCategoryByTypes()) {
				enableInteractiveMenu = true;
			}
		}

		return enableInteractiveMenu;
	}

	/**
	 * Depth-first search: the area itself is checked before each nested area is checked
	 * recursively.
	 */
	private boolean hasInteractiveCommentArea(CompanyArea area) {
		if (area.isInteractiveComment()) {
			return true;
		}

		for (CompanyArea a : area.getAreas()) {
			if (hasInteractiveCommentArea(a)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The next loadInstance then rebuilds the copy from SessionManager.
	 */
	public static void clearInstance() {
		instance = null;
	}

	public boolean isLastLoginDateMenu() {
		return AppUtils.isOne(lasLoginDateMenu);
	}

	/**
	 * Returns true at the first difference found, checking in order the company color, the
	 * selected area, the config decoration and the tab list.
	 */
	public boolean hasChangedFrom(ResponseLogin responseLogin, String companyAreaId) {
		boolean areasChanged = false;
		boolean tabsChanged = false;
		boolean themeChanged = false;
		boolean decorationChanged = false;

		CompanyArea currentArea = company.getAreaById(companyAreaId);
		CompanyArea newArea = responseLogin.getCompany().getAreaById(companyAreaId);

		themeChanged = !company.getColor().equals(responseLogin.getCompany().getColor());
		
		if (themeChanged) {
			return true;
		}
		// Both areas were looked up with the original id, so this substitution only drives the
		// check below. Example: an empty id becomes "-1", parses to -1 and skips the area
		// comparison. A non-numeric id makes parseInt throw NumberFormatException.
		if (TextUtils.isEmpty(companyAreaId)) {
			companyAreaId = "-1";
		}

		int selectedArea = Integer.parseInt(companyAreaId);
		
		if (selectedArea >= 0) {
			areasChanged = CompanyArea.isDistinct(currentArea, newArea);

			if (areasChanged) {
				return true;
			}
		}

		Config loginConfig = responseLogin.getConfig();

		decorationChanged = config.changesDecoration(loginConfig.getDecoration());

		if (decorationChanged) {
			return true;
		}

		tabsChanged = tabsChanged(loginConfig.getListTabs());

		if (tabsChanged) {
			return true;
		}
		
		return false;
	}

	/**
	 * Both lists empty counts as unchanged; exactly one empty counts as changed. Otherwise lists
	 * of different sizes count as changed, and lists of the same size are compared position by
	 * position.
	 */
	private boolean tabsChanged(ArrayList tabs) {
		boolean changed = true;

		if (config.getListTabs().size() > 0) {
			if (tabs.size() > 0) {
				// Example: 3 current tabs and 3 new tabs start as unchanged, and the loop compares
				// pairs until one differs. With 3 against 4 the result is changed at once and the
				// loop never runs.
				changed = tabs.size() != config.getListTabs().size();

				for (int i = 0; i < tabs.size() && !changed; i++) {
					if (i < config.getListTabs().size()) {
						TabMain currentTab = config.getListTabs().get(i);
						TabMain newTab = (TabMain) tabs.get(i);

						if (!currentTab.equals(newTab)) {
							changed = true;
						}
					}
				}
			}
		} else {
			if (tabs.size() <= 0) {
				changed = false;
			}
		}

		return changed;
	}

	/**
	 * Changes the cached areas in place, giving every area at every depth a filtered copy of its
	 * categories.
	 */
	public void filterAreaCategories() {
		filterCategories(getCompany().getAreas());
	}

	private void filterCategories(ArrayList<CompanyArea> areas) {
		for (CompanyArea area : areas) {
			area.setCategories(filterCategoriesByType(area.getCategories()));

			if (area.getAreas().size() > 0) {
				filterCategories(area.getAreas());
			}
		}
	}

	/**
	 * Replaces the cached instance (keeping the experiments the login answer carries), then reapplies
	 * guest restrictions when the stored current user key is "-1". The config store, which the Ktor
	 * client and the forms read, takes the login's client and session, the language and the app's
	 * version (its user is the current user key, which the cache hands it as it is written).
	 */
	public static ResponseLogin setInstance(SessionManager sessionManager, ResponseLogin login) {
		// The static field is set first because resetGuestConfig below reads the field, not the
		// argument.
		instance = login;
		// The field has no initializer, so an answer without an experiments key skips the save.
		if (login.experiments != null) {
			ServerExperiments.save(sessionManager, login.experiments);
		}
		SuspendRunner.run(c -> ((SetCurrentClient) KoinJavaComponent.get(SetCurrentClient.class)).invoke(login.getCompany().getId(), c));
		SuspendRunner.run(c -> ((SetSessionId) KoinJavaComponent.get(SetSessionId.class)).invoke(login.getSessionId(), c));
		SuspendRunner.run(c -> ((SetCurrentLanguage) KoinJavaComponent.get(SetCurrentLanguage.class)).invoke(LocalizedStrings.getLanguage(), c));
		SuspendRunner.run(c -> ((SetCurrentVersion) KoinJavaComponent.get(SetCurrentVersion.class)).invoke(AppInfo.getVersion(), c));
		// The guest reset changes only the id, the login state and the config flags, so the values
		// handed to the use cases above are unaffected by it.
		resetGuestConfig(sessionManager.getString(CacheKeys.currentUserKey()));
		return instance;
	}

	public static ResponseLogin loadInstance(Context context) {
		if (instance == null) {
			SessionManager sessionManager = SessionManager.getInstance(context);
			// The current user key serves both as the guest marker and as the key passed to
			// loadLogin.
			String guestSetting = sessionManager.getString(CacheKeys.currentUserKey());

			instance = sessionManager.loadLogin(guestSetting);

			resetGuestConfig(guestSetting);
		}

		return instance;
	}

	/**
	 * Does nothing when no copy is cached or the key is not "-1". Otherwise it applies the same
	 * changes as resetSettings to the cached copy, leaving only the profile enabled.
	 */
	public static void resetGuestConfig(String guestSetting) {
		if (instance != null && isGuestId(guestSetting)) {
			instance.setId("-1");
			instance.setLoginState(1);

			instance.config.setAlertsEnabled(0);
			instance.config.setProfileEnabled(1);
			instance.config.setInteractiveEnabled(0);
			instance.config.setSkillsEnabled(0);
			instance.config.setAssignSkillsEnabled(0);
			instance.config.setChatEnabled(0);
			instance.config.setPersonalGroupEnabled(0);
			instance.config.setPersonalWallEnabled(0);
		}
	}

	// A guest session is identified by the id "-1"
	private static boolean isGuestId(String guestSetting) {
		boolean isGuest = false;

		// Null or empty input gives false.
		if (!TextUtils.isEmpty(guestSetting) && guestSetting.equals("-1")) {
			isGuest = true;
		}

		return isGuest;
	}

	public static ResponseLogin reload(Context context) {
        clearInstance();
        return loadInstance(context);
    }
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}

	public Config getConfig() {
		return config;
	}

	public String getEmail() {
		return email;
	}

	public String getImage() {
		return image;
	}

	public int getLoginState() {
		return loginState;
	}
	
	public String getLastLoginDate() {
		return lasLoginDate;
	}

	public Company getCompany() {
		return company;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPasswordExpiration() {
		return passwordExpiration;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getFullName() {
		String fullName = getName();

		// Example: name "X" with last name "Y" gives "X Y"; an empty or null last name returns the
		// name alone.
		return !TextUtils.isEmpty(getLastName()) ? fullName + " " + getLastName() : fullName;
	}

	/**
	 * Acts on this object, unlike resetGuestConfig, which changes the cached copy.
	 */
	public void resetSettings() {
		setId("-1");
		setLoginState(1);

		config.setAlertsEnabled(0);
		config.setProfileEnabled(1);
		config.setInteractiveEnabled(0);
		config.setSkillsEnabled(0);
		config.setAssignSkillsEnabled(0);
		config.setChatEnabled(0);
		config.setPersonalGroupEnabled(0);
		config.setPersonalWallEnabled(0);
	}

	public boolean isGuest() {
		return AppUtils.isOne(guest);
	}

	/**
	 * Checks the id against "-1", which the guest resets assign, rather than the server guest flag
	 * that isGuest reads.
	 */
	public boolean hasGuestId() {
		return isGuestId(id);
	}

	private ArrayList filterCategoriesByType(ArrayList categories) {
		ArrayList filtered = new ArrayList<>();
		// Keeps, in their original order, the categories whose type is among CategoryTypes'
		// allowed types; a null input gives an empty list.
		ArrayList allowedTypes = (new CategoryTypes()).getAllowedTypes();

		if (null != categories) {
			for (Object c : categories) {
				Category category = (Category) c;

				if (allowedTypes.contains(category.getType())) {
					filtered.add(category);
				}
			}
		}

		return filtered;
	}

	/**
	 * Only top-level areas are searched, and every one whose id matches gets the category list.
	 * Nested areas are not visited, and a null area list skips the update.
	 */
	public void updateAreaCategories(CompanyArea area) {
		if (company.getAreas() != null) {
			for (int i = 0; i < company.getAreas().size(); i++) {
				if (company.getAreas().get(i).getId().equals(area.getId())) {
					company.getAreas().get(i).setCategories(area.getCategories());
				}
			}
		}
	}
}
