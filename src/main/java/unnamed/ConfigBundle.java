/*
 * Groups one AnimatableInteger and four Animatable values into a single holder that is passed
 * around as a unit. All fields are final and are set only in the constructor. Each getter returns
 * its field as stored, with no copying or null checks.
 */
package unnamed;

public class ConfigBundle {
   public final AnimatableInteger primary;
   public final Animatable secondary;
   public final Animatable tertiary;
   public final Animatable quaternary;
   public final Animatable quinary;

   public ConfigBundle(AnimatableInteger primary, Animatable secondary, Animatable tertiary,
                       Animatable quaternary, Animatable quinary) {
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.quaternary = quaternary;
      this.quinary = quinary;
   }

   public AnimatableInteger getPrimary() {
      return primary;
   }

   public Animatable getTertiary() {
      return tertiary;
   }

   public Animatable getQuaternary() {
      return quaternary;
   }

   public Animatable getSecondary() {
      return secondary;
   }

   public Animatable getQuinary() {
      return quinary;
   }
}
