/*
 * Binds the header row's text view when the holder is created and clears it again on unbind, which
 * may run only once.
 */
package com.valtevel.brasarex.ui.settings.block_user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.customviews.TextViewCF;

/**
 * Binding for HeaderHolder, as ButterKnife writes it for the holder's @BindView field.
 */
public class BlockedUsersAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private BlockedUsersAdapter.HeaderHolder target;

  public BlockedUsersAdapter$HeaderHolder_ViewBinding(BlockedUsersAdapter.HeaderHolder target, View source) {
    this.target = target;
    // Throws if source has no view with that id, or if that view is not a TextViewCF.
    target.text = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'text'", TextViewCF.class);
  }

  @Override
  public void unbind() {
    BlockedUsersAdapter.HeaderHolder target = this.target;
    // A second unbind finds target already nulled below and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.text = null;
  }
}
