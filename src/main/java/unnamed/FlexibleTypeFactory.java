/*
 * Declares a factory that builds a flexible Kotlin type from a proto source, an id and lower and
 * upper bounds. The nested singleton rejects every call with IllegalArgumentException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface FlexibleTypeFactory {
   AbstractKotlinType createFlexibleType(ProtoSource proto, String flexibleId, RenderableType lowerBound, RenderableType upperBound);

   public static final class UnsupportedFlexibleTypeFactory implements FlexibleTypeFactory {
      public static final UnsupportedFlexibleTypeFactory INSTANCE = new UnsupportedFlexibleTypeFactory();

      @Override
      public AbstractKotlinType createFlexibleType(ProtoSource proto, String flexibleId, RenderableType lowerBound, RenderableType upperBound) {
         // A null argument fails these checks first. Only all-non-null calls reach the throw
         // below.
         Intrinsics.checkNotNullParameter(proto, "proto");
         Intrinsics.checkNotNullParameter(flexibleId, "flexibleId");
         Intrinsics.checkNotNullParameter(lowerBound, "lowerBound");
         Intrinsics.checkNotNullParameter(upperBound, "upperBound");
         throw new IllegalArgumentException("This method should not be used.".toString());
      }
   }
}
