/*
 * Takes a ClientCodeCallback, shows a message, and requests a client code from entered text.
 */
package app.clientcode;

public interface ClientCodeView {
    void setCallback(ClientCodeCallback callback);
    void showMessage(String messsage);
    void requestClientCode(String clientCodeText);
}
