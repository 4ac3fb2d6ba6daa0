/*
 * A single-method interface, so BinderFactory.getBinder returns its binders as lambdas and method
 * references.
 */
package com.valtevel.brasarex.ui.wall.stories.binders;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds what a kind of row shows beyond a post's common content.
 */
public interface ItemBinder {
    void bind(Object item, RecyclerView.ViewHolder holder);
}
