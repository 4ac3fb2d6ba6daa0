/*
 * An answer built in code. All four fields are final, set once by the constructor, and carry no
 * Gson mapping. Nothing here checks that fieldId matches a GenericField or that optionId is
 * present; the constructor stores whatever it receives, nulls included.
 */
package com.valtevel.brasarex.beans;

import java.io.Serializable;

/**
 * The answer to one field of a generic form: its text, and for a choice the index of the option.
 */
public class GenericFieldAnswer implements Serializable {
    private final String fieldId;
    private final String optionId;
    private final String value;
    private final Object data;

    public GenericFieldAnswer(String fieldId, String optionId, String value, Object data) {
        this.fieldId = fieldId;
        this.optionId = optionId;
        this.value = value;
        this.data = data;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getValue() {
        return value;
    }

    public Object getData() {
        return data;
    }
}
