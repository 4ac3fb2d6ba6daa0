/*
 * Holds a ticket category as Gson reads it: its id, name, icon, three pending or planned counts,
 * and the form fields that a new ticket of this category asks for. Counts default to 0 and strings
 * to empty when their keys are absent.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A ticket category (a kind of request: vacations, a PIN reset, an incidence) with the user's
 * pending counts in it.
 */
public class TypeTicket implements Serializable {
    @SerializedName("id_ticket_category")
    private int idTicketCategory;
    @SerializedName("name")
    private String name = "";
    @SerializedName("icon")
    private String icon = "";
    /**
     * Three separate counts from the server; the class neither adds nor checks them.
     */
    @SerializedName("category_created_pending")
    private int categoryCreatedPending;
    @SerializedName("category_managed_pending")
    private int categoryManagedPending;
    @SerializedName("category_managed_planned")
    private int categoryManagedPlanned;
    @SerializedName("fields")
    private ArrayList<GenericField> fields = new ArrayList<>();

    public int getIdTicketCategory() {
        return idTicketCategory;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getCategoryCreatedPending() {
        return categoryCreatedPending;
    }

    public int getCategoryManagedPending() {
        return categoryManagedPending;
    }

    public int getCategoryManagedPlanned() {
        return categoryManagedPlanned;
    }

    /** The form a ticket of this category is asked with. */
    public ArrayList<GenericField> getFields() {
        // Guards against an explicit null in the JSON by returning a new empty list, which is not
        // stored back.
        return fields == null ? new ArrayList<>() : fields;
    }
}
