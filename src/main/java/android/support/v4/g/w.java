/*
 * Listener that t calls with the view on each update of its animation.
 */
package android.support.v4.g;

import android.view.View;

public interface w {
   void a(View view);
}
