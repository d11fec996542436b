/*
 * Drives both offline dictionaries as a user would: it types into textSerca1, taps buttonSerca1
 * and reads the five two-column result rows. Row 1 holds the language header and row 2 the word
 * that was found, and the field is cleared after a search. A shared prefix fills rows 2 to 4 with
 * the first three matches, and row 5 shows dots when there are more. A missing word is placed
 * between its alphabetical neighbours with a yellow notice. A blank search empties every row.
 */
package eu.selnerix.dissionaripiemonteis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineDictionaryTest {

    /**
     * ROWS[n - 1] holds the left and right TextView ids of row n, so rows are numbered from 1.
     */
    private static final int[][] ROWS = {
            {R.id.textDiz1l, R.id.textDiz1r}, {R.id.textDiz2l, R.id.textDiz2r}, {R.id.textDiz3l, R.id.textDiz3r},
            {R.id.textDiz4l, R.id.textDiz4r}, {R.id.textDiz5l, R.id.textDiz5r}};

    private static void search(Activity activity, String word) {
        ((EditText) activity.findViewById(R.id.textSerca1)).setText(word);
        activity.findViewById(R.id.buttonSerca1).performClick();
    }

    /** Row n (1 to 5) as "left | right". */
    private static String row(Activity activity, int n) {
        // Both cells empty read as " | ". An n outside 1 to 5 throws
        // ArrayIndexOutOfBoundsException.
        return ((TextView) activity.findViewById(ROWS[n - 1][0])).getText() + " | "
                + ((TextView) activity.findViewById(ROWS[n - 1][1])).getText();
    }

    private static OfflineItActivity italian() {
        return Robolectric.buildActivity(OfflineItActivity.class).setup().get();
    }

    @Test
    public void italian_wordFoundWhateverItsCaseAndSpaces() {
        OfflineItActivity activity = italian();
        // Capitals and surrounding spaces must not matter: "  Gatto " has to find "gatto".
        search(activity, "  Gatto ");
        assertEquals("Italian | Piemontèis", row(activity, 1));
        assertEquals("gatto | gat", row(activity, 2));
        // Row 3 being empty shows that an exact match lists only that word.
        assertEquals(" | ", row(activity, 3));
        assertEquals("", ((EditText) activity.findViewById(R.id.textSerca1)).getText().toString());
    }

    @Test
    public void italian_sharedStartShowsTheFirstThreeAndMore() {
        OfflineItActivity activity = italian();
        search(activity, "ca");
        assertEquals("caffè | cafè", row(activity, 2));
        assertEquals("caldo | cald", row(activity, 3));
        assertEquals("campo | camp", row(activity, 4));
        // The dots in row 5 signal that more than three words start with "ca".
        assertEquals(".......... | ..........", row(activity, 5));
    }

    @Test
    public void italian_missingWordStandsBetweenItsNeighbours() {
        OfflineItActivity activity = italian();
        search(activity, "gallo");
        // With "gallo", "fuoco" sorts just before it and "gatto" just after, so the missing word
        // takes row 3 between them.
        assertEquals("fuoco | feu", row(activity, 2));
        assertEquals("gallo | PARÒLA NEN TROVA'!!!", row(activity, 3));
        assertEquals(Color.YELLOW, ((ColorDrawable) activity.findViewById(R.id.textDiz3r).getBackground()).getColor());
        assertEquals("gatto | gat", row(activity, 4));
        assertEquals(" | ", row(activity, 5));
    }

    @Test
    public void italian_blankFieldClearsTheRowsAndLooksNothingUp() {
        OfflineItActivity activity = italian();
        // Filling the rows first makes the blank search prove that rows are cleared, not just left
        // untouched.
        search(activity, "ca");
        search(activity, "   ");
        for (int n = 1; n <= 5; n++) assertEquals(" | ", row(activity, n));
    }

    @Test
    public void piedmontese_wordFoundWithItsHeader() {
        OfflinePmsActivity activity = Robolectric.buildActivity(OfflinePmsActivity.class).setup().get();
        search(activity, "lùnes");
        assertEquals("Piemontèis | Italian", row(activity, 1));
        assertEquals("lùnes | lunedì", row(activity, 2));
    }

    @Test
    public void menuButton_switchesToTheOtherDictionary() {
        // screens[i] is paired with others[i], so the Italian menu must open the Piedmontese
        // dictionary and the Piedmontese menu the Italian one.
        Activity[] screens = {italian(), Robolectric.buildActivity(OfflinePmsActivity.class).setup().get()};
        Class<?>[] others = {OfflinePmsActivity.class, OfflineItActivity.class};
        for (int i = 0; i < 2; i++) {
            screens[i].findViewById(R.id.buttonMenu1).performClick();
            assertEquals(others[i].getName(), shadowOf(screens[i]).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screens[i].isFinishing());
        }
    }
}
