/*
 * Finds the date view of a chat date-header row and stores it in the holder's text field, then
 * nulls that field on unbind. A repeated unbind throws IllegalStateException because the target
 * reference is dropped the first time.
 */
package com.valtevel.brasarex.ui.wall.chat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balearia.bebalearia.R;
import com.valtevel.brasarex.customviews.TextViewCF;

public class ChatAdapterRecycler$AppViewHolderHeader_ViewBinding implements Unbinder {
  private ChatAdapterRecycler.AppViewHolderHeader target;

  public ChatAdapterRecycler$AppViewHolderHeader_ViewBinding(
      ChatAdapterRecycler.AppViewHolderHeader target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.date, "field 'text'", TextViewCF.class);
  }

  @Override
  public void unbind() {
    ChatAdapterRecycler.AppViewHolderHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
