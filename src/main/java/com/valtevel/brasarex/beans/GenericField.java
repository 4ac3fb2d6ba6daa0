/*
 * One form field, read by Gson or built in code. required and editable are int flags that read as
 * true only when they equal 1. editable defaults to 1, so fields stay editable unless the payload
 * says otherwise. data is an untyped Object and options a raw list; what they hold depends on the
 * field type. The eight-argument constructor delegates with a fresh empty options list, so options
 * is never null along that path.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One field of a generic form. Types: 1 text, 5 choice, 7 date (a choice of days), 999 a hidden
 * field whose name is its value.
 */
public class GenericField implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("type")
    private int type = 0;
    @SerializedName("required")
    private int required = 0;
    @SerializedName("editable")
    private int editable = 1;
    @SerializedName("value")
    private String value = "";
    @SerializedName("hint")
    private String hint = "";
    /**
     * When Gson fills an Object field it builds maps, lists, strings, doubles or booleans, so a
     * JSON number arrives here as a Double.
     */
    @SerializedName("data")
    private Object data;
    @SerializedName("options")
    private ArrayList options = new ArrayList();

    /**
     * Used by Gson; the initializers apply, so type and required start at 0 and editable at 1
     * before the payload is read.
     */
    public GenericField() {
    }

    public GenericField(String id, String name, int type, int required, int editable, String value, String hint,
                        Object data) {
        this(id, name, type, required, editable, value, hint, data, new ArrayList());
    }

    public GenericField(String id, String name, int type, int required, int editable, String value, String hint,
                        Object data, ArrayList options) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.required = required;
        this.editable = editable;
        this.value = value;
        this.hint = hint;
        this.data = data;
        // Stored as given, so passing null here leaves options null despite the field's
        // initializer.
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isRequired() {
        return required == 1;
    }

    public boolean isEditable() {
        return editable == 1;
    }

    public String getValue() {
        return value;
    }

    public String getHint() {
        return hint;
    }

    public Object getData() {
        return data;
    }

    public ArrayList getOptions() {
        return options;
    }
}
