/*
 * Declares the wiki record screen as its presenter drives it: web view setup, title, HTML, loading
 * and errors.
 */
package recorddetail;

import android.app.Activity;

import com.valtevel.brasarex.utils.exceptions.HappyException;

import base.BaseView;

/**
 * A wiki record's screen, as its presenter drives it.
 */
public interface RecordDetailView extends BaseView {
    Activity getActivity();

    void setupWebView();

    void setToolbarTitle(String title);

    void showHtml(String html);

    /**
     * Called with the loading message when the record request starts.
     */
    void onDataLoaded(String msg);

    void finishLoading();

    void errorService(HappyException he);
}
