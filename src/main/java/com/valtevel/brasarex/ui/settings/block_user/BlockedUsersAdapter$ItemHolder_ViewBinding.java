/*
 * Connects a BlockedUsersAdapter.ItemHolder to its row view by finding six required child views by
 * ID and assigning them to the holder's fields. unbind drops the holder reference and clears the
 * same six fields.
 */
package com.valtevel.brasarex.ui.settings.block_user;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.customviews.TextViewCF;

public class BlockedUsersAdapter$ItemHolder_ViewBinding implements Unbinder {
  private BlockedUsersAdapter.ItemHolder target;

  public BlockedUsersAdapter$ItemHolder_ViewBinding(BlockedUsersAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent from the layout or the view is not of the
    // stated class, and the field name given here appears in that message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextViewCF.class);
    target.delegation = Utils.findRequiredViewAsType(source, R.id.delegation, "field 'delegation'", TextViewCF.class);
    // The field follow_me is filled from the view whose ID is follows_me; the two names differ.
    target.follow_me = Utils.findRequiredViewAsType(source, R.id.follows_me, "field 'follow_me'", TextViewCF.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", ImageView.class);
    target.admin = Utils.findRequiredViewAsType(source, R.id.admin, "field 'admin'", ImageView.class);
  }

  @Override
  public void unbind() {
    BlockedUsersAdapter.ItemHolder target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.delegation = null;
    target.follow_me = null;
    target.follow = null;
    target.admin = null;
  }
}
