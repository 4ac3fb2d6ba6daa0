/*
 * Defines the server requests of the invite flow, keyed by event and event-date ids, whose results
 * reach the InviteView registered through setView.
 */
package app.event.invite;

import base.BaseInteractor;

import events.EventCreateRequest;

import java.util.ArrayList;

public interface InviteModel extends BaseInteractor {

    void sendInvitation(String coworkerId, int eventId, int id_event_date, int state);

    void loadCoworkers(int eventId, int eventDateId, ArrayList selectedIds);

    void loadAttendees(int eventId, int id_event_date);

    void createEvent(String areaId, EventCreateRequest newEvent, boolean update, ArrayList selectedCoworkerIds );

    void searchCoworkers(int eventId, String searchText, boolean initialLoad);

    void setView(InviteView view);
}
