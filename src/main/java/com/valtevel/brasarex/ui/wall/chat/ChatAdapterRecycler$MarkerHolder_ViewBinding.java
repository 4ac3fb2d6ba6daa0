/*
 * Looks up the two line views and the text view of a marker row in the source view and stores them
 * in the holder, then nulls all three on unbind. The line views are fetched as plain View, so only
 * their presence is checked, while the text must also be a TextViewCF. A second unbind throws
 * IllegalStateException.
 */
package com.valtevel.brasarex.ui.wall.chat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balearia.bebalearia.R;
import com.valtevel.brasarex.customviews.TextViewCF;

public class ChatAdapterRecycler$MarkerHolder_ViewBinding implements Unbinder {
  private ChatAdapterRecycler.MarkerHolder target;

  public ChatAdapterRecycler$MarkerHolder_ViewBinding(ChatAdapterRecycler.MarkerHolder target,
      View source) {
    this.target = target;

    target.lineLeft = Utils.findRequiredView(source, R.id.line_left, "field 'lineLeft'");
    target.lineRight = Utils.findRequiredView(source, R.id.line_right, "field 'lineRight'");
    target.text = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'text'", TextViewCF.class);
  }

  @Override
  public void unbind() {
    ChatAdapterRecycler.MarkerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineLeft = null;
    target.lineRight = null;
    target.text = null;
  }
}
