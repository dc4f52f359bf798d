/*
 * Provides static entry points that wrap an Activity in a new NewbieGuideBuilder; newGuide simply
 * delegates to create.
 */
package unnamed;

import android.app.Activity;

public abstract class ActivityHelper {
   public static NewbieGuideBuilder create(Activity activity) {
      return new NewbieGuideBuilder(activity);
   }

   public static NewbieGuideBuilder newGuide(Activity activity) {
      return create(activity);
   }
}
