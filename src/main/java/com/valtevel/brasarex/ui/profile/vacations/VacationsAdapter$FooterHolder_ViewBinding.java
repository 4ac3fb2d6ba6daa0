/*
 * Fills a FooterHolder's three views from the footer row: the layout_footer container, the coin
 * image and the coin name text. The reference is released on unbind. Each lookup throws if the row
 * lacks the id or the view has another type. Calling unbind twice throws, since target is cleared
 * on the first call.
 */
package com.valtevel.brasarex.ui.profile.vacations;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;

public class VacationsAdapter$FooterHolder_ViewBinding implements Unbinder {
  private VacationsAdapter.FooterHolder target;

  public VacationsAdapter$FooterHolder_ViewBinding(VacationsAdapter.FooterHolder target,
      View source) {
    this.target = target;

    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_footer, "field 'layoutFooter'", LinearLayout.class);
    target.coinImage = Utils.findRequiredViewAsType(source, R.id.coin_image, "field 'coinImage'", ImageView.class);
    target.coinName = Utils.findRequiredViewAsType(source, R.id.coin_name, "field 'coinName'", TextView.class);
  }

  @Override
  public void unbind() {
    VacationsAdapter.FooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutFooter = null;
    target.coinImage = null;
    target.coinName = null;
  }
}
