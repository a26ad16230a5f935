/*
 * Tests the StartActivity room list. The setup signs in Nour, pushes one room with a
 * nanoTime-unique name under Rooms and opens the screen; rowOf finds a room's row by name through
 * the list's own adapter. The tests cover listing, adding and opening rooms, the wait dialog with
 * no rooms, and the menu dialog.
 */
package com.dalnelio.netzhost.masri.dalnelio;

import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.click;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.idle;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.nextStarted;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    StartActivity activity;
    DatabaseReference existing;
    /**
     * nanoTime keeps this name apart from rooms other tests left under Rooms.
     */
    String existingName = "Existing room " + System.nanoTime();

    @Before
    public void openStartWithARoom() {
        Fixtures.signedInUser("Nour");
        existing = FirebaseDatabase.getInstance().getReference("Rooms").push();
        existing.setValue(Fixtures.record("roomname", existingName));
        activity = Robolectric.buildActivity(StartActivity.class,
                new Intent().putExtra("gusername", "Nour")).setup().visible().get();
        // Idling lets the room list load before any test reads it.
        idle();
    }

    /** The row the list shows at that position, as the adapter makes it. */
    private View row(int position) {
        return activity.roomslist.getAdapter().getView(position, null, activity.roomslist);
    }

    private int rowOf(String roomname) {
        ListAdapter adapter = activity.roomslist.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (roomname.equals(((TextView) row(i).findViewById(R.id.roomname)).getText().toString())) {
                return i;
            }
        }
        // -1 when no row shows that name, which the callers' position checks reject.
        return -1;
    }

    @Test
    public void listsAddsAndOpensRooms() {
        int position = rowOf(existingName);
        assertTrue(position >= 0);
        // The wait dialog is gone once the rooms have loaded.
        assertFalse(activity.progressDialog.isShowing());

        String name = "Room " + System.nanoTime();
        type(activity, R.id.addroomtxt, name);
        click(activity, R.id.addroombtn);
        // The new room's row comes after the existing one, and its name is stored under Rooms.
        assertTrue(rowOf(name) > position);
        boolean stored = false;
        for (Map<?, ?> room : Fixtures.records("Rooms")) {
            stored |= name.equals(room.get("roomname"));
        }
        assertTrue(stored);

        // Clicking the existing room's row opens Chat with the room's push key as roomid, which
        // the adapter keeps in the hidden roomid view, its name, and the user's name carried on
        // from the intent.
        activity.roomslist.performItemClick(row(position), position, position);
        Intent started = nextStarted();
        assertEquals(Chat.class.getName(), started.getComponent().getClassName());
        assertEquals(existing.getKey(), started.getStringExtra("roomid"));
        assertEquals(existingName, started.getStringExtra("roomname"));
        assertEquals("Nour", started.getStringExtra("gusername"));
    }

    @Test
    public void waitDialogGoesWhenThereAreNoRooms() {
        // Clears every room so the list stays empty; the screen is also opened without a gusername
        // extra.
        FirebaseDatabase.getInstance().getReference("Rooms").setValue(null);
        StartActivity empty = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        idle();
        // The dialog must still go away when there is nothing to list.
        assertFalse(empty.progressDialog.isShowing());
    }

    @Test
    public void menuShowsComingSoonAndLogsOut() {
        click(activity, R.id.showdialog);
        Dialog menu = ShadowDialog.getLatestDialog();
        // Each of these three menu entries only shows the coming-soon toast; the reset makes each
        // check see its own toast.
        for (int id : new int[]{R.id.profile, R.id.visitors, R.id.removeads}) {
            ShadowToast.reset();
            ((Button) menu.findViewById(id)).performClick();
            assertEquals(activity.getString(R.string.commingsoon), ShadowToast.getTextOfLatestToast());
        }
        // Logout signs out, opens MainActivity and dismisses the menu.
        menu.findViewById(R.id.logout).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(menu.isShowing());
    }
}
