/*
 * An alert dialog, made by its builder b.a: a(title), b(message), a(text, listener) for the
 * positive button, b(text, listener) for the negative one, and b() gives the dialog to show.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b extends AlertDialog {

    b(Context context) {
        super(context);
    }

    public static class a {
        private final b dialog;

        public a(Context context) {
            dialog = new b(context);
        }

        public a a(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public a b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public b b() {
            return dialog;
        }
    }
}
