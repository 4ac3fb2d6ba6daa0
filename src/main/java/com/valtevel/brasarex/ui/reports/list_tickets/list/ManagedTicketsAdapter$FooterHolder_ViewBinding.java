/*
 * Sets the footer holder's text field to the view with id text in the given source view, and
 * clears the field on unbind. findRequiredViewAsType throws if that view is missing or of another
 * type, and its message names "field 'text'".
 */
package com.valtevel.brasarex.ui.reports.list_tickets.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.customviews.TextViewCF;

/**
 * Binding for FooterHolder (what ButterKnife generates for it): the footer's text.
 */
public class ManagedTicketsAdapter$FooterHolder_ViewBinding implements Unbinder {
  private ManagedTicketsAdapter.FooterHolder target;

  public ManagedTicketsAdapter$FooterHolder_ViewBinding(ManagedTicketsAdapter.FooterHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextViewCF.class);
  }

  @Override
  public void unbind() {
    ManagedTicketsAdapter.FooterHolder target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
