/*
 * Base class of the app's screens: an Activity whose h() gives its action bar, or null when the
 * theme gives it none.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class c extends Activity {

    public a h() {
        ActionBar actionBar = getActionBar();
        return actionBar != null ? new a(actionBar) : null;
    }
}
