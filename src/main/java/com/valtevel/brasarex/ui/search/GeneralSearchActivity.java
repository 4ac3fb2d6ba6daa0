/*
 * Searches posts by text within the area given by the "area" extra and lists the results by title.
 * A search starts from the button, or once at creation from a "text" extra, which is also placed
 * in the input. The results are kept in a list parallel to the ListView's rows, so a tapped row
 * opens the post at the same position. One message view shows either the empty-text prompt or the
 * no-results note, and it is hidden when results arrive.
 */
package com.valtevel.brasarex.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWall;
import com.valtevel.brasarex.ui.wall.detail_post.DetailPostActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import databinding.GeneralSearchBinding;
import network.HttpTransport;

/**
 * The search of posts: the text typed, or the text (a hashtag) it was opened with ("text"), in
 * the posts of an area ("area", its id, "-7" for every area; "area_name" its name). A result opens
 * its post.
 */
public class GeneralSearchActivity extends BaseActivity {
    private GeneralSearchBinding binding;
    /**
     * Parallel to the adapter's titles: index i in both is the same story. Each answer replaces
     * the whole list.
     */
    private final ArrayList<Story> results = new ArrayList<>();
    /**
     * Goes unchanged into every search URL; null when the extra is absent.
     */
    private String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GeneralSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        area = getIntent().getStringExtra("area");
        String areaName = getIntent().getStringExtra("area_name");
        // With no area name the title is just the localized search word; otherwise the name
        // follows it after " · ".
        setupToolbarTitle(TextUtils.isEmpty(areaName) ? LocalizedStrings.get("SEARCH")
                : LocalizedStrings.get("SEARCH") + " · " + areaName);
        binding.searchInput.setHint(LocalizedStrings.get("SEARCH"));
        binding.searchButton.setText(LocalizedStrings.get("SEARCH"));
        // The input is read when the button is tapped, not when the listener is set.
        binding.searchButton.setOnClickListener(view -> search(binding.searchInput.getText().toString()));
        binding.resultsList.setOnItemClickListener((parent, view, position, id) -> openPost(results.get(position)));
        String text = getIntent().getStringExtra("text");
        // Filling the input first keeps the shown text and the searched text the same.
        if (!TextUtils.isEmpty(text)) {
            binding.searchInput.setText(text);
            search(text);
        }
    }

    /** An empty text is not searched: the user is asked for one. */
    private void search(String text) {
        // Text of only spaces counts as empty. The text is trimmed before it goes into the URL, so
        // "  news " searches "news".
        if (TextUtils.isEmpty(text.trim())) {
            showMessage(LocalizedStrings.get("SEARCH_EMPTY"));
            return;
        }
        ResponseLogin user = getLoginData();
        String url = ApiUrls.searchUrl(user.getSessionId(), text.trim(), area, DeviceInfo.getDeviceId(this),
                DeviceInfo.getAppVersion(this));
        // Loading shows before the request, and both outcomes hide it before handling the answer.
        showLoading();
        HttpTransport.get(url, ResponseWall.class, new HttpTransport.Result<ResponseWall>() {
            @Override
            public void onSuccess(ResponseWall wall, String body) {
                hideLoading();
                showResults(wall.getFilteredWall());
            }

            @Override
            public void onError(HappyException error) {
                hideLoading();
                handleError(error);
            }
        });
    }

    private void showResults(ArrayList<Story> stories) {
        // Refilled before the new adapter is set, so no row position points into the previous
        // search.
        results.clear();
        results.addAll(stories);
        ArrayList<String> titles = new ArrayList<>();
        for (Story story : stories) {
            // A story with no title is listed by its text.
            titles.add(TextUtils.isEmpty(story.getTitle()) ? story.getText() : story.getTitle());
        }
        binding.resultsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // With no results the list is empty and the message says so; otherwise any earlier message
        // is hidden.
        if (stories.isEmpty()) {
            showMessage(LocalizedStrings.get("SEARCH_NO_RESULTS"));
        } else {
            binding.emptyText.setVisibility(View.GONE);
        }
    }

    private void showMessage(String message) {
        binding.emptyText.setText(message);
        binding.emptyText.setVisibility(View.VISIBLE);
    }

    private void openPost(Story story) {
        Intent intent = new Intent(this, DetailPostActivity.class);
        // The post is passed both by its id and as the whole Story under "temporalPost", with a
        // category label built from its type.
        intent.putExtra("postId", story.getId());
        intent.putExtra("catName", AppUtils.getTypeLabel(false, story.getCategoryType()));
        intent.putExtra("temporalPost", story);
        startActivity(intent);
    }
}
