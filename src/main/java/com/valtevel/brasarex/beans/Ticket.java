/*
 * Holds one ticket as Gson reads it from JSON, with its nested level, messages, documents, form
 * fields and actions. The list and object getters swap a null for a fresh empty value, so callers
 * never get null from them even when the JSON has an explicit null. That fresh value is not
 * stored, so changes made to it are lost. The int flags read true only when they equal 1, and
 * checked lives only on the client for list selection.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A request (ticket) of a category: its state, messages, documents and, for absences, the days
 * it asks for. The flags say what the user may do with it.
 */
public class Ticket implements Serializable {
    /**
     * Defaults like this empty string hold only when the key is absent. Gson writes null for an
     * explicit JSON null, and only the list and object getters guard against that.
     */
    @SerializedName("guid")
    private String guid = "";
    @SerializedName("id_ticket_category")
    private int idTicketCategory;
    @SerializedName("category_name")
    private String categoryName = "";
    @SerializedName("status")
    private int status;
    @SerializedName("status_name")
    private String statusName = "";
    /**
     * Default colour string, kept when the JSON lacks status_color.
     */
    @SerializedName("status_color")
    private String statusColor = "#FF9E9E9E";
    @SerializedName("created_at")
    private String createdAt = "";
    @SerializedName("receipt_date")
    private String receiptDate = "";
    @SerializedName("user_name")
    private String userName = "";
    /**
     * Starts as an empty LevelTicket so level lookups work when the key is absent; getLevel still
     * guards against an explicit null.
     */
    @SerializedName("level")
    private LevelTicket level = new LevelTicket();
    @SerializedName("last_message")
    private TicketMessage lastMessage = new TicketMessage();
    @SerializedName("messages")
    private ArrayList<TicketMessage> messages = new ArrayList<>();
    @SerializedName("documents")
    private ArrayList<DocumentTicket> documents = new ArrayList<>();
    @SerializedName("documents_info")
    private ArrayList<DocumentTicket> documentsInfo = new ArrayList<>();
    @SerializedName("fields")
    private ArrayList<GenericField> fields = new ArrayList<>();
    @SerializedName("actions")
    private ArrayList<ActionTicket> actions = new ArrayList<>();
    @SerializedName("labor_request_start_date")
    private String laborRequestStartDate = "";
    @SerializedName("labor_request_finish_date")
    private String laborRequestFinishDate = "";
    @SerializedName("can_edit")
    private int canEdit;
    @SerializedName("can_delete")
    private int canDelete;
    @SerializedName("can_reply")
    private int canReply;
    @SerializedName("show_qr")
    private int showQr;
    /** Picked in a list of managed tickets; not sent by the server. */
    private boolean checked;

    public String getGuid() {
        return guid;
    }

    public int getIdTicketCategory() {
        return idTicketCategory;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public String getUserName() {
        return userName;
    }

    public LevelTicket getLevel() {
        return level == null ? new LevelTicket() : level;
    }

    public int getLevelId() {
        // Reads through getLevel, so a null level yields the id of a new empty LevelTicket instead
        // of throwing.
        return getLevel().getId();
    }

    public String getLevelname() {
        return getLevel().getName();
    }

    public TicketMessage getLastMessage() {
        return lastMessage == null ? new TicketMessage() : lastMessage;
    }

    public ArrayList<TicketMessage> getMessages() {
        return messages == null ? new ArrayList<>() : messages;
    }

    public ArrayList<DocumentTicket> getDocuments() {
        return documents == null ? new ArrayList<>() : documents;
    }

    /** The documents that ask for the user's digital signature (digital_sign once signed). */
    public ArrayList<DocumentTicket> getDocumentsInfo() {
        return documentsInfo == null ? new ArrayList<>() : documentsInfo;
    }

    /** The form of the ticket's category as the user filled it. */
    public ArrayList<GenericField> getFields() {
        return fields == null ? new ArrayList<>() : fields;
    }

    public ArrayList<ActionTicket> getActions() {
        return actions == null ? new ArrayList<>() : actions;
    }

    public String getLaborRequestStartDate() {
        return laborRequestStartDate;
    }

    public String getLaborRequestFinishDate() {
        return laborRequestFinishDate;
    }

    /** An absence request: it asks for days. */
    public boolean isLaborRequest() {
        // Only the start date decides this. A ticket with a finish date but an empty start date is
        // not treated as an absence request.
        return laborRequestStartDate != null && !laborRequestStartDate.isEmpty();
    }

    public boolean canEdit() {
        // The permission flags arrive as ints; only 1 grants the action, so 0, a missing key or
        // any other number denies it.
        return canEdit == 1;
    }

    public boolean canDelete() {
        return canDelete == 1;
    }

    public boolean canReply() {
        return canReply == 1;
    }

    public boolean isShowQr() {
        return showQr == 1;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // The only setter in the class; every other field is filled by deserialization.
        this.checked = checked;
    }
}
