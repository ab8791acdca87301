/*
 * Drives a View's property animator through a weak reference, so every call does nothing once the
 * view has been collected, and a() then returns 0. Setters such as a(long), a(float), b(float) and
 * b(long) configure the animator and return this for chaining, c() starts it and b() cancels it.
 * Start, end and cancel events reach a u's a, b and c. Below API 16 the caller's u is parked in a
 * view tag and the nested wrapper a is installed instead, which also runs the one-shot Runnables
 * and restores a saved layer type around the animation.
 */
package android.support.v4.g;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

public final class t {
   /**
    * Saved layer type to put back when the animation ends; -1 means nothing is saved, and the
    * wrapper resets it to -1 after restoring.
    */
   int c = -1;
   private WeakReference<View> d;
   /**
    * One-shot actions: the wrapper runs a at start and b at end, nulling each field before running
    * it so it fires at most once.
    */
   Runnable a = null;
   Runnable b = null;

   static class a implements u {
      boolean b;
      t a;

      a(t wrapper) {
         this.a = wrapper;
      }

      @Override
      public void a(View view) {
         // Clears the end guard so that the end event following this start is delivered.
         this.b = false;

         // While a layer type is saved, the view uses a hardware layer for the animation; b(View)
         // puts the saved type back.
         if(this.a.c > -1) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
         }

         if(this.a.a != null) {
            Runnable action = this.a.a;
            this.a.a = null;
            action.run();
         }

         // the caller's listener is kept in this tag on old platforms
         Object obj = view.getTag(2113929216);
         u listener = obj instanceof u?(u)obj:null;
         if(listener != null) {
            listener.a(view);
         }

      }

      @Override
      public void b(View view) {
         if(this.a.c > -1) {
            view.setLayerType(this.a.c, null);
            this.a.c = -1;
         }

         // From API 16 every end is forwarded; below it, b blocks a second end for the same start,
         // because only a(View) sets it back to false.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN || !this.b) {
            if(this.a.b != null) {
               Runnable action = this.a.b;
               this.a.b = null;
               action.run();
            }

            Object obj = view.getTag(2113929216);
            u listener = obj instanceof u?(u)obj:null;
            if(listener != null) {
               listener.b(view);
            }

            this.b = true;
         }

      }

      @Override
      public void c(View view) {
         Object obj = view.getTag(2113929216);
         u listener = obj instanceof u?(u)obj:null;
         if(listener != null) {
            listener.c(view);
         }

      }
   }

   t(View view) {
      this.d = new WeakReference<>(view);
   }

   public t a(long duration) {
      View view = this.d.get();
      if(view != null) {
         view.animate().setDuration(duration);
      }

      return this;
   }

   public t a(float value) {
      View view = this.d.get();
      if(view != null) {
         view.animate().alpha(value);
      }

      return this;
   }

   public void b() {
      View view = this.d.get();
      if(view != null) {
         view.animate().cancel();
      }

   }

   public long a() {
      View view = this.d.get();
      return view != null?view.animate().getDuration():0L;
   }

   public t a(Interpolator interpolator) {
      View view = this.d.get();
      if(view != null) {
         view.animate().setInterpolator(interpolator);
      }

      return this;
   }

   public t a(u listener) {
      View view = this.d.get();
      if(view != null) {
         // Below API 16 the real listener goes into the view tag and the wrapper forwards to it,
         // adding the Runnable and layer-type handling; a null listener still installs the
         // wrapper, which then forwards nothing.
         if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setTag(2113929216, listener);
            listener = new t.a(this);
         }

         this.a(view, listener);
      }

      return this;
   }

   private void a(final View view, final u listener) {
      // A null listener removes any animator listener set earlier.
      if(listener != null) {
         view.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
               listener.c(view);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
               listener.b(view);
            }

            @Override
            public void onAnimationStart(Animator animator) {
               listener.a(view);
            }
         });
      } else {
         view.animate().setListener(null);
      }

   }

   public t a(final w listener) {
      final View view = this.d.get();
      // Update callbacks are wired only on API 19 and later, so on older versions this call
      // changes nothing; a null w clears the update listener.
      if(view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         ValueAnimator.AnimatorUpdateListener updateListener = null;
         if(listener != null) {
            updateListener = new ValueAnimator.AnimatorUpdateListener() {
               @Override
               public void onAnimationUpdate(ValueAnimator animation) {
                  listener.a(view);
               }
            };
         }

         view.animate().setUpdateListener(updateListener);
      }

      return this;
   }

   public t b(long startDelay) {
      View view = this.d.get();
      if(view != null) {
         view.animate().setStartDelay(startDelay);
      }

      return this;
   }

   public void c() {
      View view = this.d.get();
      if(view != null) {
         view.animate().start();
      }

   }

   public t b(float value) {
      View view = this.d.get();
      if(view != null) {
         view.animate().translationY(value);
      }

      return this;
   }
}
