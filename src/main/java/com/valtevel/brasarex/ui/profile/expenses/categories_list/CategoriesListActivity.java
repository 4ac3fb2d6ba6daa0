package com.valtevel.brasarex.ui.profile.expenses.categories_list;

import app.ui.base.BaseActivity;

/**
 * The categories of the user's expenses, which the profile's expenses section opens; the first commit holds none of its content.
 */
public class CategoriesListActivity extends BaseActivity {
}
