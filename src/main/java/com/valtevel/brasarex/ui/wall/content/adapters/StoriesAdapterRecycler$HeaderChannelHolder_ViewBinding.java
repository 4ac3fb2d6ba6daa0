/*
 * Fills the four view fields of a HeaderChannelHolder from the header layout by id and type, and
 * clears them again in unbind. Construction throws when any id is missing or is bound to a view of
 * another class. A second unbind throws IllegalStateException because the target is already null.
 */
package com.valtevel.brasarex.ui.wall.content.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.customviews.TextViewCF;

public class StoriesAdapterRecycler$HeaderChannelHolder_ViewBinding implements Unbinder {
  private StoriesAdapterRecycler.HeaderChannelHolder target;

  public StoriesAdapterRecycler$HeaderChannelHolder_ViewBinding(
      StoriesAdapterRecycler.HeaderChannelHolder target, View source) {
    this.target = target;

    target.layoutImage = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'layoutImage'", LinearLayout.class);
    // The icon and name fields use ids whose names differ from the field names, so the description
    // string carries the field name for error messages.
    target.icon = Utils.findRequiredViewAsType(source, R.id.imagecategory, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.namecategoty, "field 'name'", TextViewCF.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StoriesAdapterRecycler.HeaderChannelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutImage = null;
    target.icon = null;
    target.name = null;
    target.layout = null;
  }
}
