/*
 * Holds a type parameter together with an in projection and an out projection, all required to be
 * non-null. isConsistent asks the default subtype checker whether the in projection is a subtype
 * of the out projection, and returns that answer unchanged.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TypeProjectionPair {
   public final TypeParameterDescriptor typeParameter;
   public final AbstractKotlinType inProjection;
   public final AbstractKotlinType outProjection;

   public TypeProjectionPair(TypeParameterDescriptor typeParameter, AbstractKotlinType inProjection, AbstractKotlinType outProjection) {
      Intrinsics.checkNotNullParameter(typeParameter, "typeParameter");
      Intrinsics.checkNotNullParameter(inProjection, "inProjection");
      Intrinsics.checkNotNullParameter(outProjection, "outProjection");
      this.typeParameter = typeParameter;
      this.inProjection = inProjection;
      this.outProjection = outProjection;
   }

   public final AbstractKotlinType getInProjection() {
      return this.inProjection;
   }

   public final AbstractKotlinType getOutProjection() {
      return this.outProjection;
   }

   public final TypeParameterDescriptor getTypeParameter() {
      return this.typeParameter;
   }

   public final boolean isConsistent() {
      return Provider3.DEFAULT.isSubtypeOf(this.inProjection, this.outProjection);
   }
}
