/*
 * Loads one level of the documentary area and shows it. onCreate builds the presenter over the
 * recycler view and calls load(), which requests the level with the session id, the category, the
 * folder and the device data. On success the response is stored, handed to the presenter and used
 * to decide whether the empty message shows. The activity serves both as the LoadingView the
 * presenter reports to and as the request's callback, and the presenter's refreshEmptyState
 * reloads the whole level.
 */
package com.valtevel.brasarex.ui.wall.documentary_area;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.customviews.empty_view.EmptyView;
import com.valtevel.brasarex.dto.response.ResponseDocumentaryArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import databinding.DocumentaryAreaBinding;
import documents.DocumentaryAreaPresenter;
import listeners.LoadingView;
import network.HttpTransport;

/**
 * A level of the documentary area (extras: "category" and "compary_area" it belongs to, and the
 * "external_id" of its folder; none for the top level): its documents and folders, which
 * DocumentaryAreaPresenter runs.
 */
public class DocumentaryAreaActivity extends BaseActivity implements LoadingView, HttpTransport.Result<ResponseDocumentaryArea> {
    private DocumentaryAreaBinding binding;
    private DocumentaryAreaPresenter presenter;
    /**
     * Replaced by each successful response; showEmptyState reads its documents list.
     */
    private ResponseDocumentaryArea documents = new ResponseDocumentaryArea();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DocumentaryAreaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Category category = (Category) getIntent().getSerializableExtra("category");
        // Without a category extra the toolbar shows the DOCUMENTS text.
        setupToolbarTitle(category != null ? category.getName() : LocalizedStrings.get("DOCUMENTS"));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        presenter = new DocumentaryAreaPresenter(this, getLoginData(), category,
                (CompanyArea) getIntent().getSerializableExtra("compary_area"), binding.recyclerView, this);
        load();
    }

    private void load() {
        ResponseLogin login = getLoginData();
        // With no login data nothing is requested and no loading view appears, so the list stays
        // as the presenter built it.
        if (login != null) {
            Category category = (Category) getIntent().getSerializableExtra("category");
            startLoading(LocalizedStrings.get("LOADING"), false);
            // A missing category sends an empty id, and a missing "external_id" extra is passed on
            // as null.
            HttpTransport.get(ApiUrls.documentaryAreaUrl(login.getSessionId(), category != null ? category.getId() : "",
                    getIntent().getStringExtra("external_id"), DeviceInfo.getDeviceId(this), DeviceInfo.getDeviceName(this)),
                    ResponseDocumentaryArea.class, this);
        }
    }

    @Override
    public void onSuccess(ResponseDocumentaryArea response, String body) {
        // The response is stored before showEmptyState, which reads the documents of this same
        // response.
        documents = response;
        finishLoading();
        presenter.onDocumentsLoaded(response);
        // This runs after the presenter has the new documents, so emptiness is judged on the
        // response just loaded.
        showEmptyState();
    }

    @Override
    public void onError(HappyException error) {
        finishLoading();
        handleError(error);
    }

    private void showEmptyState() {
        // Any earlier empty view is removed first, so repeated loads never stack two of them.
        removeEmptyView(binding.container);
        // getDocuments must not return null, or this call fails.
        if (documents.getDocuments().isEmpty()) {
            EmptyView empty = new EmptyView(this);
            empty.showMessage(LocalizedStrings.get("NO_DOCUMENTS"), 0);
            binding.container.addView(empty);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startLoading(String message, boolean cancelable) {
        setLoadingMessage(message);
        showLoading();
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }

    /** The level is loaded again, as it changed. */
    @Override
    public void refreshEmptyState() {
        load();
    }
}
