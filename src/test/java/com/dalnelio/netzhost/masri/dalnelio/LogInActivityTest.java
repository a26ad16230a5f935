/*
 * Tests LogInActivity against a fresh account that accountSignedOut makes and then signs out,
 * since making an account signs it in. A right password signs in and opens MainActivity; a wrong
 * or empty one shows the login error and starts nothing; the wait dialog is gone either way.
 */
package com.dalnelio.netzhost.masri.dalnelio;

import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.click;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.nextStarted;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {
    String email;
    FirebaseUser user;
    LogInActivity activity;

    @Before
    public void accountSignedOut() {
        email = Fixtures.newEmail();
        FirebaseAuth.getInstance().signOut();
        user = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, Fixtures.PASSWORD).getResult().getUser();
        // Without this sign-out the screen would open signed in and redirect to StartActivity, as
        // RedirectTest checks.
        FirebaseAuth.getInstance().signOut();
        activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
    }

    private void signIn(String email, String password) {
        type(activity, R.id.useremail, email);
        type(activity, R.id.userpassword, password);
        click(activity, R.id.createuserbtn);
    }

    @Test
    public void rightPasswordSignsInAndOpensMain() {
        signIn(email, Fixtures.PASSWORD);
        assertEquals(user, FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsLoginError() {
        // An empty password makes FirebaseAuth throw in checkGiven, yet the test expects the same
        // error toast for it.
        String[][] cases = {{email, "wrong-password"}, {email, ""}};
        for (String[] c : cases) {
            // Resetting makes the latest toast this case's own.
            ShadowToast.reset();
            signIn(c[0], c[1]);
            assertEquals(activity.getString(R.string.errologinmessage), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.progressDialog.isShowing());
        }
        // Neither case signs anyone in or opens a screen.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(nextStarted());
    }
}
