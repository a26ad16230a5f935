/*
 * Checks that screens needing a signed-in user send a signed-out one to MainActivity, and that the
 * sign-in and sign-up forms send a signed-in user to StartActivity, each screen finishing itself.
 */
package com.dalnelio.netzhost.masri.dalnelio;

import static com.dalnelio.netzhost.masri.dalnelio.Fixtures.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedirectTest {

    private static void assertRedirects(Class<? extends Activity> screen, Class<? extends Activity> to) {
        // No idling is needed, so the redirect happens during setup; the screen's simple name is
        // the failure message.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals(screen.getSimpleName(), to.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedOutUserIsSentToMain() {
        FirebaseAuth.getInstance().signOut();
        assertRedirects(StartActivity.class, MainActivity.class);
        // Chat and ChatOld redirect even without their room extras.
        assertRedirects(Chat.class, MainActivity.class);
        assertRedirects(ChatOld.class, MainActivity.class);
    }

    @Test
    public void signedInUserIsSentFromFormsToStart() {
        Fixtures.signedInUser("Rana");
        assertRedirects(LogInActivity.class, StartActivity.class);
        assertRedirects(RegisterUser.class, StartActivity.class);
    }
}
