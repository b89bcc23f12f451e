/*
 * Exercises the Contents menu and the Contactus page. The launcher test resolves the app's
 * launcher entries, then checks each of the eight menu lists against its string array and checks
 * that the menu's music loops. The row test clicks every row and maps the started item's type
 * through Screens.forType. Two lifecycle tests follow the menu's MediaPlayer, mp, into the END
 * state, once on back and once on recreation. The last test reads the contact page's first two
 * text views.
 */
package rallatec.apps.gqbook3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import rallatec.apps.gqbook3.database.DatabaseItem;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * LISTS and ARRAYS are parallel: list i is compared with array i, so both must keep the same
     * order.
     */
    static final int[] LISTS = {R.id.list1, R.id.list2, R.id.list3, R.id.list4, R.id.list5,
            R.id.list6, R.id.list7, R.id.list8};
    static final int[] ARRAYS = {R.array.healthiswealth, R.array.myanimalsafari,
            R.array.ilovemyhome, R.array.entertainmenttime, R.array.myactivity,
            R.array.mycountrymyproud, R.array.testyouraptitude, R.array.knowyour};

    @Before
    public void acceptMedia() {
        Screens.acceptMedia();
    }

    @Test
    public void launcherMenuFillsEightListsAndLoopsTheMusic() {
        // The intent a home screen resolves, limited to this package, so only the app's own entry
        // points come back.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> entries = new ArrayList<>();
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0)) {
            entries.add(entry.activityInfo.name);
        }
        // Both the menu and the contact page must appear as launcher entries.
        assertTrue(entries.contains(Contents.class.getName()));
        assertTrue(entries.contains(Contactus.class.getName()));

        Contents menu = Robolectric.buildActivity(Contents.class, launcher).setup().get();
        for (int i = 0; i < LISTS.length; i++) {
            ListView list = menu.findViewById(LISTS[i]);
            String[] rows = menu.getResources().getStringArray(ARRAYS[i]);
            assertEquals(rows.length, list.getAdapter().getCount());
            assertEquals(rows[0], list.getAdapter().getItem(0));
            // Each list must have been given an explicit positive height in its layout params.
            assertTrue(list.getLayoutParams().height > 0);
        }
        // The menu opened from the launcher intent must already be playing its music, and on a
        // loop.
        assertTrue(menu.mp.isPlaying());
        assertTrue(menu.mp.isLooping());
    }

    @Test
    public void everyRowOpensTheScreenForItsItemType() {
        Contents menu = Robolectric.setupActivity(Contents.class);
        int opened = 0;
        for (int id : LISTS) {
            ListView list = menu.findViewById(id);
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                // Clicks by position with no view, passing the row number as both position and id.
                list.performItemClick(null, row, row);
                Intent next = shadowOf(menu).getNextStartedActivity();
                assertNotNull("list row " + row, next);
                DatabaseItem item = next.getParcelableExtra("item");
                assertEquals(Screens.forType(item.getType()).getName(),
                        next.getComponent().getClassName());
                opened++;
            }
        }
        // The counts are per-list adapter sizes, so 28 is the total number of rows over the eight
        // lists. A row that opened nothing would already have failed at the assertNotNull.
        assertEquals(28, opened);
        ((ListView) menu.findViewById(R.id.list1)).performItemClick(null, 0, 0);
        // The first row of the first list opens question 1.
        DatabaseItem first = shadowOf(menu).getNextStartedActivity().getParcelableExtra("item");
        assertEquals(1, first.getQuestionno());
    }

    @Test
    public void backFinishesAndReleasesTheMusic() {
        Contents menu = Robolectric.setupActivity(Contents.class);
        // Back must finish the menu and release its player; END is the state a released
        // MediaPlayer is in.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(menu.mp).getState());
    }

    @Test
    public void rotatingTheMenuReleasesTheOldMusicAndStartsItAnew() {
        ActivityController<Contents> controller = Robolectric.buildActivity(Contents.class).setup();
        MediaPlayer old = controller.get().mp;
        // recreate destroys the old activity, whose player must be released, and builds a new one
        // that starts its own music.
        controller.recreate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertTrue(controller.get().mp.isPlaying());
    }

    @Test
    public void contactScreenShowsItsHeadingAndText() {
        Contactus contact = Robolectric.setupActivity(Contactus.class);
        // The first child of the content frame is the layout root, and its first two children are
        // read as the heading and the text.
        ViewGroup page = (ViewGroup) ((ViewGroup) contact.findViewById(android.R.id.content))
                .getChildAt(0);
        assertEquals(contact.getString(R.string.contact_us),
                ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals(contact.getString(R.string.contact_text),
                ((TextView) page.getChildAt(1)).getText().toString());
    }
}
