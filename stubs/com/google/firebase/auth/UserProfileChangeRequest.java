/*
 * Stand-in for the Firebase Auth sign-in service: a change to an account's profile.
 */
package com.google.firebase.auth;

public class UserProfileChangeRequest {
    final String displayName;

    UserProfileChangeRequest(String displayName) {
        this.displayName = displayName;
    }

    public static class Builder {
        private String displayName;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(displayName);
        }
    }
}
