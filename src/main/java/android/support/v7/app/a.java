/*
 * A screen's action bar, as c.h() gives it: b(true) shows the Up arrow, a(true) turns on the home
 * button, which then reaches onOptionsItemSelected as android.R.id.home.
 */
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    public void b(boolean showUp) {
        actionBar.setDisplayHomeAsUpEnabled(showUp);
    }
}
