/*
 * A single-method contract so code holding only the view can ask it to reload its data.
 */
package com.valtevel.brasarex.customviews;

/**
 * A view of a list row (id AppConstants.REFRESHABLE_VIEW_ID) that brings itself up to date
 * whenever its row is attached again.
 */
public interface RefreshableView {
    void refresh();
}
