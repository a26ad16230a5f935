/*
 * Tests the Chat screen, which openChat starts with a room id, the user's name and a room name as
 * intent extras. postAs plays other users by writing straight to ChatMessages/<roomid>, and shown
 * reads the list back through its own adapter. Each test takes a fresh nanoTime room id so records
 * from other tests stay out.
 */
package com.dalnelio.netzhost.masri.dalnelio;

import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.click;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.idle;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** What the chat list shows, a "sender: message" line for each row. */
    static List<String> shown(Activity activity) {
        // The chat screen's list has the id roomslist; getView gets a null convertView, so each
        // row is built fresh from the adapter's item.
        ListView list = activity.findViewById(R.id.roomslist);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.chatusername)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.chatmessage)).getText());
        }
        return rows;
    }

    static void postAs(String username, String roomid, String message) {
        FirebaseDatabase.getInstance().getReference("ChatMessages").child(roomid).push()
                .setValue(Fixtures.record("roomid", roomid, "message", message, "username", username));
        // Idling lets the screen's listeners get the new record before the caller asserts.
        idle();
    }

    private Chat openChat(String roomid) {
        Intent intent = new Intent().putExtra("roomid", roomid).putExtra("gusername", "Omar")
                .putExtra("roomname", "Lobby");
        Chat activity = Robolectric.buildActivity(Chat.class, intent).setup().visible().get();
        idle();
        return activity;
    }

    @Test
    public void joinsSendsAndShowsMessagesSinceJoining() {
        FirebaseUser user = Fixtures.signedInUser("Omar");
        String roomid = "room-" + System.nanoTime();
        postAs("Hana", roomid, "before you came");
        Chat activity = openChat(roomid);

        // The message posted before the screen opened stays stored but, as the later shown() check
        // proves, is not listed; only the join record carries the user's uid as userid.
        assertEquals(Arrays.asList(
                Fixtures.record("roomid", roomid, "message", "before you came", "username", "Hana"),
                Fixtures.record("roomid", roomid, "message", "Omar " + activity.getString(R.string.userjoim),
                        "username", "Admin", "userid", user.getUid())), Fixtures.records("ChatMessages/" + roomid));

        type(activity, R.id.messagetxt, "hello everyone");
        click(activity, R.id.messagebtn);
        postAs("Hana", roomid, "welcome Omar");
        // Sending clears the field. Index 2 is the sent message, after the earlier post and the
        // join record, and it has no userid.
        assertEquals("", activity.messagetxt.getText().toString());
        assertEquals(Fixtures.record("roomid", roomid, "message", "hello everyone", "username", "Omar"),
                Fixtures.records("ChatMessages/" + roomid).get(2));
        assertEquals(Arrays.asList("Omar: hello everyone", "Hana: welcome Omar"), shown(activity));
        // The banner gets a background only once loadAd is called, so this checks that the screen
        // asked for an ad.
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
    }

    @Test
    public void messageLengthIsBounded() {
        Fixtures.signedInUser("Omar");
        String roomid = "room-" + System.nanoTime();
        Chat activity = openChat(roomid);
        // 200 'x' characters: the array starts as 200 '\0' characters and each is replaced.
        String twoHundred = new String(new char[200]).replace('\0', 'x');
        // Each pair is a text and the name of the string resource its toast must show; 1 character
        // is too short and 201 too long.
        String[][] rejected = {{"a", "messagetoosmall"}, {twoHundred + "x", "messagetoobig"}};
        for (String[] c : rejected) {
            type(activity, R.id.messagetxt, c[0]);
            click(activity, R.id.messagebtn);
            int message = activity.getResources().getIdentifier(c[1], "string", activity.getPackageName());
            assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        }
        // 2 and 200 characters both go through, so the allowed length runs from 2 to 200
        // inclusive.
        for (String accepted : new String[]{"ab", twoHundred}) {
            type(activity, R.id.messagetxt, accepted);
            click(activity, R.id.messagebtn);
        }
        assertEquals(Arrays.asList("Omar: ab", "Omar: " + twoHundred), shown(activity));
    }
}
