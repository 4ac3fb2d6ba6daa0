/*
 * Lists the calls the catalog tabs presenter can make on its screen: adding and arming tabs,
 * showing a loading message and ending a load.
 */
package com.valtevel.brasarex.ui.profile.awards.catalog_tabs;

import base.BaseView;

interface CatalogTabsView extends BaseView {

    void addTab(int position, String tabTitle, int resIdTab);
    void setupTabs();

    void onTitleReceived(String message);

    void finishLoading();


}
