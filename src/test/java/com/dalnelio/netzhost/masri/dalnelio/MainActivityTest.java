/*
 * Tests where MainActivity sends the user. Signed out, its two buttons open the sign-in and
 * sign-up screens; signed in, it shows a welcome toast, goes to StartActivity with the stored
 * username and finishes itself.
 */
package com.dalnelio.netzhost.masri.dalnelio;

import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.click;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.idle;
import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signedOutButtonsOpenSignInAndSignUp() {
        FirebaseAuth.getInstance().signOut();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.singinbtn);
        assertEquals(LogInActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second instance, since the first is finishing after the sign-in click; nextStarted
        // already took the first intent, so the next call sees only the sign-up one.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.singupbtn);
        assertEquals(RegisterUser.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signedInUserGoesToStartWithStoredUsername() {
        Fixtures.signedInUser("Layla");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the screen's read of the Users record complete before the started intent is
        // checked.
        idle();
        Intent started = nextStarted();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Layla", started.getStringExtra("gusername"));
        assertEquals(activity.getString(R.string.welcome) + " Layla", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedInUserWithoutUsersRecordStillGoesToStart() {
        FirebaseAuth.getInstance().signOut();
        // The account is made and signed in but gets no Users record, so the screen has no stored
        // username to read.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(Fixtures.newEmail(), Fixtures.PASSWORD);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
