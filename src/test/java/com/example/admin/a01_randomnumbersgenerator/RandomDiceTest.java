/*
 * Robolectric tests of the dice screen: each test builds it fresh, sets the dice count with the
 * seek bar, taps roll, waits on rollTask and idles the main looper so the results reach the views.
 * Faces are checked by the resource name of the drawable shown, since each face has several
 * pictures named dice followed by the face and an underscore. The tests cover the count label,
 * which view shows each die, blanking and the last-result label on a new roll, the logo for zero
 * dice, and the Up button.
 */
package com.example.admin.a01_randomnumbersgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class RandomDiceTest {
    private final RandomDice screen = Robolectric.buildActivity(RandomDice.class).setup().get();

    /** The drawable's name, e.g. "dice4_2", "diceblank" or "dice_logo". */
    private String picture(ImageView view) {
        // getCreatedFromResId gives the id the drawable was loaded from, and getResourceEntryName
        // turns it into the bare name.
        return screen.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    private void assertFace(int face, ImageView view) {
        // The picture name is the failure message, so a mismatch shows which picture was found.
        assertTrue(picture(view), picture(view).startsWith("dice" + face + "_"));
    }

    private void roll(int dice) throws Exception {
        screen.diceNumSeekBar.setProgress(dice);
        screen.rollButton.performClick();
        // Waiting up to 10 s makes the roll finish; idling then runs the work it posted to the
        // main thread.
        screen.rollTask.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void seekBarSetsDiceCount() {
        screen.diceNumSeekBar.setProgress(3);
        // Moving the seek bar alone must update diceCount and the label, with no roll.
        assertEquals(3, screen.diceCount);
        assertEquals("Số xúc xắc:(3)", screen.diceNumLabel.getText().toString());
    }

    @Test
    public void oneDieShowsInLeftView() throws Exception {
        roll(1);
        // results is read from index 1; with one die the left view shows it and the other two stay
        // blank.
        assertFace(screen.results[1], screen.dice1View);
        assertEquals("diceblank", picture(screen.dice2View));
        assertEquals("diceblank", picture(screen.dice3View));
    }

    @Test
    public void threeDiceFillMiddleLeftRight() throws Exception {
        roll(3);
        // With three dice, result 1 goes to the middle view, result 2 to the left and result 3 to
        // the right.
        assertFace(screen.results[1], screen.dice2View);
        assertFace(screen.results[2], screen.dice1View);
        assertFace(screen.results[3], screen.dice3View);
    }

    @Test
    public void rollingAgainBlanksAndShowsLastResult() throws Exception {
        roll(3);
        // The copy keeps the expected values fixed even if the next roll writes into the same
        // array.
        int[] last = screen.results.clone();
        // This click is not waited on, so the checks see the state set at once: all three views
        // blank and the label listing the old results left, middle, right, which is indexes 2, 1,
        // 3, after two spaces.
        screen.rollButton.performClick();
        assertEquals("Kết quả lần trước:  " + last[2] + " " + last[1] + " " + last[3],
                screen.lastResultLabel.getText().toString());
        for (ImageView view : new ImageView[] {screen.dice1View, screen.dice2View, screen.dice3View}) {
            assertEquals("diceblank", picture(view));
        }
    }

    @Test
    public void zeroDiceShowLogo() throws Exception {
        // Zero dice show the logo in all three views, not blanks.
        roll(0);
        for (ImageView view : new ImageView[] {screen.dice1View, screen.dice2View, screen.dice3View}) {
            assertEquals("dice_logo", picture(view));
        }
    }

    @Test
    public void eachFaceHasFivePictures() {
        ImageView view = screen.dice1View;
        for (int face = 1; face <= 6; face++) {
            Set<String> pictures = new HashSet<>();
            // 100 calls per face must each show that face and together turn up exactly five
            // different pictures, so a face with more or fewer pictures, or a choice that never
            // reaches some of them, fails.
            for (int i = 0; i < 100; i++) {
                screen.showDiceFace(view, face);
                assertFace(face, view);
                pictures.add(picture(view));
            }
            assertEquals(5, pictures.size());
        }
    }

    @Test
    public void upClosesScreen() {
        // The Up arrow must be shown, and selecting the home item must finish the screen.
        assertTrue((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }
}
