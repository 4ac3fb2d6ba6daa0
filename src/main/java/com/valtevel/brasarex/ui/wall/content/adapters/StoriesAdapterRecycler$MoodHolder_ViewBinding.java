/*
 * Populates a MoodHolder with the nine views of the mood row, each found by id and checked against
 * its expected class. unbind drops the binding's own target reference and then sets all nine
 * fields back to null. A missing or mistyped view makes the constructor throw, and unbind may be
 * called only once per binding.
 */
package com.valtevel.brasarex.ui.wall.content.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.customviews.TextViewCF;

public class StoriesAdapterRecycler$MoodHolder_ViewBinding implements Unbinder {
  private StoriesAdapterRecycler.MoodHolder target;

  public StoriesAdapterRecycler$MoodHolder_ViewBinding(StoriesAdapterRecycler.MoodHolder target,
      View source) {
    this.target = target;

    target.bigImage = Utils.findRequiredViewAsType(source, R.id.image_big, "field 'bigImage'", ImageView.class);
    target.smallImage = Utils.findRequiredViewAsType(source, R.id.image_small, "field 'smallImage'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'text'", TextViewCF.class);
    // The three icon and title pairs are separate fields, one icon and one title per mood level,
    // so the layout must provide all six ids.
    target.happyIcon = Utils.findRequiredViewAsType(source, R.id.happy_icon, "field 'happyIcon'", ImageView.class);
    target.normalIcon = Utils.findRequiredViewAsType(source, R.id.normal_icon, "field 'normalIcon'", ImageView.class);
    target.sadIcon = Utils.findRequiredViewAsType(source, R.id.sad_icon, "field 'sadIcon'", ImageView.class);
    target.happyTitle = Utils.findRequiredViewAsType(source, R.id.happy_title, "field 'happyTitle'", TextView.class);
    target.normalTitle = Utils.findRequiredViewAsType(source, R.id.normal_title, "field 'normalTitle'", TextView.class);
    target.sadTitle = Utils.findRequiredViewAsType(source, R.id.sad_title, "field 'sadTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    StoriesAdapterRecycler.MoodHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind fail the null check above.
    this.target = null;

    target.bigImage = null;
    target.smallImage = null;
    target.text = null;
    target.happyIcon = null;
    target.normalIcon = null;
    target.sadIcon = null;
    target.happyTitle = null;
    target.normalTitle = null;
    target.sadTitle = null;
  }
}
