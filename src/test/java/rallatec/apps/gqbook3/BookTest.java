/*
 * Checks the question store and the next/back chain under Robolectric. Two tests read
 * DatabaseConnector rows directly, and one of them round-trips a row through a Parcel. Two walk
 * tests start at one end of the book and click through every question. For each hop, step checks
 * that the right number opened in the screen for its type and that the old screen finished.
 * Screens.acceptMedia runs before every test so that screens can prepare their sounds.
 */
package rallatec.apps.gqbook3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rallatec.apps.gqbook3.database.DatabaseConnector;
import rallatec.apps.gqbook3.database.DatabaseItem;

@RunWith(RobolectricTestRunner.class)
public class BookTest {

    /**
     * Clears the sound record and registers the media provider that each screen's MediaPlayer
     * needs under Robolectric.
     */
    @Before
    public void acceptMedia() {
        Screens.acceptMedia();
    }

    @Test
    public void getDataReturnsTheRowOrAnEmptyItem() {
        DatabaseConnector dc = new DatabaseConnector(RuntimeEnvironment.getApplication());
        // Question 6 is a MATCH row. These asserts pin the column indexes getData reads, so a
        // swapped index would show up as a value in the wrong getter.
        DatabaseItem item = dc.getData(6);
        assertEquals(6, item.getQuestionno());
        assertEquals("MATCH", item.getType());
        assertEquals("Animals Around Us", item.getBookheader());
        assertEquals("cow,hen,bee", item.getLeft());
        assertEquals("egg,honey,milk", item.getRight());
        assertEquals("3,1,2", item.getAnswer());
        // A single space is expected here, not an empty value: the stored column comes through
        // unchanged.
        assertEquals(" ", item.getImage());
        // Question 3's options column is NULL, and the null reaches the item.
        assertNull(dc.getData(3).getOptions());

        // No row has number 207, so getData builds its fallback item: the number is kept and the
        // texts are empty.
        DatabaseItem none = dc.getData(207);
        assertEquals(207, none.getQuestionno());
        assertEquals("", none.getType());
        assertEquals("", none.getTitle());
    }

    @Test
    public void itemSurvivesAParcelWithNullOptions() {
        // Question 177 has null options and an audio name, so the round trip covers both a null
        // string and a set one.
        DatabaseItem item = new DatabaseConnector(RuntimeEnvironment.getApplication()).getData(177);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds first, because the Parcel constructor reads from the current position.
        parcel.setDataPosition(0);
        DatabaseItem back = DatabaseItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertNull(back.getOptions());
        assertEquals(177, back.getQuestionno());
        assertEquals(item.getTitle(), back.getTitle());
        assertEquals("bell", back.getAudio());
        assertEquals(item.getRight(), back.getRight());
    }

    @Test
    public void nextWalksTheWholeBookAndGoesFrom206To63() {
        Activity screen = Screens.open(1);
        for (int n = 2; n <= 207; n++) {
            // At n == 207 the expected number is 63: next on question 206 opens question 63.
            screen = step(screen, Screens.NEXT, n == 207 ? 63 : n);
        }
    }

    @Test
    public void backWalksFromTheLastQuestionToTheFirstWithASlide() {
        Activity screen = Screens.open(206);
        for (int n = 205; n >= 1; n--) {
            Activity previous = screen;
            screen = step(screen, Screens.BACK, n);
            // Each back click must set slide_out as the enter animation of the screen it leaves.
            assertEquals(R.anim.slide_out,
                    shadowOf(previous).getPendingTransitionEnterAnimationResourceId());
        }
        // Question 1 has nothing before it: back opens nothing and the screen stays on question 1.
        Screens.button(screen, Screens.BACK).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Next still opens question 2 from the screen that refused to go back.
        step(screen, Screens.NEXT, 2);
    }

    /** Clicks the button, checks that question n opened in the screen for its type, opens it. */
    private static Activity step(Activity screen, int[] button, int n) {
        // Every screen layout names its buttons differently, so Screens.button tries each id in
        // the array.
        Screens.button(screen, button).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull("nothing opened on the way to question " + n, started);
        DatabaseItem item = started.getParcelableExtra("item");
        assertEquals(n, item.getQuestionno());
        // The started component must be the class that Screens.forType gives for the item's type.
        assertEquals(Screens.forType(item.getType()).getName(), started.getComponent().getClassName());
        // Each hop finishes the screen it leaves, so screens are replaced rather than stacked.
        assertTrue(screen.isFinishing());
        // Builds the next screen from the very intent the app fired, parcelled item included.
        return Screens.open(started);
    }
}
