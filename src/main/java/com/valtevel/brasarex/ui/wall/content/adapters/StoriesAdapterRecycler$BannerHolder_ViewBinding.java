/*
 * Wires a BannerHolder to the six views of a banner row. The constructor finds each view by id,
 * casts it and stores it in the holder, and unbind clears the same six fields after dropping its
 * own reference to the holder. A view that is missing from the layout or of the wrong class makes
 * construction throw, and calling unbind twice throws IllegalStateException.
 */
package com.valtevel.brasarex.ui.wall.content.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.customviews.RoundedImageView;
import com.valtevel.brasarex.customviews.TextViewCF;

public class StoriesAdapterRecycler$BannerHolder_ViewBinding implements Unbinder {
  private StoriesAdapterRecycler.BannerHolder target;

  public StoriesAdapterRecycler$BannerHolder_ViewBinding(StoriesAdapterRecycler.BannerHolder target,
      View source) {
    this.target = target;

    // bigImage must be a RoundedImageView in the layout, not just any ImageView, or the typed
    // lookup throws.
    target.bigImage = Utils.findRequiredViewAsType(source, R.id.image_big, "field 'bigImage'", RoundedImageView.class);
    target.smallImage = Utils.findRequiredViewAsType(source, R.id.image_small, "field 'smallImage'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'text'", TextViewCF.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'close'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.layoutText = Utils.findRequiredViewAsType(source, R.id.layout_text, "field 'layoutText'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StoriesAdapterRecycler.BannerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bigImage = null;
    target.smallImage = null;
    target.text = null;
    target.close = null;
    target.mainLayout = null;
    target.layoutText = null;
  }
}
