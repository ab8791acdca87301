/*
 * Robolectric tests of the lottery screen, whose grid has three rows of six buttons found by ids
 * named button, row, underscore, column. draw() taps generate, waits on generationTask and idles
 * the looper; assertGrid then checks that the rows up to the chosen count of sets hold six
 * strictly rising numbers no larger than the game's maximum and that later rows are empty. The
 * tests cover clearing the grid on a new tap, the choice between the 45 and 55 games shown by
 * background colours, the set-count buttons and their shapes, and the Up button.
 */
package com.example.admin.a01_randomnumbersgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import pana.a01_randomnumbersgenerator.R;

@RunWith(RobolectricTestRunner.class)
public class RandomVLTest {
    private final RandomVL screen = Robolectric.buildActivity(RandomVL.class).setup().get();

    private String cell(int row, int column) {
        // The id is looked up by name at run time; getIdentifier gives 0 for an unknown name.
        int id = screen.getResources().getIdentifier("button" + row + "_" + column, "id", screen.getPackageName());
        return ((Button) screen.findViewById(id)).getText().toString();
    }

    private void draw() throws Exception {
        screen.generateButton.performClick();
        screen.generationTask.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that rows 1..sets hold 6 distinct ascending numbers in 1..high, the rest empty; gives the largest. */
    private int assertGrid(int sets, int high) {
        int largest = 0;
        for (int row = 1; row <= 3; row++) {
            // previous starts at 0, so the first number must be at least 1 and each one must beat
            // the last, which proves both order and no repeats within a row.
            int previous = 0;
            for (int column = 1; column <= 6; column++) {
                // Rows past the chosen count must be blank and are skipped so they don't count
                // towards largest.
                if (row > sets) {
                    assertEquals("", cell(row, column));
                    continue;
                }
                int value = Integer.parseInt(cell(row, column));
                assertTrue(value > previous && value <= high);
                previous = value;
                largest = Math.max(largest, value);
            }
        }
        // Callers use the largest value to see whether numbers above 45 ever appear.
        return largest;
    }

    private int background(View view) {
        // The cast fails unless the background is a plain colour, which is how the game images
        // show which game is chosen.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private int shape(Button button) {
        // The id of the resource the button's background came from, compared with the selected and
        // unselected shapes.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void generatesSortedDistinctRows() throws Exception {
        screen.quantityButton3.performClick();
        draw();
        assertGrid(3, 45);
        screen.quantityButton1.performClick();
        // The tap blanks the whole grid at once, before the task finishes; only after waiting does
        // row 1 fill.
        screen.generateButton.performClick();
        assertGrid(0, 45);
        screen.generationTask.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertGrid(1, 45);
    }

    @Test
    public void gameChoosesRange() throws Exception {
        int red = screen.getColor(R.color.colorRed), grey = screen.getColor(R.color.colorGrey);
        screen.quantityButton3.performClick();
        screen.imageVL55.performClick();
        assertEquals(red, background(screen.imageVL55));
        assertEquals(grey, background(screen.imageVL45));
        int largest = 0;
        // Twenty draws of three sets give 360 numbers in 1..55, and at least one must be above 45
        // to show the wider range is used.
        for (int i = 0; i < 20; i++) {
            draw();
            largest = Math.max(largest, assertGrid(3, 55));
        }
        assertTrue(largest > 45);

        screen.imageVL45.performClick();
        assertEquals(red, background(screen.imageVL45));
        assertEquals(grey, background(screen.imageVL55));
        // After switching back, every number must stay in 1..45.
        for (int i = 0; i < 20; i++) {
            draw();
            assertGrid(3, 45);
        }
    }

    @Test
    public void quantityButtonsChooseSets() throws Exception {
        Button[] buttons = {screen.quantityButton1, screen.quantityButton2, screen.quantityButton3};
        // Counts go from 3 down to 1, so each draw has fewer rows than the one before and leftover
        // rows must be blanked.
        for (int chosen = 3; chosen >= 1; chosen--) {
            buttons[chosen - 1].performClick();
            assertEquals(chosen, screen.selectedQuantity);
            for (int i = 0; i < 3; i++) {
                // Only the chosen button has the selected shape.
                assertEquals(i == chosen - 1 ? R.drawable.vl_btn_selected_shape : R.drawable.vl_btn_unselected_shape,
                        shape(buttons[i]));
            }
            draw();
            assertGrid(chosen, 45);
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
