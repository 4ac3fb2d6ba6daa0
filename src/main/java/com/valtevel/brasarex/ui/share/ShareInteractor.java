/*
 * Builds the lists of share destinations from the logged-in user's data and cached group JSON.
 * getDestinations appends an optional My Profile section, then company groups, personal groups and
 * conversations, in that order, each section starting with a header Destination. destinationType
 * decides which areas qualify. Type 0 takes areas with creatable type-5 categories or a chat, type
 * 1 only the former, and type 2 only interactive areas with chat, searching nested areas
 * recursively. getCategoriesForDestination then expands a chosen area into one Destination per
 * creatable category of the allowed types.
 */
package com.valtevel.brasarex.ui.share;

import android.content.Context;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Destination;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;

import data.mapper.GroupMapper;

import session.CacheKeys;
import session.SessionManager;

import java.util.ArrayList;

public class ShareInteractor implements ShareInteractorContract {

    private final Context context;
    private final SessionManager sessionManager;

    public ShareInteractor(Context context) {
        this.context = context;
        this.sessionManager = SessionManager.getInstance(context);
    }

    /**
     * Adds an area if it is interactive with creatable type-5 categories, or else if it has chat,
     * and then recurses into its sub-areas, so parents come before children. The add flag is
     * threaded through the recursion, so a match at any depth returns true.
     */
    private boolean addInteractiveAreas(
            ArrayList<CompanyArea> areas, ArrayList<Destination> destinations, boolean add) {
        for (CompanyArea area : areas) {

            if (area.isInteractiveEnabled()
                    && area.getCreateCategoriesByType(5, true).size() > 0) {
                destinations.add(new Destination(area));
                add = true;

            } else if (area.hasChat()) {
                destinations.add(new Destination(area));
                add = true;
            }

            if (!area.getAreas().isEmpty()) {
                add = addInteractiveAreas(area.getAreas(), destinations, add);
            }
        }

        return add;
    }

    /**
     * Requires both interactive mode and a chat; children are searched even when the parent is
     * skipped.
     */
    private boolean addChatAreas(
            ArrayList<CompanyArea> areas, ArrayList<Destination> destinations, boolean add) {
        for (CompanyArea area : areas) {
            if (area.isInteractiveEnabled() && area.hasChat()) {
                destinations.add(new Destination(area));
                add = true;
            }

            if (!area.getAreas().isEmpty()) {
                add = addChatAreas(area.getAreas(), destinations, add);
            }
        }

        return add;
    }

    /**
     * Only areas that are interactive and offer creatable type-5 categories qualify.
     */
    private boolean addCreatableAreas(
            ArrayList<CompanyArea> areas, ArrayList<Destination> destinations, boolean add) {
        for (CompanyArea area : areas) {
            if (area.isInteractiveEnabled()
                    && area.getCreateCategoriesByType(5, true).size() > 0) {
                destinations.add(new Destination(area));
                add = true;
            }

            if (!area.getAreas().isEmpty()) {
                add = addCreatableAreas(area.getAreas(), destinations, add);
            }
        }

        return add;
    }

    /**
     * Builds a synthetic My Network destination whose area and category both have id "-2" and type
     * 5 and show the user's image. ShareActivity.shareToDestination uses that id to route to the
     * profile.
     */
    private void addMyNetwork(ResponseLogin user, ArrayList<Destination> destinations) {
        CompanyArea wallArea = new CompanyArea();
        wallArea.setId(String.valueOf(-2));
        wallArea.setName(LocalizedStrings.get("MY_NETWORK"));
        wallArea.setIcon(user.getImage());
        wallArea.setInteractiveEnabled(1);
        wallArea.setInteractiveReaction(1);
        wallArea.setType(String.valueOf(5));

        Category wallCategory = new Category();
        wallCategory.setName(LocalizedStrings.get("MY_NETWORK"));
        wallCategory.setImage(user.getImage());
        wallCategory.setId(String.valueOf(-2));
        wallCategory.setType(5);
        wallCategory.setInteractiveEnabled(1);
        wallCategory.setCreateEnabled(1);
        wallCategory.setHelpMsg(LocalizedStrings.get("EMPTY_NETWORK_TEXT"));

        Destination wallDestination = new Destination();
        wallDestination.setCompanyArea(wallArea);
        wallDestination.setCategory(wallCategory);

        destinations.add(wallDestination);
    }

    private void addConversations(ResponseLogin user, ArrayList<Destination> destinations) {
        // With no cached conversations, or JSON that fails to parse, nothing is added, not even
        // the header. Once the cache parses, the header is added even if the mapped list is empty.
        ResponsePersonalGroups cachedPersonalGroups = readCachedGroups(user);
        if (cachedPersonalGroups == null) {
            return;
        }
        Destination conversationHeader = new Destination(LocalizedStrings.get("CONVERSATIONS"));
        destinations.add(conversationHeader);

        ArrayList<CompanyArea> conversations =
                GroupMapper.toConversations(cachedPersonalGroups.getGroups());

        for (CompanyArea conversation : conversations) {
            Destination destination = new Destination(conversation);
            destinations.add(destination);
        }
    }

    private void addGroups(
            ResponseLogin user, int destinationType, ArrayList<Destination> destinations) {

        addSection(
                destinationType,
                LocalizedStrings.get("GROUPS"),
                user.getCompany().getAreas(),
                destinations);
    }

    private void addPersonalGroups(
            ResponseLogin user, int destinationType, ArrayList<Destination> destinations) {

        ResponsePersonalGroups cachedPersonalGroups = readCachedPersonalGroups(user);
        if (cachedPersonalGroups == null) {
            return;
        }

        ArrayList<CompanyArea> personalGroups =
                GroupMapper.toPersonalGroups(cachedPersonalGroups.getGroups());

        addSection(
                destinationType,
                LocalizedStrings.get("MY_PERSONAL_GROUPS"),
                personalGroups,
                destinations);
    }


    /**
     * Reads the conversations cache for this user; parse errors are logged and give null.
     * readCachedPersonalGroups differs only in the cache key.
     */
    private ResponsePersonalGroups readCachedGroups(ResponseLogin user) {
        String json = sessionManager.getString(CacheKeys.conversationsKey(user.getId()));
        ResponsePersonalGroups cachedPersonalGroups = null;
        if (json != null) {
            try {
                cachedPersonalGroups = JsonParser.parsePersonalGroups(json);
            } catch (HappyException e) {
                Logger.error("ShareInteractor", "json parse", e);
            }
        }
        return cachedPersonalGroups;
    }

    private ResponsePersonalGroups readCachedPersonalGroups(ResponseLogin user) {
        String json = sessionManager.getString(CacheKeys.personalGroupsKey(user.getId()));
        ResponsePersonalGroups cachedPersonalGroups = null;
        if (json != null) {
            try {
                cachedPersonalGroups = JsonParser.parsePersonalGroups(json);
            } catch (HappyException e) {
                Logger.error("ShareInteractor", "json parse", e);
            }
        }
        return cachedPersonalGroups;
    }

    /**
     * Relies on nothing else being appended between adding the header and removing it. When no
     * area qualifies, including for a destinationType other than 0, 1 or 2, the last element is
     * the header itself and gets removed.
     */
    private void addSection(
            int destinationType,
            String name,
            ArrayList<CompanyArea> areas,
            ArrayList<Destination> destinations) {
        Destination header = new Destination(name);
        destinations.add(header);

        boolean add = false;

        switch (destinationType) {
            case 0:
                add = addInteractiveAreas(areas, destinations, add);
                break;
            case 1:
                add = addCreatableAreas(areas, destinations, add);
                break;
            case 2:
                add = addChatAreas(areas, destinations, add);
                break;
        }

        // Remove header if no area was added
        if (!add) {
            destinations.remove(destinations.size() - 1);
        }
    }

    @Override
    public ArrayList<Destination> getCategoriesForDestination(
            int destinationType, Destination destinationWithoutCategory) {
        ArrayList<Category> categories = new ArrayList<>();

        // Type 0 collects creatable categories of type 5 and then type 8, type 1 only type 5, and
        // type 2 only type 8; any other value gives an empty list.
        switch (destinationType) {
            case 0:
                categories.addAll(
                        destinationWithoutCategory
                                .getCompanyArea()
                                .getCreateCategoriesByType(5, true));
                categories.addAll(
                        destinationWithoutCategory
                                .getCompanyArea()
                                .getCreateCategoriesByType(8, true));
                break;

            case 1:
                categories.addAll(
                        destinationWithoutCategory
                                .getCompanyArea()
                                .getCreateCategoriesByType(5, true));
                break;
            case 2:
                categories.addAll(
                        destinationWithoutCategory
                                .getCompanyArea()
                                .getCreateCategoriesByType(8, true));
                break;
        }

        ArrayList<Destination> destinations = new ArrayList<>();

        for (Category category : categories) {
            Destination destination = new Destination(category);
            // Each category destination keeps the area it was expanded from.
            destination.setCompanyArea(destinationWithoutCategory.getCompanyArea());
            destinations.add(destination);
        }

        return destinations;
    }

    @Override
    public ArrayList<Destination> getDestinations(int destinationType, boolean includeProfile) {

        ResponseLogin user = getUserData();
        ArrayList<Destination> destinations = new ArrayList<>();

        // Returns an empty list when there is no user or the config has interactive mode off.
        if ((user != null) && user.getConfig().isInteractiveEnabled()) {

            // The profile section needs profile and personal wall enabled, a type other than 2,
            // and a caller that asks for it.
            if (user.getConfig().isProfileEnabled()
                    && user.getConfig().isPersonalWallEnabled()
                    && destinationType != 2
                    && includeProfile) {
                // My Profile
                Destination profileHeader = new Destination(LocalizedStrings.get("MY_PROFILE"));
                destinations.add(profileHeader);
                addMyNetwork(user, destinations);
            }

            addGroups(user, destinationType, destinations);

            if (user.getConfig().isPersonalGroupEnabled()) {
                addPersonalGroups(user, destinationType, destinations);
            }

            if ((user.getConfig().isChatEnabled())) {
                addConversations(user, destinations);
            }
        }

        return destinations;
    }

    @Override
    public ResponseLogin getUserData() {
        // Loads the user from the context on each call, so later changes in the stored login are
        // seen.
        return ResponseLogin.loadInstance(context);
    }
}
