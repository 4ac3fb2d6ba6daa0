/*
 * Exposes the views of TicketViewHolder under alias fields, where each pair points to the same
 * widget. Code using either name therefore changes the same view. setTag stores the row's object
 * on the item view.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket;

import databinding.ItemTicketBinding;

import android.widget.ImageView;
import android.widget.TextView;

import com.valtevel.brasarex.customviews.ReadMoreTextView;

/**
 * A ticket's row in the tickets lists: the views of TicketViewHolder under the names the lists
 * give them, and the row's tag (its ticket).
 */
public class TicketHolder extends TicketViewHolder {
    public final TextView category;
    public final TextView titleText;
    public final TextView state;
    public final TextView statusText;
    public final ReadMoreTextView snippet;
    public final ReadMoreTextView messageText;
    public final TextView date;
    public final TextView dateText;
    public final TextView infoText;
    public final ImageView background;
    public final ImageView statusIcon;
    public final android.view.View container;

    public TicketHolder(ItemTicketBinding binding) {
        super(binding);
        // titleView, statusView, dateView, badgeView, avatarView and rootLayout come from the
        // superclass constructor, which has already run here.
        category = titleView;
        titleText = titleView;
        state = statusView;
        statusText = statusView;
        // snippet and messageText are the same subtitle view inside the row's content.
        snippet = binding.itemContent.textSubtitle;
        messageText = binding.itemContent.textSubtitle;
        date = dateView;
        dateText = dateView;
        infoText = binding.itemContent.textInfo;
        background = badgeView;
        statusIcon = avatarView;
        container = rootLayout;
    }

    public void setTag(Object tag) {
        // The tag goes on itemView, the row's root, so click handlers can read it from the view
        // they receive.
        itemView.setTag(tag);
    }
}
