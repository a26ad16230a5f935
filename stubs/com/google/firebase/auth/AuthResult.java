/*
 * Stand-in for the Firebase Auth sign-in service: the account a sign-up or sign-in gave.
 */
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
