/*
 * Bundles three ListAnimator values and one BundleHolder in final fields set once by the
 * constructor. There are no getters, so users read the fields directly.
 */
package unnamed;

public class ComponentSet {
   public final ListAnimator first;
   public final ListAnimator second;
   public final ListAnimator third;
   public final BundleHolder fourth;

   public ComponentSet(ListAnimator first, ListAnimator second, ListAnimator third,
                       BundleHolder fourth) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }
}
