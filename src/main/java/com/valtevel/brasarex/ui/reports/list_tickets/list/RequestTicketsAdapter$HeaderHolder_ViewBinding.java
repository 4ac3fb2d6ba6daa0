/*
 * Binds a RequestTicketsAdapter.HeaderHolder to its row by finding the required title view in the
 * source view and assigning it, and clears that reference again on unbind.
 */
package com.valtevel.brasarex.ui.reports.list_tickets.list;

import android.view.View;

import com.valtevel.brasarex.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.customviews.TextViewCF;

public class RequestTicketsAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private RequestTicketsAdapter.HeaderHolder target;

  public RequestTicketsAdapter$HeaderHolder_ViewBinding(RequestTicketsAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewCF.class);
  }

  @Override
  public void unbind() {
    RequestTicketsAdapter.HeaderHolder target = this.target;
    // unbind works once per binding, because target is set to null before the view field is
    // cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
