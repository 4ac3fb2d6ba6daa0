/*
 * Butter Knife binding for the footer holder: the constructor finds the required text view inside
 * the row's view and stores it in the holder, and unbind() clears that field again.
 */
package com.valtevel.brasarex.ui.wall.content.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.customviews.TextViewCF;

/**
 * Binds the footer row's text (footer_recyclerview).
 */
public class StoriesAdapterRecycler$FooterHolder_ViewBinding implements Unbinder {
  private StoriesAdapterRecycler.FooterHolder target;

  public StoriesAdapterRecycler$FooterHolder_ViewBinding(StoriesAdapterRecycler.FooterHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'text'", TextViewCF.class);
  }

  @Override
  public void unbind() {
    StoriesAdapterRecycler.FooterHolder target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
