/*
 * Thin wrapper over OverScroller for fling-driven scrolling. Callers start a fling, then call
 * computeOffset each frame before reading the current position, and abort to stop.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

public final class ScrollHelper {

   public OverScroller scroller;

   public static ScrollHelper createDefault(Context context) {
      return create(context, null);
   }

   public static ScrollHelper create(Context context, Interpolator interpolator) {
      return new ScrollHelper(context, interpolator);
   }

   /**
    * A null interpolator uses OverScroller's default one.
    */
   public ScrollHelper(Context context, Interpolator interpolator) {

      if (interpolator != null) {
         scroller = new OverScroller(context, interpolator);
      } else {
         scroller = new OverScroller(context);
      }
   }

   public int getCurrentX() {
      return scroller.getCurrX();
   }

   public int getCurrentY() {
      return scroller.getCurrY();
   }

   /**
    * Returns true while the scroll is still running and advances the current position; getCurrentX
    * and getCurrentY reflect only the last call.
    */
   public boolean computeOffset() {
      return scroller.computeScrollOffset();
   }

   /**
    * The velocities are in pixels per second, and the final position is clamped to the min and max
    * bounds on each axis.
    */
   public void fling(int startX, int startY, int velocityX, int velocityY,
         int minX, int maxX, int minY, int maxY) {
      scroller.fling(startX, startY,
            velocityX, velocityY,
            minX, maxX,
            minY, maxY);
   }

   public void abort() {
      // Stops the animation and jumps to the final position.
      scroller.abortAnimation();
   }

}
