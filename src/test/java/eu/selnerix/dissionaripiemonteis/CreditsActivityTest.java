/*
 * Robolectric round trip for each dictionary. The footer button must start CreditsActivity with
 * the dictionary's code and finish the dictionary. CreditsActivity, built from that same intent,
 * must then start the same dictionary class when back is tapped, and finish.
 */
package eu.selnerix.dissionaripiemonteis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditsActivityTest {

    /** Taps credits on the dictionary, then back on the credits screen; that dictionary must come back. */
    private static void creditsAndBack(Class<? extends Activity> dictionary, String callingActivity) {
        Activity activity = Robolectric.buildActivity(dictionary).setup().get();
        activity.findViewById(R.id.buttonFooter1).performClick();
        // Robolectric records started intents rather than launching them, so the test reads the
        // intent and builds the next activity itself.
        Intent credits = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditsActivity.class.getName(), credits.getComponent().getClassName());
        assertEquals(callingActivity, credits.getStringExtra("CallingActivity"));
        assertTrue(activity.isFinishing());

        // Handing the recorded intent to buildActivity is what makes the "CallingActivity" extra
        // visible through getIntent().
        CreditsActivity creditsActivity = Robolectric.buildActivity(CreditsActivity.class, credits).setup().get();
        creditsActivity.findViewById(R.id.buttonBack1).performClick();
        assertEquals(dictionary.getName(),
                shadowOf(creditsActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(creditsActivity.isFinishing());
    }

    @Test
    public void fromItalian_andBack() {
        creditsAndBack(OfflineItActivity.class, "I");
    }

    @Test
    public void fromPiedmontese_andBack() {
        creditsAndBack(OfflinePmsActivity.class, "P");
    }
}
