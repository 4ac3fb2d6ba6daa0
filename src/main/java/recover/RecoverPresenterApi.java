/*
 * Declares the single call that starts a client-code recovery for an e-mail address.
 */
package recover;

/**
 * Asks the server to send the client code to an e-mail.
 */
public interface RecoverPresenterApi {

    void requestCode(String mail);
}
