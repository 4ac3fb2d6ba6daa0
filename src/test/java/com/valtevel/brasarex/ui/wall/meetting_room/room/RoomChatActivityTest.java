/*
 * Tests for RoomChatActivity, logged in as "8": entering a room picked from the conversations
 * list, being kept out of a closed room, and opening the invite picker. Every entry goes through a
 * confirmation dialog whose text is MEETING_ROOM_CONFIRM_ENTER with the room's name filled in by
 * AppUtils.fillPlaceholder. room() reads the first stored meeting room, so tests can check its
 * "members" list or change it before the screen opens.
 */
package com.valtevel.brasarex.ui.wall.meetting_room.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.messenger.MainMessengerActivity;
import com.valtevel.brasarex.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.util.LocalizedStrings;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** A meeting room opened from the conversations list: the user enters it; a closed door keeps them out. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatActivityTest {
    /**
     * Created in setUp and stopped last in tearDown.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        // This id is the one appended to the room's members when entry succeeds.
        standIn.logIn("8");
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * The first entry of "meeting_rooms"; read afresh each time, so changes to the stored data are
     * seen.
     */
    private JsonObject room() {
        return standIn.data().list("meeting_rooms").get(0).getAsJsonObject();
    }

    @Test
    public void theUserEntersTheRoomOpenedFromTheirConversations() throws Exception {
        // No visible() here; the list is measured and laid out by hand below.
        MainMessengerActivity main = Robolectric.buildActivity(MainMessengerActivity.class).setup().get();
        Fragment wall = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        // The list sits two fragments deep: the main container's fragment, then its child fragment
        // in contentContainer.
        RecyclerView list = wall.getChildFragmentManager().findFragmentById(R.id.contentContainer).getView().findViewById(R.id.list);
        // Three rows must be loaded before the room's row, at position 2, can be found.
        assertTrue(StandIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        // EXACTLY specs of 1000x2000 give the list room to bind all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(StandIn.textOf(row).contains("Sala Norte"));
        row.performClick();
        // A one-slot array lets the lambda keep the intent it finds; getNextStartedActivity hands
        // each intent out once, so the first non-null one must be kept.
        Intent[] opened = new Intent[1];
        assertTrue(StandIn.waitUntil(() -> (opened[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(RoomChatActivity.class.getName(), opened[0].getComponent().getClassName());

        RoomChatActivity screen = Robolectric.buildActivity(RoomChatActivity.class, opened[0]).setup().get();
        // The room's content only loads after this confirmation is accepted.
        StandIn.dialogSaying(AppUtils.fillPlaceholder(LocalizedStrings.get("MEETING_ROOM_CONFIRM_ENTER"), "Sala Norte"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View chat = screen.findViewById(R.id.room_container);
        assertTrue(StandIn.waitUntil(() -> StandIn.textOf(chat).contains("Luis Gil")));
        assertTrue(StandIn.textOf(chat).contains("Ana Ruiz"));
        assertEquals("Sala Norte", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        // Entering appends the logged-in "8" after the member already there.
        assertEquals("[\"7\",\"8\"]", room().getAsJsonArray("members").toString());
    }

    @Test
    public void aClosedDoorKeepsTheUserOut() throws Exception {
        // Set before the screen starts, so its entry attempt meets the closed room.
        room().addProperty("closed", 1);
        // Only an id and a name are given to the screen through the extra.
        MeetingRoom closed = new Gson().fromJson("{\"id\":\"r15\",\"name\":\"Sala Norte\"}", MeetingRoom.class);
        RoomChatActivity screen = Robolectric.buildActivity(RoomChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoomChatActivity.class).putExtra("meeting_room", closed)).setup().get();
        // A closed room shows this error instead of the confirmation; its button finishes the
        // screen.
        StandIn.dialogSaying(LocalizedStrings.get("MEETING_ROOM_ERROR_ENTER_CLOSE_DOOR"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.waitUntil(screen::isFinishing));
        // The members list is left as it was.
        assertEquals("[\"7\"]", room().getAsJsonArray("members").toString());
    }

    @Test
    public void theInvitePickerListsTheCompanysCoworkers() throws Exception {
        MeetingRoom room = new Gson().fromJson("{\"id\":\"r15\",\"name\":\"Sala Norte\"}", MeetingRoom.class);
        RoomChatActivity screen = Robolectric.buildActivity(RoomChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoomChatActivity.class).putExtra("meeting_room", room)).setup().visible().get();
        // The same confirmation has to be accepted before the room's menu is of any use.
        StandIn.dialogSaying(AppUtils.fillPlaceholder(LocalizedStrings.get("MEETING_ROOM_CONFIRM_ENTER"), "Sala Norte"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View chat = screen.findViewById(R.id.room_container);
        assertTrue(StandIn.waitUntil(() -> StandIn.textOf(chat).contains("Luis Gil")));
        // the room's menu: invite a user
        Shadows.shadowOf(screen).clickMenuItem(12);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // The first item of the popup opens the picker dialog.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The picker fills asynchronously, so the test waits for the coworkers' names in its
        // window before checking.
        assertTrue(StandIn.waitUntil(() -> StandIn.textOf(picker.getWindow().getDecorView()).contains("Ana Ruiz")));
        assertTrue(StandIn.textOf(picker.getWindow().getDecorView()).contains("Luis Gil"));
    }
}
