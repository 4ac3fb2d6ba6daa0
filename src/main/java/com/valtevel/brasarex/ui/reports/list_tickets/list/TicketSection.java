/*
 * Wraps the rows of the user's own tickets list so a single list can mix state titles with
 * tickets; SectionItem's type tells which one a row is.
 */
package com.valtevel.brasarex.ui.reports.list_tickets.list;

import com.valtevel.brasarex.beans.Ticket;

/**
 * The user's own tickets, listed under the titles of their states.
 */
class TicketSection {
    /** A state's title (type 1) or a ticket (type 2). */
    static class SectionItem {
        private final int type;
        private final String title;
        private final Ticket ticket;

        SectionItem(String title) {
            // A title row holds no ticket, so getTicket returns null for type 1.
            this.type = 1;
            this.title = title;
            this.ticket = null;
        }

        SectionItem(Ticket ticket) {
            this.type = 2;
            // A ticket row's title is the empty string, never null.
            this.title = "";
            this.ticket = ticket;
        }

        int getType() {
            return type;
        }

        String getTitle() {
            return title;
        }

        Ticket getTicket() {
            return ticket;
        }
    }
}
