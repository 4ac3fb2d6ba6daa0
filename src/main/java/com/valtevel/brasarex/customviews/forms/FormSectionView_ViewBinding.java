/*
 * Fills FormSectionView's title and container fields by id from a source view, and sets them back
 * to null when unbind is called. The one-argument form uses the view itself as the source.
 */
package com.valtevel.brasarex.customviews.forms;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;

public class FormSectionView_ViewBinding implements Unbinder {
    private FormSectionView target;

    public FormSectionView_ViewBinding(FormSectionView target) {
        this(target, target);
    }

    public FormSectionView_ViewBinding(FormSectionView target, View source) {
        this.target = target;

        target.sectionTitle = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'sectionTitle'", TextView.class);
        target.sectionContainer = Utils.findRequiredViewAsType(source, R.id.section_container, "field 'sectionContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FormSectionView target = this.target;
        // Target is cleared before the fields, so a second unbind finds it null and throws here.
        // Each binding can therefore be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sectionTitle = null;
        target.sectionContainer = null;
    }
}
