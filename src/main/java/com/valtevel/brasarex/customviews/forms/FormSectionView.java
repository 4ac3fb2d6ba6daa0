package com.valtevel.brasarex.customviews.forms;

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
     * Passes a null Context to LinearLayout, so instances made here have no Context; the bound
     * fields stay null unless something binds them.
     */
    protected FormSectionView(){
        super(null);
    }


}
