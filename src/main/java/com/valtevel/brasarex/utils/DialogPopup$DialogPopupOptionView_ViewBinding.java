/*
 * Fills a DialogPopup option row's divider, image, name and check fields from views found by id,
 * and sets them back to null on unbind. The one-argument constructor uses the row itself as the
 * search root, because the row inflates its own children into itself.
 */
package com.valtevel.brasarex.utils;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.customviews.TextViewCF;

import de.hdodenhof.circleimageview.CircleImageView;

public class DialogPopup$DialogPopupOptionView_ViewBinding implements Unbinder {
  private DialogPopup.DialogPopupOptionView target;

  public DialogPopup$DialogPopupOptionView_ViewBinding(DialogPopup.DialogPopupOptionView target) {
    this(target, target);
  }

  public DialogPopup$DialogPopupOptionView_ViewBinding(DialogPopup.DialogPopupOptionView target, View source) {
    this.target = target;

    // The divider is bound as a plain View, so no type check is done for it.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.image = Utils.findRequiredViewAsType(source, R.id.logo, "field 'image'", CircleImageView.class);
    // The title id comes from butterknife's R class, matching the @BindView on the name field.
    target.name = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'name'", TextViewCF.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialogPopup.DialogPopupOptionView target = this.target;
    // unbind works once; clearing target first makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divider = null;
    target.image = null;
    target.name = null;
    target.check = null;
  }
}
