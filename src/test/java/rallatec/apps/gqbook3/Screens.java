/*
 * Gives the tests one way to open question screens as the app does. intent loads question n
 * through DatabaseConnector. open picks the activity class from the item's type through forType
 * and drives it to the resumed state. button finds whichever next or back id the open screen has.
 * acceptMedia must run before a screen opens so that its players can prepare, and played then
 * reads back the sounds recorded since then.
 */
package rallatec.apps.gqbook3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import rallatec.apps.gqbook3.database.DatabaseConnector;
import rallatec.apps.gqbook3.database.DatabaseItem;

/**
 * Test helper: the screen the app opens for each type, each screen's next and back buttons, and
 * starting a screen as the app does, with question n loaded by DatabaseConnector under "item".
 */
class Screens {

    /**
     * Each screen layout uses its own id for next; button returns the first of these ids found on
     * the screen.
     */
    static final int[] NEXT = {R.id.floatingActionButton, R.id.floatingActionButton_correctcircle,
            R.id.floatingActionButton_correctcircle1, R.id.floatingActionButton_next_def,
            R.id.floatingActionButton_match1};
    /**
     * The back ids, found the same way; BookTest also clicks the one on question 1's screen.
     */
    static final int[] BACK = {R.id.floatingActionButton_back,
            R.id.floatingActionButton_correctcircle_back, R.id.floatingActionButton_correctcircle_back1,
            R.id.floatingActionButton_back_def, R.id.floatingActionButton_match1_back};

    /**
     * Static so that the provider lambda can add to it. acceptMedia clears it so that one test's
     * sounds don't count in the next.
     */
    private static final List<DataSource> sounds = new ArrayList<>();

    /** The host's part: lets MediaPlayer prepare any sound and records which ones were made. */
    static void acceptMedia() {
        sounds.clear();
        // Accepts every data source with a duration of 1000 ms and no preparation delay, and
        // records it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sounds.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    static boolean played(int rawId) {
        // Builds the android.resource URI from the package name and raw id, such as ".../" +
        // R.raw.correct, and looks for it among the recorded sources.
        return sounds.contains(DataSource.toDataSource(
                "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + rawId));
    }

    static Class<? extends Activity> forType(String type) {
        // The expected screen for each type column value; any other type fails the test at once.
        switch (type) {
            case "FILL_BLANK": return SelectWords.class;
            case "OPTIONS": return OptionsActivity.class;
            case "MISSING_LETTER": return FindwordsActivity.class;
            case "MATCH": return MatchitemActivity.class;
            case "CIRCLE_ANSWER": return CorrectCircleActivity.class;
            case "CORRECT_BOX1": return CorrectBoxActivity.class;
            case "DEFINATION": return DefinitionActivity.class;
            default: throw new AssertionError("no screen for type '" + type + "'");
        }
    }

    static View button(Activity screen, int[] ids) {
        for (int id : ids) {
            if (screen.findViewById(id) != null) {
                return screen.findViewById(id);
            }
        }
        throw new AssertionError("no such button on " + screen);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        DatabaseItem item = intent.getParcelableExtra("item");
        return (T) Robolectric.buildActivity(forType(item.getType()), intent).setup().get();
    }

    static <T extends Activity> T open(int n) {
        return open(intent(n));
    }

    /** The intent the app opens question n with: the item loaded by DatabaseConnector. */
    static Intent intent(int n) {
        // Uses a new connector for each call; getData closes the database after each read.
        DatabaseItem item = new DatabaseConnector(RuntimeEnvironment.getApplication()).getData(n);
        return new Intent().putExtra("item", item);
    }
}
