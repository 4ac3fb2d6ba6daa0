/*
 * The outcome of checking a form. valid, message and the answers are final and set once by the
 * constructor. The answers list is kept by reference, so later edits through the caller's list or
 * getGenericFieldAnswers show up here. The constructor does not tie valid to message; both are
 * stored as given.
 */
package com.valtevel.brasarex.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A generic form's answers, and whether every required field has one (else the message names the
 * first that has none).
 */
public class GenericFormValidation implements Serializable {
    private final boolean valid;
    private final String message;
    private final ArrayList<GenericFieldAnswer> genericFieldAnswers;

    public GenericFormValidation(boolean valid, String message, ArrayList<GenericFieldAnswer> genericFieldAnswers) {
        this.valid = valid;
        this.message = message;
        this.genericFieldAnswers = genericFieldAnswers;
    }

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<GenericFieldAnswer> getGenericFieldAnswers() {
        return genericFieldAnswers;
    }
}
