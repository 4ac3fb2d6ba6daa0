/*
 * Shows one wiki category screen. onCreate reads the "identifier", "client_id" and "area_name"
 * extras and looks the category up in the stored login's company. If that fails, it builds a
 * Category from the extras. It then titles the toolbar with the category name and places a
 * WikiFragment for that category in R.id.container. Without an intent the activity finishes at
 * once.
 */
package com.valtevel.brasarex.ui.wall.wiki;

import app.ui.base.BaseActivity;

import databinding.WorkingHoursDetailTabsBinding;

import wikicontent.WikiFragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;

public class WikiActivity extends BaseActivity {

  /**
   * Inflated in onCreate before setupToolbar runs, because setupToolbar reads binding.toolbar.
   */
  private WorkingHoursDetailTabsBinding binding;

  private void setupToolbar(String name) {
    setSupportActionBar(binding.toolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {

      // A null or empty name, as when neither the lookup nor "area_name" gives one, falls back to
      // the fixed title.
      if (TextUtils.isEmpty(name)) {
        actionBar.setTitle("\u00ffWiki");
      } else {
        actionBar.setTitle(name);
      }

      // The back arrow is tinted with the app's primary colour; if the drawable cannot be loaded,
      // the default up indicator stays.
      Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_back, null);
      if (d != null) {
        d.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(d);
      }
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setElevation(0f);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = WorkingHoursDetailTabsBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    if (getIntent() != null) {
      String identifier = getIntent().getStringExtra("identifier");
      // -1 when the extra is absent; the value is passed unchanged to the fragment.
      int clientId = getIntent().getIntExtra("client_id", -1);

      ResponseLogin login = ResponseLogin.loadInstance(this);

      Category category = null;
      if(login != null){
        // Requires getCompany() to be non-null whenever a stored login exists; a null identifier
        // is passed straight to the lookup.
        category = login.getCompany().getCategoryById(identifier);
      }

      // Fall back to a category built from the intent extras
      if (category == null) {
        category = new Category();
        category.setId(identifier);
        category.setName(getIntent().getStringExtra("area_name"));
      }

      setupToolbar(category.getName());

      // The second argument is always null here; replace() swaps out any fragment already in the
      // container, such as one restored by super.onCreate after recreation.
      WikiFragment wikiFragment = WikiFragment.newInstance(category, null, clientId);
      getSupportFragmentManager().beginTransaction().replace(R.id.container, wikiFragment).commit();
    } else {
      finish();
    }
  }
}
