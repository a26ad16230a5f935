/*
 * Stand-in for the Firebase Auth sign-in service, written for this project: email and password
 * accounts kept in memory for the life of the process.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;
    private int lastUid;

    /** Declared by the screens; nothing registers one. */
    public interface AuthStateListener {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** The signed-in user, or null when signed out. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Fails when the email has an account; otherwise makes one and signs it in. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        checkGiven(email, password);
        if (users.containsKey(email)) {
            // The real client fails here with FirebaseAuthUserCollisionException.
            return Tasks.forException(new IllegalStateException("The email address is already in use"));
        }
        // Uids sort in the order the accounts were made.
        FirebaseUser user = new FirebaseUser(String.format("uid%010d", ++lastUid));
        users.put(email, user);
        passwords.put(email, password);
        currentUser = user;
        // Returned already complete, unlike the real client's, so getResult works at once.
        return Tasks.forResult(new AuthResult(user));
    }

    /** Signs in when the account exists and the password matches; fails otherwise. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        checkGiven(email, password);
        if (!password.equals(passwords.get(email))) {
            return Tasks.forException(new IllegalStateException("The email or password is wrong"));
        }
        currentUser = users.get(email);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public void signOut() {
        currentUser = null;
    }

    /** As the real client does, an empty email or password throws at once. */
    private static void checkGiven(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }
}
