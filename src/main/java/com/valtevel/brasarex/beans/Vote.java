package com.valtevel.brasarex.beans;

import java.io.Serializable;

/**
 * A choice in a post's poll: its value, and whether it is cast anonymously.
 */
public class Vote implements Serializable {
    private final String value;
    private final boolean annonymous;

    public Vote(String value, boolean annonymous) {
        this.value = value;
        this.annonymous = annonymous;
    }

    public String getValue() {
        return value;
    }

    public boolean isAnnonymous() {
        return annonymous;
    }
}
