/*
 * Fetches a wiki record and turns it into one HTML string for the screen's web view. setExtras
 * prepares the web view and keeps the record id and an optional title; loadRecord then sends the
 * request. On success the server's title replaces the toolbar title. html() appends the raw
 * content, then image and file links with their URLs and names escaped. Links the web view hands
 * back go to UniversalLink against the screen's activity.
 */
package recorddetail;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Record;
import com.valtevel.brasarex.beans.UniversalLink;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWikiRecord;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import network.HttpTransport;

/**
 * Loads the wiki record ("identifier") and shows it as one HTML page: its content, then its
 * images (each a link to itself, which the screen opens full screen), then links to its files.
 */
public class RecordDetailPresenter implements RecordDetailListener {
    private final RecordDetailView view;
    /**
     * Null until setExtras finds "identifier"; while null, loadRecord does nothing.
     */
    private String recordId;

    public RecordDetailPresenter(RecordDetailView view) {
        this.view = view;
    }

    @Override
    public void setExtras(Bundle extras) {
        // Runs even for null extras, so the web view is ready before any HTML arrives.
        view.setupWebView();
        if (extras != null) {
            recordId = extras.getString("identifier");
            String title = extras.getString("title");
            // A null or empty title leaves the toolbar as it is until the record arrives.
            if (!TextUtils.isEmpty(title)) {
                view.setToolbarTitle(title);
            }
        }
    }

    @Override
    public void loadRecord() {
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        if (login == null || recordId == null) {
            return;
        }
        // Receives the loading text at the start of the request.
        view.onDataLoaded(LocalizedStrings.get("LOADING"));
        String url = ApiUrls.wikiRecord(login.getSessionId(), recordId, DeviceInfo.getAppVersion(view.getContext()),
                DeviceInfo.getLanguage(view.getContext()));
        HttpTransport.get(url, ResponseWikiRecord.class, new HttpTransport.Result<ResponseWikiRecord>() {
            @Override
            public void onSuccess(ResponseWikiRecord response, String body) {
                view.finishLoading();
                Record record = response.getRecord();
                // With no record in the answer, only the loading ends.
                if (record != null) {
                    view.setToolbarTitle(record.getTitle());
                    view.showHtml(html(record));
                }
            }

            @Override
            public void onError(HappyException error) {
                view.finishLoading();
                view.errorService(error);
            }
        });
    }

    static String html(Record record) {
        // The content is appended as HTML without escaping.
        StringBuilder html = new StringBuilder("<html><body>").append(record.getContent());
        for (String image : record.getImages()) {
            // Escaped for use in an attribute; for example a & in the URL becomes &amp; and a "
            // becomes &quot;, so the quoted attribute stays closed.
            String src = TextUtils.htmlEncode(image);
            // The same escaped value is used as the link target and the image source, so tapping
            // an image opens its own URL.
            html.append("<p><a href=\"").append(src).append("\"><img src=\"").append(src)
                    .append("\" style=\"max-width:100%\"/></a></p>");
        }
        for (Document file : record.getFiles()) {
            // The URL is escaped for the attribute and the name for text; for example the name a<b
            // is shown as a&lt;b.
            html.append("<p><a href=\"").append(TextUtils.htmlEncode(file.getUrl())).append("\">")
                    .append(Html.escapeHtml(file.getName())).append("</a></p>");
        }
        return html.append("</body></html>").toString();
    }

    @Override
    public void openLink(String url) {
        // The URL goes to UniversalLink, and redirection runs against the screen's activity.
        new UniversalLink("", url).redirection(view.getActivity());
    }
}
