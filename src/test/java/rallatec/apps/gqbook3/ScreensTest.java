/*
 * Opens single questions through Screens and drives each screen type's interactions: typed and
 * listed blanks, two-choice answers, missing letters, drag-and-drop matching, drag scrolling,
 * circled options, correct boxes and the definition pager. The helpers type, color and drop stand
 * in for the answer dialog, the read-back of the span colour and a drop event. Each test checks
 * the resulting text, colour, toasts, drawables or recorded sounds. Screens.acceptMedia resets the
 * sound record before every test, so played sees only that test's sounds.
 */
package rallatec.apps.gqbook3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Verdict colours, compared with the first ForegroundColorSpan on a box's text.
     */
    static final int GREEN = Color.GREEN;
    static final int RED = Color.RED;
    /**
     * The dotted blank shown in place of an unanswered word; it shows both at the start and after
     * an empty entry.
     */
    static final String BLANK = ".....................";

    @Before
    public void acceptMedia() {
        Screens.acceptMedia();
    }

    @Test
    public void typedBlankGoesGreenOrRedAndAnEmptyEntryRestoresIt() {
        // Question 3 has null options, so tapping the blank opens the typing dialog rather than a
        // list.
        SelectWords screen = Screens.open(3);
        TextView blank = screen.findViewById(R.id.txtcluebox);
        assertEquals("A cow gives us " + BLANK + ".", blank.getText().toString());

        // The answer is shown upper-cased and judged without regard to case, so "milk" turns
        // green.
        type(blank, "milk");
        assertEquals("A cow gives us MILK.", blank.getText().toString());
        assertEquals(GREEN, color(blank));
        assertTrue(Screens.played(R.raw.correct));

        type(blank, "egg");
        assertEquals("A cow gives us EGG.", blank.getText().toString());
        assertEquals(RED, color(blank));
        assertTrue(Screens.played(R.raw.wrong));

        // An empty entry brings the dotted blank back instead of leaving an empty answer.
        type(blank, "");
        assertEquals("A cow gives us " + BLANK + ".", blank.getText().toString());
    }

    @Test
    public void blankFromAListJudgesThePick() {
        // Question 9 has options, so the blank opens a list dialog of its three choices.
        SelectWords screen = Screens.open(9);
        TextView blank = screen.findViewById(R.id.txtcluebox);
        blank.performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list1);
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is a wrong pick and row 0 the right one; each pick replaces the word already in
        // the blank.
        list.performItemClick(null, 1, 1);
        assertEquals("The rabbit is called the king of the jungle.", blank.getText().toString());
        assertEquals(RED, color(blank));

        blank.performClick();
        ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list1))
                .performItemClick(null, 0, 0);
        assertEquals("The lion is called the king of the jungle.", blank.getText().toString());
        assertEquals(GREEN, color(blank));
    }

    @Test
    public void mp3ButtonPlaysTheItemSoundASecondTapStopsItAndAThirdPlaysItAgain() throws Exception {
        // Question 177's audio is "bell", so the mp3 button must play R.raw.bell.
        SelectWords screen = Screens.open(177);
        View mp3 = screen.findViewById(R.id.floatingActionButton_mp3);
        mp3.performClick();
        assertTrue(Screens.played(R.raw.bell));
        // mPlayer is private, so reflection reads the player that the button made.
        Field field = SelectWords.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(screen);
        assertTrue(player.isPlaying());
        mp3.performClick();
        // The second tap releases the player rather than pausing it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        mp3.performClick();
        // The field is read again, because a released player can't play and the third tap must
        // have made a new one.
        assertTrue(((MediaPlayer) field.get(screen)).isPlaying());
    }

    @Test
    public void twoChoicesToastTheVerdict() {
        // Question 10 is an OPTIONS item with two answers, and "Yes" is the right one.
        OptionsActivity screen = Screens.open(10);
        TextView yes = screen.findViewById(R.id.btn1);
        TextView no = screen.findViewById(R.id.btn2);
        assertEquals("Yes", yes.getText().toString());
        assertEquals("No", no.getText().toString());
        yes.performClick();
        assertEquals("Correct Answer", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.played(R.raw.correct));
        no.performClick();
        assertEquals("Wrong Answer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingLettersAreCheckedAgainstTheAnswer() {
        // Question 7's word has its missing letters as the blank. The typed letters fill it, and
        // the whole word is judged.
        FindwordsActivity screen = Screens.open(7);
        TextView word = screen.findViewById(R.id.txtcluebox);
        assertEquals("EL" + BLANK + "PHANT", word.getText().toString());
        type(word, "e");
        assertEquals("ELEPHANT", word.getText().toString());
        assertEquals(GREEN, color(word));
        type(word, "a");
        assertEquals("ELAPHANT", word.getText().toString());
        assertEquals(RED, color(word));
    }

    @Test
    public void matchHasARowPerPairAndJudgesEachDrop() {
        // Question 6 pairs cow, hen and bee on the left with egg, honey and milk on the right.
        // Each row has its left picture at child 0 and its right item at child 1.
        MatchitemActivity screen = Screens.open(6);
        ViewGroup rows = screen.findViewById(R.id.linear_lo1);
        assertEquals(3, rows.getChildCount());
        View cow = ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        View egg = ((ViewGroup) rows.getChildAt(0)).getChildAt(1);
        View hen = ((ViewGroup) rows.getChildAt(1)).getChildAt(0);
        View milk = ((ViewGroup) rows.getChildAt(2)).getChildAt(1);

        // Answer "3,1,2" matches cow, the first left item, with the third right item, milk. So
        // this drop is correct, and the next one, on egg, is wrong.
        assertTrue(milk.dispatchDragEvent(drop(cow)));
        assertEquals("correct", ShadowToast.getTextOfLatestToast());
        assertTrue(egg.dispatchDragEvent(drop(cow)));
        assertEquals("wrong", ShadowToast.getTextOfLatestToast());
        // A drop on another left picture only plays the wrong sound.
        int toasts = ShadowToast.shownToastCount();
        // A drop on hen, a left picture, is still consumed but shows no verdict.
        assertTrue(hen.dispatchDragEvent(drop(cow)));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(Screens.played(R.raw.wrong));
    }

    @Test
    public void dragScrollsUpOnlyNearTheTopOfTheVisiblePart() {
        MatchitemActivity screen = Screens.open(6);
        ScrollView scroll = screen.findViewById(R.id.scroll_view);
        // The scroll change reaches the screen through MyScrollView's listener and gives it the
        // offset of 300.
        scroll.scrollTo(0, 300);
        // 450 is near the top once the offset of 300 that MyScrollView reported is taken off.
        screen.onDrag(screen.findViewById(R.id.linear_lo1), DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DRAG_LOCATION).setY(450).build());
        // Runs the posted scroll steps before computeScroll settles the position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scroll.computeScroll();
        // The view moved up 15 pixels, from 300 to 285.
        assertEquals(285, scroll.getScrollY());

        // A left picture of the last row, scrolled down past the first, sits mid-view: no scroll.
        scroll.scrollTo(0, 400);
        View lastLeft = ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.linear_lo1)).getChildAt(2))
                .getChildAt(0);
        screen.onDrag(lastLeft, DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DRAG_LOCATION).setY(50).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scroll.computeScroll();
        assertEquals(400, scroll.getScrollY());
    }

    @Test
    public void circleFillsTextOrImageOptionsAndMarksTheTap() {
        // Question 4 has text options, so the text views are filled and the option pictures and
        // main image are hidden.
        CorrectCircleActivity text = Screens.open(4);
        assertEquals("Sheep", ((TextView) text.findViewById(R.id.text_ques_a)).getText().toString());
        assertEquals("Horse", ((TextView) text.findViewById(R.id.text_ques_d)).getText().toString());
        assertEquals(View.GONE, text.findViewById(R.id.image_ques_a).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.main_image).getVisibility());
        ImageView a = text.findViewById(R.id.option_a);
        ImageView b = text.findViewById(R.id.option_b);
        // Option a is right and b is wrong; each tap marks its own option with check or cross.
        a.performClick();
        b.performClick();
        assertEquals(R.drawable.check, shadowOf(a.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.cross, shadowOf(b.getDrawable()).getCreatedFromResId());
        assertTrue(Screens.played(R.raw.correct) && Screens.played(R.raw.wrong));

        // Question 12 has picture options; the unused fourth picture and the border are hidden.
        CorrectCircleActivity pictures = Screens.open(12);
        assertEquals(R.drawable.fish, shadowOf(((ImageView) pictures.findViewById(R.id.image_ques_b))
                .getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, pictures.findViewById(R.id.image_ques_d).getVisibility());
        assertEquals(View.GONE, pictures.findViewById(R.id.border_img).getVisibility());

        // Question 22 has three text options and a main image, so option d is hidden while the
        // main image shows.
        CorrectCircleActivity threeTexts = Screens.open(22);
        assertEquals(View.VISIBLE, threeTexts.findViewById(R.id.main_image).getVisibility());
        assertEquals(View.GONE, threeTexts.findViewById(R.id.text_ques_d).getVisibility());
    }

    @Test
    public void correctBoxesTakeTheirWordsAndRefuseARepeat() {
        // Question 1 shows the first box layout with the second hidden; question 2, opened below,
        // shows the reverse.
        CorrectBoxActivity screen = Screens.open(1);
        assertEquals(View.GONE, screen.findViewById(R.id.correct_box2).getVisibility());
        TextView single = screen.findViewById(R.id.txtcluebox1);
        // In the single box, potato is right and ginger is wrong.
        type(single, "potato");
        assertEquals("POTATO", single.getText().toString());
        assertEquals(GREEN, color(single));
        type(single, "ginger");
        assertEquals(RED, color(single));

        TextView left = screen.findViewById(R.id.txtcluebox3);
        TextView right = screen.findViewById(R.id.txtcluebox4);
        // The two boxes accept their words in either order, here coriander on the right and
        // spinach on the left.
        type(right, "coriander");
        assertEquals(GREEN, color(right));
        type(left, "spinach");
        assertEquals("SPINACH", left.getText().toString());
        assertEquals(GREEN, color(left));
        // A word already entered in the other box is refused with a toast, and this box keeps its
        // old text.
        type(left, "coriander");
        assertEquals("Already Entered", ShadowToast.getTextOfLatestToast());
        assertEquals("SPINACH", left.getText().toString());
        type(left, "carrot");
        assertEquals(RED, color(left));

        CorrectBoxActivity second = Screens.open(2);
        assertEquals(View.GONE, second.findViewById(R.id.correct_box1).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.correct_box2).getVisibility());
    }

    @Test
    public void definitionShowsItsTextAndAPagerThatAdvancesByItself() throws Exception {
        // Question 8 has definition text and two pager pictures.
        DefinitionActivity screen = Screens.open(8);
        assertTrue(((TextView) screen.findViewById(R.id.definition)).getText().toString()
                .startsWith("A herbivore is an animal"));
        ViewPager pager = screen.findViewById(R.id.pager_def);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(0);
        // The pager advances from a background timer that posts to the main looper. So the test
        // sleeps in real time and idles the looper until the page changes, giving up after 80
        // tries of 100 ms each, eight seconds in all.
        for (int i = 0; i < 80 && pager.getCurrentItem() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, pager.getCurrentItem());

        // Question 28 has no pictures, so the whole pager layout is hidden.
        DefinitionActivity noImages = Screens.open(28);
        assertEquals(View.GONE, noImages.findViewById(R.id.view_pager_layout).getVisibility());
    }

    @Test
    public void definitionStopsItsPagerTimerWhenTheScreenGoes() throws Exception {
        // Compares the threads alive before and after setup; java.util.Timer names its threads
        // "Timer-" followed by a number.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<DefinitionActivity> screen =
                Robolectric.buildActivity(DefinitionActivity.class, Screens.intent(8)).setup();
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        assertFalse(timers.isEmpty());
        // Destroying the screen must cancel its timers, so each new timer thread must end within
        // two seconds.
        screen.pause().stop().destroy();
        for (Thread timer : timers) {
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }

    /** Taps the box, types the text into the answer dialog and presses its OK. */
    private static void type(TextView box, String text) {
        // The tap opens the answer dialog, and OK must close it, which the last line checks.
        box.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.fill_blank_answer)).setText(text);
        dialog.findViewById(R.id.ok_text).performClick();
        assertFalse(dialog.isShowing());
    }

    private static int color(TextView view) {
        // The verdict colour is held in a span on the box's text, so the text must be a Spanned;
        // the first span found gives the colour.
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    /** The drop of a dragged left picture, carrying its tag as the long click sends it. */
    private static DragEvent drop(View left) {
        // Both the clip's label and its single text item hold the picture's tag.
        String tag = left.getTag().toString();
        return DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setClipData(ClipData.newPlainText(tag, tag)).build();
    }
}
