/*
 * Adds nothing to AxisDimension and only forwards its CipherInput to that constructor.
 */
package unnamed;

public class TypedWrapper extends AxisDimension {
   public TypedWrapper(CipherInput input) {
      super(input);
   }
}
