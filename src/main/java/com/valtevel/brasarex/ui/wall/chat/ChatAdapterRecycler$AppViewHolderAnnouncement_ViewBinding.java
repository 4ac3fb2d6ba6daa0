/*
 * Binds an announcement row's message text view and user image view into the holder's two fields
 * when constructed, and sets both back to null on unbind. The stored target is cleared first, so a
 * second unbind throws IllegalStateException instead of running again.
 */
package com.valtevel.brasarex.ui.wall.chat;

import android.view.View;
import android.widget.ImageView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.customviews.TextViewCF;

public class ChatAdapterRecycler$AppViewHolderAnnouncement_ViewBinding implements Unbinder {
  private ChatAdapterRecycler.AppViewHolderAnnouncement target;

  public ChatAdapterRecycler$AppViewHolderAnnouncement_ViewBinding(
      ChatAdapterRecycler.AppViewHolderAnnouncement target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // lacking either view fails here when the row is built.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextViewCF.class);
    target.userImage = Utils.findRequiredViewAsType(source, com.balearia.bebalearia.R.id.user_image, "field 'userImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatAdapterRecycler.AppViewHolderAnnouncement target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.userImage = null;
  }
}
