package com.valtevel.brasarex.ui.profile.evaluations.evaluations_list;

import com.valtevel.brasarex.ui.profile.evaluations.evaluations_group.EvaluationsGroupActivity;

/**
 * The user's own evaluations (type 206, from the profile), each over its periods; opened from a
 * period the user evaluates with its "evaluation_id", "evaluated_id" and "evaluated_name", those
 * of the person evaluated, under that person's name.
 */
public class EvaluationsListActivity extends EvaluationsGroupActivity {

    @Override
    protected int type() {
        return 206;
    }
}
