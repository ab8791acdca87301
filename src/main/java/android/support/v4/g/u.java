/*
 * Listener of a view animation driven by t: a on start, b on end, c on cancel, each with the view.
 */
package android.support.v4.g;

import android.view.View;

public interface u {
   void a(View view);

   void b(View view);

   void c(View view);
}
