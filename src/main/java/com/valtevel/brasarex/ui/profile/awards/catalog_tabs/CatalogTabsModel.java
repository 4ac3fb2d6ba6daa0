/*
 * Holds a context and the shared SessionManager instance for the catalog tabs screen, and has no
 * methods of its own.
 */
package com.valtevel.brasarex.ui.profile.awards.catalog_tabs;

import android.content.Context;

import session.SessionManager;

class CatalogTabsModel implements CatalogModel {

    private final Context context;
    private final SessionManager preferences;

    public CatalogTabsModel(Context context) {
        this.context = context;
        this.preferences = SessionManager.getInstance(context);
    }

}
