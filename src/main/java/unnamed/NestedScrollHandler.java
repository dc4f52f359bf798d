/*
 * Declares the nested-scrolling callbacks a parent handles, from start and accept through
 * pre-scroll and scroll to stop, each carrying a nested-scroll type.
 */
package unnamed;

import android.view.View;

public interface NestedScrollHandler {
   void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int nestedType);
   void onNestedScroll(View target, int consumedX, int consumedY, int unconsumedX, int unconsumedY, int nestedType);
   boolean onStartNestedScroll(View child, View target, int axes, int nestedType);
   void onNestedScrollAccepted(View child, View target, int axes, int nestedType);
   void onStopNestedScroll(View target, int nestedType);
}
