/*
 * Holds the company as Gson reads it, with a tree of CompanyArea objects whose sub-areas are
 * nested through each area's own areas list. Lookups walk that tree depth-first: an area is
 * checked, then its whole subtree, before its next sibling, so the first match is the one met
 * earliest in that order. The category maps and type searches read each area's categories in the
 * same order, while getAreasWithPublications looks only at the top level.
 */
package com.valtevel.brasarex.beans;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's company: its theme, languages and tree of areas.
 */
public class Company implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("color")
    private String color = "";
    @SerializedName("second_color")
    private String secondColor = "";
    @SerializedName("third_color")
    private String thirdColor = "";
    @SerializedName("logo_bn")
    private String logoBn = "";
    @SerializedName("home_icon")
    private String homeIcon = "";
    @SerializedName("expiration_date")
    private String expirationDate = "";
    @SerializedName("default_language")
    private String defaultLanguage = "";
    @SerializedName("chat")
    private int chat = 0;
    @SerializedName("languages")
    private ArrayList<Language> languages = new ArrayList<>();
    @SerializedName("external_content")
    private ArrayList<ExternalContent> externalContent = new ArrayList<>();
    @SerializedName("areas")
    private ArrayList<CompanyArea> areas = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getSecondColor() {
        return secondColor;
    }

    public String getThirdColor() {
        return thirdColor;
    }

    public String getLogoBn() {
        return logoBn;
    }

    public String getHomeIcon() {
        return homeIcon;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public int getChat() {
        return chat;
    }

    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public ArrayList<ExternalContent> getExternalContent() {
        return externalContent;
    }

    public ArrayList<CompanyArea> getAreas() {
        return areas;
    }

    public boolean hasChat() {
        return chat == 1;
    }

    /**
     * Compares keys with TextUtils.equals, which tolerates null on either side, so a null language
     * matches only a language whose key is null.
     */
    public boolean existInLanguages(String language) {
        for (Language l : languages) {
            if (TextUtils.equals(l.getKey(), language)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the whole tree of areas; null when no area has that id.
     */
    public CompanyArea getAreaById(String id) {
        return findArea(areas, id);
    }

    /**
     * Pre-order recursion: for areas A (child B) and C, the order is A, B, C, so when B and C
     * share an id, B is returned.
     */
    private static CompanyArea findArea(ArrayList<CompanyArea> list, String id) {
        for (CompanyArea area : list) {
            if (TextUtils.equals(area.getId(), id)) {
                return area;
            }
            CompanyArea found = findArea(area.getAreas(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The categories of the tree of areas, by id. */
    public HashMap<String, Category> getMapCategories() {
        HashMap<String, Category> map = new HashMap<>();
        // Plain put, so when two categories share an id the one met later in the traversal
        // replaces the earlier; a fresh map is built on every call.
        for (Category category : allCategories(areas, new ArrayList<>())) {
            map.put(category.getId(), category);
        }
        return map;
    }

    /** The categories of the tree of areas, by type (the first of each). */
    public HashMap getMapCategoriesTypes() {
        HashMap<Integer, Category> map = new HashMap<>();
        for (Category category : allCategories(areas, new ArrayList<>())) {
            // putIfAbsent keeps the first category met for each type; with categories of types 3,
            // 5, 3 in traversal order the map holds two entries and type 3 maps to the first.
            map.putIfAbsent(category.getType(), category);
        }
        return map;
    }

    /**
     * Appends into the given list and returns it: an area's own categories first, then its
     * sub-areas' recursively, so categories of area A come before those of its child B, and both
     * before those of sibling C.
     */
    private static ArrayList<Category> allCategories(ArrayList<CompanyArea> areas, ArrayList<Category> into) {
        for (CompanyArea area : areas) {
            into.addAll(area.getCategories());
            allCategories(area.getAreas(), into);
        }
        return into;
    }

    /** The category with that id in the tree of areas, or null. */
    public Category getCategoryById(String id) {
        return findCategoryById(areas, id);
    }

    /**
     * Checks every category of an area before descending into its sub-areas, then moves on to the
     * next sibling.
     */
    private static Category findCategoryById(ArrayList<CompanyArea> areas, String id) {
        for (CompanyArea area : areas) {
            for (Category category : area.getCategories()) {
                if (category.getId().equals(id)) {
                    return category;
                }
            }
            Category category = findCategoryById(area.getAreas(), id);
            if (category != null) {
                return category;
            }
        }
        return null;
    }

    /** The areas (first level) with a category of that type. */
    public ArrayList<CompanyArea> getAreasWithPublications(int type) {
        ArrayList<CompanyArea> list = new ArrayList<>();
        // Only the top-level list is scanned: for A (child B) and C where only B and C have type
        // 8, the result is [C].
        for (CompanyArea area : areas) {
            if (area.findCategoryByType(type) != null) {
                list.add(area);
            }
        }
        return list;
    }

    /** The first area of the tree with a category of that type, or null. */
    public CompanyArea getGroupByCategoryType(int type) {
        return findGroup(areas, type);
    }

    /**
     * Same tree with type 8 only in B and C: returns B, since A's subtree is searched before C.
     */
    private static CompanyArea findGroup(ArrayList<CompanyArea> list, int type) {
        for (CompanyArea area : list) {
            if (area.findCategoryByType(type) != null) {
                return area;
            }
            CompanyArea found = findGroup(area.getAreas(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The first category of that type in the tree of areas, or null.
     */
    public Category getCategoryByType(int type) {
        return findCategory(areas, type);
    }

    private static Category findCategory(ArrayList<CompanyArea> list, int type) {
        for (CompanyArea area : list) {
            Category category = area.findCategoryByType(type);
            // The subtree is searched only when this area has no category of the type, so an
            // area's own match beats any of its descendants'.
            if (category == null) {
                category = findCategory(area.getAreas(), type);
            }
            if (category != null) {
                return category;
            }
        }
        return null;
    }
}
