/*
 * Stand-in for the Firebase Auth sign-in service: an account that FirebaseAuth holds.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private String displayName;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        // Clears an unset name, unlike Firebase.
        displayName = request.displayName;
        return Tasks.forResult(null);
    }
}
