/*
 * Robolectric tests for t over one View: each test makes a fresh View inside a set-up Activity,
 * drives t through its chained setters and c(), then idles the main looper so queued animation
 * work runs before the asserts. Listener calls are written as letters into one shared
 * StringBuilder, so each test checks an exact event string. One test clears t's private field d by
 * reflection to check what happens once the view is gone, and the last one calls the nested t.a
 * directly.
 */
package android.support.v4.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewAnimatorTest {
    /**
     * The context must be an Activity because the instance initializer below casts it and sets the
     * view as that Activity's content.
     */
    private final View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
    private final t animator = new t(view);
    private final StringBuilder events = new StringBuilder();

    /** Writes each event as its letter: a start, b end, c cancel, w update. */
    private final u listener = new u() {
        // Each callback writes "?" instead of its letter when it gets some other view, so a call
        // with the wrong view shows up in the event string.
        @Override public void a(View v) { events.append(v == view ? "a" : "?"); }
        @Override public void b(View v) { events.append(v == view ? "b" : "?"); }
        @Override public void c(View v) { events.append(v == view ? "c" : "?"); }
    };

    {
        ((Activity) view.getContext()).setContentView(view);
    }

    /**
     * Sets a 100 ms duration, starts with c(), then idles the main looper so the whole run and its
     * callbacks finish before the caller asserts.
     */
    private void run() {
        animator.a(100L).c();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void animatesViewToValuesSet() {
        LinearInterpolator interpolator = new LinearInterpolator();
        // assertSame checks that every setter in the chain returns the same t, which is what lets
        // the calls be chained.
        assertSame(animator, animator.a(200L).a(0.5f).b(30f).b(10L).a(interpolator));
        assertEquals(200L, animator.a());
        // Start delay and interpolator are read back from view.animate() rather than from t, so
        // they must have reached the platform animator.
        assertEquals(10L, view.animate().getStartDelay());
        assertSame(interpolator, view.animate().getInterpolator());
        animator.c();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.5f, view.getAlpha(), 0.001f);
        assertEquals(30f, view.getTranslationY(), 0.001f);
    }

    @Test
    public void listenerGetsStartEndAndCancel() {
        animator.a(listener).a(0.5f);
        run();
        // A full run gives a start, then an end.
        assertEquals("ab", events.toString());

        // This 1000 ms run is stopped by b() before the looper idles, so it adds a start, a cancel
        // and then still an end, taking "ab" to "abacb".
        animator.a(1000L).a(0f).c();
        animator.b();
        assertEquals("abacb", events.toString());

        // The cast picks the u overload of a; once the listener is null, the next run must add
        // nothing.
        animator.a((u) null).a(1f);
        run();
        assertEquals("abacb", events.toString());
    }

    @Test
    public void updateListenerGetsEachUpdateUntilCleared() {
        animator.a(new w() {
            @Override public void a(View v) { events.append(v == view ? "w" : "?"); }
        }).a(0.5f);
        run();
        int updates = events.length();
        // More than one letter proves updates repeat within a 100 ms run, and the "?" check proves
        // every call got the animated view.
        assertTrue(updates > 1);
        assertEquals(updates, events.toString().replace("?", "").length());

        // The w cast clears the update listener, so the second run must leave the count as it was.
        animator.a((w) null).a(1f);
        run();
        assertEquals(updates, events.length());
    }

    @Test
    public void goneViewIsLeftAlone() throws Exception {
        // Clearing the WeakReference held in d makes the view look gone to t without touching the
        // View itself.
        java.lang.reflect.Field reference = t.class.getDeclaredField("d");
        reference.setAccessible(true);
        ((WeakReference<?>) reference.get(animator)).clear();
        assertSame(animator, animator.a(500L).a(0.5f).b(9f).b(7L).a(listener));
        animator.c();
        shadowOf(Looper.getMainLooper()).idle();
        // With the view gone, a() reads 0 rather than the 500 set above, alpha keeps its default
        // of 1 and no listener event fires.
        assertEquals(0L, animator.a());
        assertEquals(1f, view.getAlpha(), 0.001f);
        assertEquals("", events.toString());
    }

    @Test
    public void wrapperRunsActionsOnceAndRestoresLayer() {
        // The recording listener is stored on the view under this tag key; the letters in the
        // final string show the wrapper's calls reach it.
        view.setTag(2113929216, listener);
        // Fields a and b hold actions and c a layer type, which the asserts below show is the one
        // put back after the run.
        animator.a = () -> events.append("1");
        animator.b = () -> events.append("2");
        animator.c = View.LAYER_TYPE_NONE;
        t.a wrapper = new t.a(animator);

        wrapper.a(view);
        // During the run the view is switched to a hardware layer.
        assertEquals(View.LAYER_TYPE_HARDWARE, view.getLayerType());
        wrapper.b(view);
        assertEquals(View.LAYER_TYPE_NONE, view.getLayerType());
        // Once restored, c reads -1.
        assertEquals(-1, animator.c);
        wrapper.a(view);
        wrapper.b(view);
        wrapper.c(view);
        // Only the first a and b run the actions: "1a2b", then the second a, b and the c reach the
        // listener alone: "abc".
        assertEquals("1a2babc", events.toString());
    }
}
