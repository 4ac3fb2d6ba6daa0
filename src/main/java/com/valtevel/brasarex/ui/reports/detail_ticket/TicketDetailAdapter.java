/*
 * Flattens one ticket into a single list of mixed rows: the ticket itself, its messages, then the
 * two document groups from TicketDocuments, then its documents info. All rows use one layout, and
 * onBindViewHolder chooses what to show from the row's runtime type. It first resets the colour
 * and the click listener because holders are reused. Taps go to the Listener: the summary row
 * passes the ticket, and document rows pass their DocumentTicket through the view's tag.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket;

import databinding.ItemTicketRowBinding;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.beans.TicketMessage;

import app.util.DateUtils;
import app.util.LocalizedStrings;

import java.util.ArrayList;

import ticket.documents.TicketDocuments;

/**
 * A ticket's detail: its summary (category, state, who asked and, for an absence, its days), its
 * messages, then its documents (those to sign first) and those that ask for the digital signature, each
 * tagged with its DocumentTicket for the listener.
 */
public class TicketDetailAdapter extends RecyclerView.Adapter<TicketDetailAdapter.RowHolder> {

    /** A tap on the summary, or on a document. */
    public interface Listener {
        void onSummaryClicked(Ticket ticket);

        void onDocumentClicked(DocumentTicket document);
    }

    private final Listener listener;
    /**
     * rows stays empty until setTicket, which also replaces this, so this empty default is never
     * bound.
     */
    private Ticket ticket = new Ticket();
    private final ArrayList<Object> rows = new ArrayList<>();

    public TicketDetailAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
        // Clearing first makes each call a full replacement; notifyDataSetChanged then redraws
        // every row because positions may all shift.
        rows.clear();
        rows.add(ticket);
        rows.addAll(ticket.getMessages());
        TicketDocuments documents = new TicketDocuments(ticket);
        // The order added here is the display order: signed group, then unsigned group, then the
        // documents info.
        rows.addAll(documents.getSignedDocuments());
        rows.addAll(documents.getUnsignedDocuments());
        rows.addAll(ticket.getDocumentsInfo());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(ItemTicketRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object row = rows.get(position);
        ItemTicketRowBinding binding = holder.binding;
        // Holders are reused, so a listener or colour left from a document row would otherwise
        // carry over to a message row.
        binding.textTitle.setTextColor(Color.BLACK);
        binding.getRoot().setOnClickListener(null);
        if (row instanceof Ticket) {
            // Reads the field rather than the row; after setTicket they are the same object.
            binding.textTitle.setText(ticket.getCategoryName());
            binding.textSubtitle.setText(ticket.getStatusName().toUpperCase());
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // otherwise, so the status colour must be such a string.
            binding.textSubtitle.setTextColor(Color.parseColor(ticket.getStatusColor()));
            String body = ticket.getUserName() + " · " + DateUtils.formatDate(ticket.getCreatedAt(), "dd/MM/yyyy HH:mm");
            if (ticket.isLaborRequest()) {
                // Labour-request dates are parsed as yyyy-MM-dd and shown as dd/MM/yyyy, joined by
                // " - ".
                body += "\n" + DateUtils.formatDate(ticket.getLaborRequestStartDate(), "yyyy-MM-dd", "dd/MM/yyyy")
                        + " - " + DateUtils.formatDate(ticket.getLaborRequestFinishDate(), "yyyy-MM-dd", "dd/MM/yyyy");
            }
            binding.textBody.setText(body);
            binding.getRoot().setOnClickListener(v -> listener.onSummaryClicked(ticket));
        } else if (row instanceof TicketMessage) {
            TicketMessage message = (TicketMessage) row;
            binding.textTitle.setText(message.getUserName());
            binding.textSubtitle.setText(DateUtils.formatDate(message.getCreatedAt(), "dd/MM/yyyy HH:mm")
                    + (message.isPrivate() ? " · " + LocalizedStrings.get("PRIVATE_NOTE") : ""));
            binding.textSubtitle.setTextColor(Color.GRAY);
            binding.textBody.setText(message.getMessage());
        } else {
            DocumentTicket document = (DocumentTicket) row;
            binding.textTitle.setText(document.getName());
            binding.textSubtitle.setText(document.isDigitalSign() ? LocalizedStrings.get("DIGITAL_SIGNATURE") : "");
            binding.textSubtitle.setTextColor(Color.GRAY);
            // "OPEN" appears only when the document has a URL; otherwise the body is left blank.
            binding.textBody.setText(TextUtils.isEmpty(document.getUrl()) ? "" : LocalizedStrings.get("OPEN"));
            // The tag carries the document, and the click listener reads it back at tap time.
            binding.getRoot().setTag(document);
            binding.getRoot().setOnClickListener(v -> listener.onDocumentClicked((DocumentTicket) v.getTag()));
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that binding a row reaches its views directly, without looking them up.
         */
        final ItemTicketRowBinding binding;

        RowHolder(ItemTicketRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
