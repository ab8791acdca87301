/*
 * Robolectric tests of the main screen as reached from the launcher: launch() resolves the
 * manifest's launcher activity instead of naming MainActivity, so the first test also checks that
 * the manifest points at it. The tests then check the banner text, that each of the three buttons
 * starts its own screen, and that the exit button's dialog finishes the activity on yes and leaves
 * it running on no.
 */
package com.example.admin.a01_randomnumbersgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import pana.a01_randomnumbersgenerator.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as its host does: the manifest's launcher activity. */
    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same MAIN/LAUNCHER intent a home screen sends, limited to this app's package so only
        // its own activities can match.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity returns null when nothing matches, so a manifest without a launcher
        // entry fails on the next line.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // The activity class is loaded by name; the cast is unchecked, hence the suppression on
        // the method.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() runs create, start and resume, so the layout and its click listeners exist when
        // the test gets the activity.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void startsFromLauncherWithBanner() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof MainActivity);
        // AdView shows "Ad" only after loadAd, so this proves the screen both inflated the banner
        // and requested an ad.
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        Activity activity = launch();
        // The two arrays are paired by index: button i must start screen i.
        int[] buttons = {R.id.buttonNumber, R.id.buttonDice, R.id.buttonVietlott};
        Class<?>[] screens = {RandomNumber.class, RandomDice.class, RandomVL.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the next recorded intent off the queue, so each turn of
            // the loop sees only the intent from its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    private AlertDialog askToExit(Activity activity) {
        activity.findViewById(R.id.buttonExit).performClick();
        // The latest created dialog must be showing, so the click has to both build and show it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Bạn muốn thoát ứng dụng?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void exitYesCloses() throws Exception {
        Activity activity = launch();
        askToExit(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's dismissal and handler run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitNoStays() throws Exception {
        Activity activity = launch();
        AlertDialog dialog = askToExit(activity);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No must close the dialog and leave the activity running.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
