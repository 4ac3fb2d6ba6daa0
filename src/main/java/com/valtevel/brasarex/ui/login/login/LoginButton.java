/*
 * Pairs a button label with the Action to run on a tap; both are fixed when the button is built
 * and neither is checked for null.
 */
package com.valtevel.brasarex.ui.login.login;

/**
 * A client-specific login button: its label and what a tap starts (Office 365, Google, OpenID).
 */
public class LoginButton {

    public interface Action {
        void execute();
    }

    private final String text;
    private final Action action;

    public LoginButton(String text, Action action) {
        this.text = text;
        this.action = action;
    }

    public String getText() {
        return text;
    }

    public Action getAction() {
        return action;
    }
}
