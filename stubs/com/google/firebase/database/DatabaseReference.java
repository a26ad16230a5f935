/*
 * Stand-in for the Firebase Realtime Database client: a path in the in-memory tree that
 * FirebaseDatabase holds.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null);
    }

    /** A deeper reference; it writes nothing. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** A reference to a new child under a fresh key; it writes nothing. */
    public DatabaseReference push() {
        return child(database.newKey());
    }

    public String getKey() {
        return key();
    }

    /** Stores the value here: a Map's entries become children, anything else a leaf. */
    public Task<Void> setValue(Object value) {
        // Unlike Firebase, other objects stay whole, not mapped by getters.
        database.set(path, value);
        return Tasks.forResult(null);
    }
}
