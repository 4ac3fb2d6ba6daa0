/*
 * An immutable pair set once in the constructor; getMail and getEmail both return the same mail
 * field, so either name reads one address.
 */
package db;

/**
 * A mail and password pair: a client account picked from the list or typed in a login form.
 */
public class Credentials {
    private final String mail;
    private final String password;

    public Credentials(String mail, String password) {
        this.mail = mail;
        this.password = password;
    }

    public String getMail() {
        return mail;
    }

    public String getEmail() {
        return mail;
    }

    public String getPassword() {
        return password;
    }
}
