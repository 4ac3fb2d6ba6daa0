/*
 * Three callbacks handing a screen a deep link's client and uri, a saved client with its id, or a
 * message status.
 */
package data.mapper;

import db.Credentials;

/**
 * A main screen that passes account data from notifications and deep links on to its presenter.
 */
public interface DataMapper {

    void handleDeepLink(String clientApi, String clientId, String deepLinkUri);

    void onClientSaved(Credentials credentials, int clientId);

    void onMessageStatus(Credentials credentials, int status);
}
