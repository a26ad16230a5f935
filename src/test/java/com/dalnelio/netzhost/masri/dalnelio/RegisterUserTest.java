/*
 * Tests the RegisterUser form, filled by submit and sent with its button. A valid form makes a
 * signed-in account named after the username, writes its Users record and restarts at MainActivity
 * in a new task; a bad form or a taken email shows a toast and leaves no one signed in.
 */
package com.dalnelio.netzhost.masri.dalnelio;

import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.click;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.nextStarted;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterUserTest {
    RegisterUser activity;

    @Before
    public void openSignUp() {
        FirebaseAuth.getInstance().signOut();
        activity = Robolectric.buildActivity(RegisterUser.class).setup().get();
    }

    private void submit(String username, String email, String password) {
        type(activity, R.id.usernametxt, username);
        type(activity, R.id.useremail, email);
        type(activity, R.id.userpassword, password);
        click(activity, R.id.createuserbtn);
    }

    @Test
    public void signUpMakesAccountAndUserRecord() {
        submit("Samir", Fixtures.newEmail(), "secret1");

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("Samir", user.getDisplayName());
        assertEquals(Fixtures.record("Username", "Samir", "UserID", user.getUid()), Fixtures.read("Users/" + user.getUid()));
        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The flags must be exactly these two, so MainActivity starts in a cleared task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void formChecksRunInOrderAndMakeNoAccount() {
        String email = Fixtures.newEmail();
        // Each row is username, email, password and the resource name of the expected toast, with
        // the fields before the one under test filled. All-empty gives usernameempty and a
        // username alone gives emailempty, so the empty checks run username, email, password.
        String[][] cases = {
                {"", "", "", "usernameempty"},
                {"Samir", "", "", "emailempty"},
                {"Samir", email, "", "passwordempty"},
                {"Samir", email, "12345", "passwordtoosmall"},
                {"Sa", email, "123456", "usernametoosmall"},
                {"S1234567890123456789012345678901234", email, "123456", "usernametoobig"},
        };
        for (String[] c : cases) {
            submit(c[0], c[1], c[2]);
            int message = activity.getResources().getIdentifier(c[3], "string", activity.getPackageName());
            // The resource name is the failure message, naming the case that broke.
            assertEquals(c[3], activity.getString(message), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.progressDialog.isShowing());
        }
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(nextStarted());
    }

    @Test
    public void emailThatHasAnAccountShowsError() {
        String email = Fixtures.newEmail();
        // Making the account signs it in, so it is signed out before the form is used.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseAuth.getInstance().signOut();

        submit("Samir", email, "secret2");
        assertEquals(activity.getString(R.string.createusererror), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(activity.progressDialog.isShowing());
    }
}
