/*
 * Decides whether two type markers are structurally equivalent under a supplied TypeSystem.
 * checkEquivalent either boxes both markers or converts both to raw form, then compares the
 * results with sameShape. sameShape in turn calls checkEquivalent on member return types, so the
 * two methods recurse into each other.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class StructuralComparator {
   public static final StructuralComparator INSTANCE = new StructuralComparator();

   public final boolean sameShape(TypeSystem c, Annotated a, Annotated b) {
      if (c.getArity(a) != c.getArity(b))
         return false;

      if (c.isAbstract(a) != c.isAbstract(b))
         return false;

      // Only the presence of a descriptor must agree; the descriptors themselves are not compared.
      if ((c.getDescriptor(a) == null) != (c.getDescriptor(b) == null))
         return false;

      if (!c.overrides(c.getDeclaration(a), c.getDeclaration(b)))
         return false;

      // Reached only after the cheaper checks pass, and a match ends the comparison without
      // visiting any members.
      if (c.isSame(a,b))
         return true;

      int arity = c.getArity(a);
      for (int i = 0; i < arity; i++) {
         TypeArg a1 = c.getMember(a, i);
         TypeArg b1 = c.getMember(b, i);
         if (c.isVisibleMember(a1) != c.isVisibleMember(b1))
            return false;
         if (!c.isVisibleMember(a1)) {
            // Accessors are compared by reference, and return types are compared only for members
            // where isVisibleMember is false.
            if (c.getAccessor(a1) != c.getAccessor(b1))
               return false;
            if (!checkEquivalent(c, c.getReturnType(a1), c.getReturnType(b1)))
               return false;
         }
      }

      return true;
   }

   public final boolean areEquivalent(TypeSystem c, TypeMarker a, TypeMarker b) {
      Intrinsics.checkNotNullParameter(c, "context");
      Intrinsics.checkNotNullParameter(a, "a");
      Intrinsics.checkNotNullParameter(b, "b");
      return checkEquivalent(c, a, b);
   }

   public final boolean checkEquivalent(TypeSystem c, TypeMarker a, TypeMarker b) {
      if (a == b)
         return true;

      Annotated ba = c.boxed(a);
      Annotated bb = c.boxed(b);
      if (ba != null && bb != null) {
         return sameShape(c, ba, bb);
      } else {
         TypeArgs ra = c.toRaw(a);
         TypeArgs rb = c.toRaw(b);
         // Returns false if either raw form is null; otherwise both the fromRaw pair and the
         // fromMember pair must match.
         return ra == null || rb == null ? false : sameShape(c, c.fromRaw(ra), c.fromRaw(rb)) && sameShape(c, c.fromMember(ra), c.fromMember(rb));
      }
   }
}
