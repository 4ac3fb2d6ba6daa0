/*
 * Screen side of the wiki feature, driven by WikiPresenter for the list, loading state, errors and
 * opening a category's detail.
 */
package wiki;

import android.app.Activity;
import android.os.Bundle;

import com.valtevel.brasarex.utils.exceptions.HappyException;

import adapters.CategoryAdapter;

import base.BaseView;

public interface WikiView extends BaseView {
    Activity getActivity();

    void showWikiList();

    void showEmptyState();

    void setAdapter(CategoryAdapter adapter);

    void openCategoryDetail(Bundle bundle);

    void errorService(HappyException httpApiError);

    /** A loading message. */
    void onDataLoaded(String msg);

    void finishLoading();
}
