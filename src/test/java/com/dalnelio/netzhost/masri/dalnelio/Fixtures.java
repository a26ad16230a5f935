/*
 * Test helpers that set up accounts, drive the screens' views and read stored data back. Each
 * helper that can set off a callback ends by idling the main looper, so a test can assert right
 * after calling it. Accounts live in the single FirebaseAuth instance for the whole process, so
 * emails are made unique with nanoTime.
 */
package com.dalnelio.netzhost.masri.dalnelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the tests share: accounts of their own, the main looper, the screens' fields and the stored data. */
final class Fixtures {
    static final String PASSWORD = "secret1";

    private Fixtures() {
    }

    static String newEmail() {
        return "user" + System.nanoTime() + "@example.com";
    }

    /** A new account, signed in, with its Users record as sign-up writes it. */
    static FirebaseUser signedInUser(String username) {
        FirebaseAuth.getInstance().signOut();
        FirebaseUser user = FirebaseAuth.getInstance()
                .createUserWithEmailAndPassword(newEmail(), PASSWORD).getResult().getUser();
        FirebaseDatabase.getInstance().getReference("Users").child(user.getUid())
                .setValue(record("Username", username, "UserID", user.getUid()));
        idle();
        return user;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Object read(String path) {
        // A one-element array, since the anonymous listener can only capture a final local; it
        // stays null if the path holds nothing or the callback never runs.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Idling before returning lets a callback queued on the main looper fill in the value.
        idle();
        return value[0];
    }

    /** The records stored under a path, in key order. */
    static List<Map<?, ?>> records(String path) {
        List<Map<?, ?>> records = new ArrayList<>();
        Object node = read(path);
        if (node != null) {
            // Each child must itself be a map; a plain value under the path would fail this cast.
            for (Object record : ((Map<?, ?>) node).values()) {
                records.add((Map<?, ?>) record);
            }
        }
        return records;
    }

    static Map<String, String> record(String... keysAndValues) {
        Map<String, String> record = new HashMap<>();
        // Arguments pair up as key, value: record("a", "1", "b", "2") gives {a=1, b=2}; an odd
        // count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }
}
