/*
 * Robolectric tests of the number screen: fill() types the three fields and sets the no-repeats
 * switch, and generate() also taps the button, waits on the screen's task, idles the looper and
 * splits the result text by the expected separator. The tests cover ranges, repeats, empty-field
 * defaults, the separator and text size chosen by quantity, the validation toasts and their order,
 * the pause per number set by the speed bar, clearing, a run replaced in the middle of a draw, and
 * the Up button.
 */
package com.example.admin.a01_randomnumbersgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import pana.a01_randomnumbersgenerator.R;

@RunWith(RobolectricTestRunner.class)
public class RandomNumberTest {
    private final RandomNumber screen = Robolectric.buildActivity(RandomNumber.class).setup().get();

    private void fill(String min, String max, String quantity, boolean noRepeats) {
        screen.editTextMin.setText(min);
        screen.editTextMax.setText(max);
        screen.editTextQuantity.setText(quantity);
        screen.nonDuplicateSwitch.setChecked(noRepeats);
    }

    /** Enters the fields, taps generate, waits for the task and returns the numbers shown. */
    private String[] generate(String min, String max, String quantity, boolean noRepeats, String separator)
            throws Exception {
        fill(min, max, quantity, noRepeats);
        screen.generateButton.performClick();
        screen.task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The separator depends on quantity: these tests expect "\n" for 2 numbers and " - " for 4
        // and 6.
        return screen.editTextResult.getText().toString().split(separator);
    }

    /**
     * Checks the count, that each value lies in min..max inclusive, and, when distinct is set,
     * that the set of values is as large as the count, which means no repeats.
     */
    private void assertNumbersIn(String[] numbers, int count, int min, int max, boolean distinct) {
        assertEquals(count, numbers.length);
        Set<Integer> seen = new HashSet<>();
        for (String number : numbers) {
            // parseInt fails the test on any text that is not a whole integer, such as a leftover
            // separator.
            int value = Integer.parseInt(number);
            assertTrue(value >= min && value <= max);
            seen.add(value);
        }
        if (distinct) assertEquals(count, seen.size());
    }

    private float size(int dimen) {
        // getDimension gives pixels at the current density, the same unit getTextSize returns.
        return screen.getResources().getDimension(dimen);
    }

    @Test
    public void generatesNumbersInRange() throws Exception {
        assertNumbersIn(generate("5", "9", "4", false, " - "), 4, 5, 9, false);
        // Four numbers use the medium text size.
        assertEquals(size(R.dimen.text_size_medium), screen.editTextResult.getTextSize(), 0.01);
    }

    @Test
    public void separatorAndSizeFollowQuantity() throws Exception {
        // Two numbers go one per line in the large size; six numbers use " - " and the small size.
        assertNumbersIn(generate("5", "9", "2", false, "\n"), 2, 5, 9, false);
        assertEquals(size(R.dimen.text_size_large), screen.editTextResult.getTextSize(), 0.01);
        assertNumbersIn(generate("1", "9", "6", false, " - "), 6, 1, 9, false);
        assertEquals(size(R.dimen.text_size_small), screen.editTextResult.getTextSize(), 0.01);
    }

    /**
     * At xhdpi a dimen converts to more pixels than at the default density, so a text size applied
     * in the wrong unit no longer matches getDimension.
     */
    @Config(qualifiers = "xhdpi")
    @Test
    public void textSizeStaysAtDimenOnDenseScreen() throws Exception {
        generate("5", "9", "4", false, " - ");
        assertEquals(size(R.dimen.text_size_medium), screen.editTextResult.getTextSize(), 0.01);
        screen.clearButton.performClick();
        // Clearing puts the result back to the small size.
        assertEquals(size(R.dimen.text_size_small), screen.editTextResult.getTextSize(), 0.01);
    }

    @Test
    public void repeatsAllowedOverWholeIntegerRange() throws Exception {
        // Over the full int range a width computed in int as max - min + 1 overflows, yet every
        // value must still land between min and max.
        String min = "" + Integer.MIN_VALUE, max = "" + Integer.MAX_VALUE;
        assertNumbersIn(generate(min, max, "4", false, " - "), 4, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
    }

    @Test
    public void newRunLeavesTheCancelledRunsQuantity() throws Exception {
        generate("1", "50", "2", true, "\n");
        // The user starts a run of 50 while this run of 2 is mid-draw.
        RandomNumber.NumberGenerationTask running = screen.new NumberGenerationTask() {
            @Override
            public int randomInRange(int min, int max) {
                screen.editTextQuantity.setText("50");
                screen.generateButton.performClick();
                return max;
            }
        };
        // Making the replacement the screen's current task lets the click inside the draw cancel
        // it.
        screen.task = running;
        // doInBackground is called directly on the test thread, so the draw and the nested click
        // run before the asserts.
        running.doInBackground();
        assertTrue(running.isCancelled());
        // screen.task is now the run of 50 started by the nested click; it must finish within 10
        // s.
        screen.task.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void emptyFieldsFallBackToDefaults() throws Exception {
        // Empty fields fall back to one number between 0 and 100.
        assertNumbersIn(generate("", "", "", false, " - "), 1, 0, 100, false);
    }

    @Test
    public void noRepeatsCoversSmallRangeOnce() throws Exception {
        // Five distinct numbers from 1..5 must be exactly 1 to 5, the edge where quantity equals
        // the count of values in the range.
        String[] numbers = generate("1", "5", "5", true, " - ");
        assertNumbersIn(numbers, 5, 1, 5, true);
    }

    @Test
    public void noRepeatsOverWideRange() throws Exception {
        // -50000..50000 holds 100001 values and passes, while 0..100002 with 100003 values gets
        // the too-wide toast below, so the size limit lies between them.
        assertNumbersIn(generate("-50000", "50000", "100", true, " - "), 100, -50000, 50000, true);
    }

    @Test
    public void inputChecksShowToastsInOrder() {
        // Each case fails one check while also breaking or passing earlier ones, so the toast
        // shown fixes the order: range before negative quantity, the cap of 100 before too few
        // values, and the last case's width of 4000000001, beyond int, must still give the
        // too-wide toast.
        String[][] cases = {
                {"10", "1", "-1", "false", "Kiểm tra lại khoảng giá trị!"},
                {"1", "10", "-1", "false", "Số lượng < 0!?"},
                {"1", "5", "101", "true", "Giới hạn số lượng = 100!"},
                {"1", "5", "6", "true", "Không thể tạo 6 số khác nhau trong khoảng!?"},
                {"0", "100002", "5", "true", "Khoảng giá trị quá lớn để kiểm tra trùng lặp!?"},
                {"-2000000000", "2000000000", "5", "true", "Khoảng giá trị quá lớn để kiểm tra trùng lặp!?"},
        };
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], Boolean.parseBoolean(c[3]));
            screen.generateButton.performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            // A rejected input must neither start a task nor change the result text from "-".
            assertNull(screen.task);
            assertEquals("-", screen.editTextResult.getText().toString());
        }
    }

    @Test
    public void speedSetsLabelAndPause() throws Exception {
        // Speed 4 gives a pause of (10 - 4) * 50 = 300 ms per number; uptimeMillis runs on
        // Robolectric's controlled clock, so three numbers take exactly 900 ms.
        screen.genSpeedSeekBar.setProgress(4);
        assertEquals("Tốc độ tạo số:4", screen.genSpeedText.getText().toString());
        fill("1", "9", "3", false);
        long start = SystemClock.uptimeMillis();
        screen.generateButton.performClick();
        screen.task.get(10, TimeUnit.SECONDS);
        assertEquals(3 * (10 - 4) * 50, SystemClock.uptimeMillis() - start);
    }

    @Test
    public void clearResetsResultAndCancels() throws Exception {
        generate("5", "9", "2", false, "\n");
        // Clearing after a finished run must reset the text to "-" and the small size, leave the
        // task cancelled and the generating flag off.
        screen.clearButton.performClick();
        assertEquals("-", screen.editTextResult.getText().toString());
        assertEquals(size(R.dimen.text_size_small), screen.editTextResult.getTextSize(), 0.01);
        assertTrue(screen.task.isCancelled());
        assertFalse(screen.generating);
    }

    @Test
    public void upClosesScreen() {
        // The Up arrow must be shown, and selecting the home item must finish the screen.
        assertTrue((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }
}
