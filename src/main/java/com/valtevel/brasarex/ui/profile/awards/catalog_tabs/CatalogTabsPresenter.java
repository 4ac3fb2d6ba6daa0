/*
 * Builds the two catalog tabs during construction, so the view must be ready to add tabs before
 * this constructor runs.
 */
package com.valtevel.brasarex.ui.profile.awards.catalog_tabs;

import app.util.LocalizedStrings;

public class CatalogTabsPresenter implements CatalogPresenter {

    private final CatalogTabsView view;
    private final CatalogModel model;

    public CatalogTabsPresenter(CatalogTabsView view) {
        this.view = view;
        this.model = new CatalogTabsModel(view.getContext());

        loadTabs();
    }

    private void loadTabs() {
        // The ids 1001 and 1002 become the tab ids. setupTabs runs last because it selects tab 0,
        // which must already exist.
        this.view.addTab(0, LocalizedStrings.get("CATALOG"), 1001);
        this.view.addTab(1, LocalizedStrings.get("MY_EXCHANGES"), 1002);
        this.view.setupTabs();
    }

}
