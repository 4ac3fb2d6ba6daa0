/*
 * A LinearLayout holding a section title and a child container. FormSectionView_ViewBinding fills
 * its two fields from a source view and clears them again on unbind.
 */
package com.valtevel.brasarex.customviews.forms;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valtevel.brasarex.R;

public class FormSectionView extends LinearLayout {
    @BindView(R.id.section_title)
    TextView sectionTitle;

    @BindView(R.id.section_container)
    LinearLayout sectionContainer;

    /**
     * The bound fields stay null unless something binds them.
     */
    protected FormSectionView(Context context){
        super(context);
    }


}
