package com.valtevel.brasarex.ui.profile.awards.catalog_tabs;

/**
 * The catalog screen's presenter: it sets the tabs up when created.
 */
interface CatalogPresenter {
}
