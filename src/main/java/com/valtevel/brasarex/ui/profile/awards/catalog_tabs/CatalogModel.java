package com.valtevel.brasarex.ui.profile.awards.catalog_tabs;

/**
 * The catalog tabs' data side; the tabs hold no data of their own.
 */
interface CatalogModel {
}
