/*
 * Implements java.lang.reflect.ParameterizedType from a raw class, an optional owner type and a
 * list of type arguments, none of which change after construction. equals and hashCode use the
 * same three parts, so an instance compares equal to any ParameterizedType with matching raw type,
 * owner and arguments. getTypeName renders the type through typeToString, and toString returns the
 * same text.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.TypesJVMKt;

public final class ParameterizedTypeImpl implements ParameterizedType, Type {

   public final Class rawType;

   public final Type ownerType;

   public final Type[] typeArguments;

   public ParameterizedTypeImpl(Class rawType, Type ownerType, List typeArguments) {
      Intrinsics.checkNotNullParameter(rawType, "rawType");
      Intrinsics.checkNotNullParameter(typeArguments, "typeArguments");
      this.rawType = rawType;
      this.ownerType = ownerType;
      // The list is copied into an array once, and getActualTypeArguments returns that array.
      this.typeArguments = (Type[])typeArguments.toArray(new Type[0]);
   }

   @Override
   public Type[] getActualTypeArguments() {
      return this.typeArguments;
   }

   @Override
   public Type getOwnerType() {
      return this.ownerType;
   }

   @Override
   public Type getRawType() {
      return (Type)this.rawType;
   }

   @Override
   public boolean equals(Object other) {
      if (other instanceof ParameterizedType) {
         Class raw = this.rawType;
         ParameterizedType type = (ParameterizedType)other;
         // Works against any ParameterizedType implementation, not only this class; a null owner
         // matches only a null owner.
         if (Intrinsics.areEqual((Object)raw, type.getRawType()) && Intrinsics.areEqual(this.ownerType, type.getOwnerType()) && Arrays.equals(this.getActualTypeArguments(), type.getActualTypeArguments())) {
            return true;
         }
      }

      return false;
   }

   @Override
   public int hashCode() {
      int rawHash = this.rawType.hashCode();
      int ownerHash;
      if (this.ownerType != null) {
         ownerHash = this.ownerType.hashCode();
      } else {
         ownerHash = 0;
      }

      // A null owner contributes 0, so a top-level type hashes as the raw class hash XOR the
      // argument array hash.
      return rawHash ^ ownerHash ^ Arrays.hashCode(this.getActualTypeArguments());
   }

   @Override
   public String toString() {
      return this.getTypeName();
   }

   @Override
   public String getTypeName() {
      StringBuilder builder = new StringBuilder();
      // With an owner, the raw class is written by its simple name after the owner's string and a
      // '$'; without one, the raw class is formatted in full.
      if (this.ownerType != null) {
         builder.append(TypesJVMKt.typeToString(this.ownerType));
         builder.append("$");
         builder.append((CharSequence)this.rawType.getSimpleName());
      } else {
         builder.append(TypesJVMKt.typeToString((Type)this.rawType));
      }

      Type[] arguments = this.typeArguments;
      // Arguments are appended between '<' and '>', each formatted through TypeToStringFunction;
      // with no arguments the name is left bare.
      if (arguments.length != 0) {
         ArraysKt.joinTo$default(arguments, (Appendable)builder, (CharSequence)null, (CharSequence)"<", (CharSequence)">", 0, (CharSequence)null, (Function1)TypeToStringFunction.INSTANCE, 50, (Object)null);
      }

      String result = builder.toString();
      Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
      return result;
   }
}
