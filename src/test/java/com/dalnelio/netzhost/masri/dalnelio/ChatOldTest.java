package com.dalnelio.netzhost.masri.dalnelio;

import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.click;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.idle;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatOldTest {

    @Test
    public void sendsUnderStoredUsernameAndShowsWhatFollows() {
        Fixtures.signedInUser("Karim");
        String roomid = "old-room-" + System.nanoTime();
        ChatOld activity = Robolectric.buildActivity(ChatOld.class,
                new Intent().putExtra("roomid", roomid)).setup().visible().get();
        idle();

        type(activity, R.id.messagetxt, "salam");
        click(activity, R.id.messagebtn);
        List<Map<?, ?>> stored = Fixtures.records("ChatMessages/" + roomid);
        assertEquals(Fixtures.record("roomid", roomid, "message", "salam", "username", "Karim"),
                stored.get(stored.size() - 1));
        ChatTest.postAs("Hana", roomid, "ahlan");
        assertTrue(ChatTest.shown(activity).contains("Karim: salam"));
        assertTrue(ChatTest.shown(activity).contains("Hana: ahlan"));
    }
}
