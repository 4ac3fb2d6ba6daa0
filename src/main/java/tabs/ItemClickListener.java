package tabs;

import db.Credentials;

/**
 * Answers of the account-change question that TabHelper asks.
 */
public interface ItemClickListener {
    /** Accepted: log in with these credentials. */
    void onItemClick(Credentials credentials, int menuType);

    /** Declined: the current account stays. */
    void onItemSelected(Credentials credentials, int menuType);
}
