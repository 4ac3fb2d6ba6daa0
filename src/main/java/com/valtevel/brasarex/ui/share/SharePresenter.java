package com.valtevel.brasarex.ui.share;

/**
 * The share screen's presenter.
 */
interface SharePresenter {

    /** True when back should close the screen; false when it steps back to the destination list. */
    boolean shouldClose();

    /** The screen picks an area for its notification settings instead of a share destination. */
    boolean isPushSettings();
}
