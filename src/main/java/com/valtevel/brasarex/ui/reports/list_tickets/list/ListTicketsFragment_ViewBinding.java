/*
 * Binds the fragment's six annotated view fields to views found by id in the inflated layout and
 * clears them again on unbind. Utils.findRequiredViewAsType throws if a view is missing or has the
 * wrong type, so the layout must contain all six ids. The target is kept only so that unbind can
 * null the same fields; a second unbind throws IllegalStateException.
 */
package com.valtevel.brasarex.ui.reports.list_tickets.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hlab.fabrevealmenu.view.FABRevealMenu;

public class ListTicketsFragment_ViewBinding implements Unbinder {
	private ListTicketsFragment target;

	public ListTicketsFragment_ViewBinding(ListTicketsFragment target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		target.filterButton = Utils.findRequiredViewAsType(source, R.id.filter_button, "field 'filterButton'", FloatingActionButton.class);
		target.qrButton = Utils.findRequiredViewAsType(source, R.id.qr_button, "field 'qrButton'", FloatingActionButton.class);
		target.newIncidence = Utils.findRequiredViewAsType(source, R.id.new_incidence, "field 'newIncidence'", FloatingActionButton.class);
		target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fabMenu, "field 'fabMenu'", FABRevealMenu.class);
		target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		ListTicketsFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target reference is dropped before its fields, which makes any later unbind call
		// fail at the check above.
		this.target = null;

		target.recyclerView = null;
		target.filterButton = null;
		target.qrButton = null;
		target.newIncidence = null;
		target.fabMenu = null;
		target.emptyView = null;
	}
}
