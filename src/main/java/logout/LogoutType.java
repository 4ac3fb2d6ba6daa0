/*
 * Three reasons; logout() with no arguments always sends ERROR_AUTHORIZATION.
 */
package logout;

/**
 * Why the user was logged out; the login screen gets it as the extra "logout_type".
 */
public enum LogoutType {
    NORMAL,
    ERROR_AUTHORIZATION,
    DELETE_ACCOUNT
}
