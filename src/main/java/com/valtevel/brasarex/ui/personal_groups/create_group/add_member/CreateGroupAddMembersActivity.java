package com.valtevel.brasarex.ui.personal_groups.create_group.add_member;

import app.ui.base.BaseActivity;

/**
 * Adds coworkers to a group (opened from the area's members with its "area_id" and "is_private";
 * hands the members added back in "members"). The first commit holds none of its content.
 */
public class CreateGroupAddMembersActivity extends BaseActivity {
}
