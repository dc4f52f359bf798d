/*
 * Wraps TypesJVMKt.typeToString as a Function1 so it can be passed where a one-argument function
 * is expected; INSTANCE is the shared object, and invoke casts its argument to Type before
 * delegating.
 */
package unnamed;

import java.lang.reflect.Type;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.TypesJVMKt;

public final class TypeToStringFunction extends FunctionReferenceImpl implements Function1 {

   public static final TypeToStringFunction INSTANCE = new TypeToStringFunction();

   public TypeToStringFunction() {
      super(1, TypesJVMKt.class, "typeToString", "typeToString(Ljava/lang/reflect/Type;)Ljava/lang/String;", 1);
   }

   public final String typeToString(Type p0) {
      Intrinsics.checkNotNullParameter(p0, "p0");
      return TypesJVMKt.typeToString(p0);
   }

   @Override
   public Object invoke(Object p1) {
      return this.typeToString((Type)p1);
   }
}
