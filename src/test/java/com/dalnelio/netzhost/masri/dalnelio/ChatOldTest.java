/*
 * Checks that ChatOld, opened with only a room id, writes one join record under the signed-in
 * user's stored name, sends the typed message once, and lists arriving messages but not the join
 * record.
 */
package com.dalnelio.netzhost.masri.dalnelio;

import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.click;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.idle;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChatOldTest {

    @Test
    public void joinsAndSendsOnceUnderTheSignedInUsersName() {
        Fixtures.signedInUser("Karim");
        // A Users record that is not the signed-in user's, so the expected "Karim" shows the name
        // comes from the signed-in account's own record.
        FirebaseDatabase.getInstance().getReference("Users/zz-other").setValue(Fixtures.record("Username", "Other"));
        String roomid = "old-room-" + System.nanoTime();
        ChatOld activity = Robolectric.buildActivity(ChatOld.class,
                new Intent().putExtra("roomid", roomid)).setup().visible().get();
        idle();

        type(activity, R.id.messagetxt, "salam");
        click(activity, R.id.messagebtn);
        // Key order puts the join record first; the exact two-record list rules out a second send.
        assertEquals(Arrays.asList(Fixtures.record("roomid", roomid, "message", "Karim", "username", "Admin"),
                Fixtures.record("roomid", roomid, "message", "salam", "username", "Karim")),
                Fixtures.records("ChatMessages/" + roomid));
        ChatTest.postAs("Hana", roomid, "ahlan");
        assertEquals(Arrays.asList("Karim: salam", "Hana: ahlan"), ChatTest.shown(activity));
    }
}
