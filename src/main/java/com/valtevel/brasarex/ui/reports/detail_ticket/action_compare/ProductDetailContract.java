/*
 * Declares the calls the comparison screen's presenter makes on its data side, and a read call and
 * a refresh call for each kind of cached comparison. The presenter is given through setPresenter,
 * which must come before the load and save calls that report back to it.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket.action_compare;

/**
 * The comparison screen's requests and the comparisons it keeps: a ticket's (by its guid and the
 * area it is compared in) and an area's month (by the searched text, area, month and year).
 */
interface ProductDetailContract {
    void setPresenter(ComparePresenter presenter);

    /** Compares the ticket's days with its owner's area. */
    void loadTicketComparison(String guid);

    /** The years the area's vacations can be compared in. */
    void loadVacationComparisons();

    /**
     * Reads the area's month as last stored for these four values.
     */
    String getCachedComparative(String textSearch, String areaId, String month, String year);

    /** Asks for an area's month again; the answer replaces the cached one. */
    void saveComparative(String textSearch, String areaId, String month, String year, String cachedJson);

    /**
     * Reads the ticket's comparison as last stored for this guid and area.
     */
    String getCachedComparison(String guid, String areaId);

    /** Asks for a ticket's comparison again; the answer replaces the cached one. */
    void saveComparison(String guid, String areaId, String cachedJson);
}
