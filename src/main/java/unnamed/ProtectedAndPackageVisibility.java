/*
 * A singleton visibility kind for members that are both protected and package-visible. getName
 * reports it as protected with a note, it normalizes to the plain Protected kind, and it ranks
 * against other kinds through VisibilityKinds.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ProtectedAndPackageVisibility extends VisibilityType {
   public static final ProtectedAndPackageVisibility INSTANCE = new ProtectedAndPackageVisibility();

   public ProtectedAndPackageVisibility() {
      super("protected_and_package", true);
   }

   @Override // unnamed.VisibilityType
   public String getName() {
      return "protected/*protected and package*/";
   }

   @Override // unnamed.VisibilityType
   public VisibilityType normalize() {
      return VisibilityKinds.Protected.INSTANCE;
   }

   @Override // unnamed.VisibilityType
   public Integer compareTo(VisibilityType visibility) {
      Intrinsics.checkNotNullParameter(visibility, "visibility");
      if (Intrinsics.areEqual(this, visibility)) {
         return 0;
      }
      if (visibility == VisibilityKinds.Incomparable.INSTANCE) {
         return null;
      }
      // Gives 1 when isMoreRestricted(visibility) is true, else -1. Only an equal kind gives 0,
      // and Incomparable gives null.
      return Boolean.valueOf(VisibilityKinds.INSTANCE.isMoreRestricted(visibility)) ? 1 : -1;
   }
}
