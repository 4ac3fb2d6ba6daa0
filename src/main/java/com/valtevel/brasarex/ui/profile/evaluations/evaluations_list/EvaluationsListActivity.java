/*
 * Reuses the grouped evaluations screen and changes only type(), which drives the request, the
 * title and each opened detail.
 */
package com.valtevel.brasarex.ui.profile.evaluations.evaluations_list;

import com.valtevel.brasarex.ui.profile.evaluations.evaluations_group.EvaluationsGroupActivity;

/**
 * The user's own evaluations (type 206, from the profile), each over its periods.
 */
public class EvaluationsListActivity extends EvaluationsGroupActivity {

    @Override
    protected int type() {
        return 206;
    }
}
