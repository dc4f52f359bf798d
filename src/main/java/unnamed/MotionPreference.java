/*
 * Lists two motion settings, standard or reduced. allValues returns a new array of both on each
 * call.
 */
package unnamed;

public enum MotionPreference {
   STANDARD_MOTION,
   REDUCED_MOTION;

   public static MotionPreference[] allValues() {
      return new MotionPreference[] {STANDARD_MOTION, REDUCED_MOTION};
   }
}
