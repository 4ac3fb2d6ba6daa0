/*
 * Builds a full address from a host and a link, then opens it from an Activity. getGeneratedUrl
 * decides the address. redirection sends it to a view intent, or to the wiki screen when the last
 * path segment is ywiki and a saved login exists.
 */
package com.valtevel.brasarex.beans;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.wall.wiki.grouper_ywiki.GrouperYWikiActivity;

/**
 * A link on a host: either a full or host-relative address, or a path and an id under the host
 * (host/path/id). redirection opens it: the wiki's address (ending in /ywiki) in the app's wiki for a
 * logged-in user, any other with the app that takes it.
 */
public class UniversalLink {
    private final String host;
    private final String url;

    public UniversalLink(String host, String url) {
        this.host = host;
        this.url = url;
    }

    public UniversalLink(String host, String path, String id) {
        // For example, path "news" and id "7" give url "news/7".
        this(host, path + "/" + id);
    }

    public String getGeneratedUrl() {
        if (url == null) {
            return host;
        }
        if (TextUtils.isEmpty(host) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Adds a slash only when url lacks one, so host "h" with "a/b" or "/a/b" both give
        // "h/a/b".
        return host + (url.startsWith("/") ? "" : "/") + url;
    }

    public void redirection(Activity activity) {
        String link = getGeneratedUrl();
        if (activity == null || TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Checked on the parsed address, so a query after ywiki does not hide it. The wiki screen
        // opens only when ResponseLogin.loadInstance returns an object.
        if ("ywiki".equals(intent.getData().getLastPathSegment()) && ResponseLogin.loadInstance(activity) != null) {
            intent = new Intent(activity, GrouperYWikiActivity.class);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no app can open the link
        }
    }
}
