/*
 * Drives the wiki category list. showLoading reads the client id and shows the cached wiki from
 * WikiLoader right away, and later showWiki callbacks replace it with fresh data. One
 * CategoryAdapter is made on the first non-empty list and updated afterwards, and tapping a
 * category opens its detail with its id, name and the client id.
 */
package wiki;

import android.os.Bundle;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.dto.response.ResponseWiki;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import adapters.CategoryAdapter;

import analytics.AnalyticsUtils;

public class WikiPresenter implements WikiListener {
    private final WikiView view;
    private final WikiSource repository;
    private int clientId;
    private ResponseWiki wiki;
    private CategoryAdapter adapter;

    public WikiPresenter(WikiView viewListener) {
        this.view = viewListener;
        this.repository = new WikiLoader(viewListener.getContext());
        repository.setListener(this);
    }

    private void openArea(Category category) {
        Bundle bundle = new Bundle();
        bundle.putString("identifier", category.getId());
        bundle.putString("area_name", category.getName());
        bundle.putInt("client_id", clientId);

        view.openCategoryDetail(bundle);
    }

    private void refreshList() {
        // An empty wiki list leaves the current adapter and its items unchanged.
        if (!wiki.getWikis().isEmpty()) {
            if (adapter == null) {
                adapter = new CategoryAdapter(view.getContext(), wiki.getWikis(), this::openArea);
                view.setAdapter(adapter);
            } else {
                adapter.setItems(wiki.getWikis());
            }
        }
    }

    @Override
    public void showLoading() {
        view.showWikiList();
        view.showEmptyState();

        // Read with -1 as the default, which WikiLoader treats as no client.
        clientId = (Integer) AnalyticsUtils.get("client_id", -1);
        wiki = repository.loadWiki(clientId);
        refreshList();
    }

    @Override
    public void showMessage(String msg) {
        view.onDataLoaded(msg);
    }

    @Override
    public void showWiki(ResponseWiki wiki) {
        this.wiki = wiki;
        refreshList();
    }

    @Override
    public void errorService(HappyException httpApiError) {
        view.errorService(httpApiError);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }
}
