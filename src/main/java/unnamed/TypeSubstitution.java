/*
 * Maps type parameters to type arguments by position. getArgumentFor takes a type, gets the
 * parameter descriptor behind its constructor, and returns the argument at that parameter's index.
 * The index must fall inside the parameters array, and the parameter stored there must have the
 * same type constructor. The list constructor copies both lists into arrays and goes through the
 * default-mask constructor, which leaves approximate false.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TypeSubstitution extends Substitution {
   public final TypeParameterDescriptor[] parameters;
   public final TypeArgument[] arguments;
   public final boolean approximate;

   public TypeSubstitution(List parameters, List argumentsList) {
      // Passes mask 4 so that approximate takes its default of false.
      this((TypeParameterDescriptor[])checkNotNullList(parameters, "parameters").toArray(new TypeParameterDescriptor[0]), (TypeArgument[])checkNotNullList(argumentsList, "argumentsList").toArray(new TypeArgument[0]), false, 4, (DefaultConstructorMarker)null);
   }

   public TypeSubstitution(TypeParameterDescriptor[] parameters, TypeArgument[] arguments, boolean approximate) {
      super();
      Intrinsics.checkNotNullParameter(parameters, "parameters");
      Intrinsics.checkNotNullParameter(arguments, "arguments");
      this.parameters = parameters;
      this.arguments = arguments;
      this.approximate = approximate;
      int parameterCount = parameters.length;
      int argumentCount = arguments.length;
   }

   public TypeSubstitution(TypeParameterDescriptor[] parameters, TypeArgument[] arguments, boolean approximate, int mask, DefaultConstructorMarker marker) {
      // Bit 4 of mask overrides the given flag with false. For example, mask 4 with true gives
      // false, and mask 0 with true keeps true.
      this(parameters, arguments, (mask & 4) != 0 ? false : approximate);
   }

   public final TypeArgument[] getArguments() {
      return this.arguments;
   }

   public final TypeParameterDescriptor[] getParameters() {
      return this.parameters;
   }

   @Override
   public boolean isApproximate() {
      return this.approximate;
   }

   @Override
   public TypeArgument getArgumentFor(AbstractKotlinType key) {
      Intrinsics.checkNotNullParameter(key, "key");
      Info descriptor = key.getConstructor().getDescriptor();
      TypeParameterDescriptor parameter;
      // A constructor whose descriptor is not a type parameter has no substitution, so the result
      // is null.
      if (descriptor instanceof TypeParameterDescriptor) {
         parameter = (TypeParameterDescriptor)descriptor;
      } else {
         parameter = null;
      }

      if (parameter == null) {
         return null;
      } else {
         int index = parameter.getIndex();
         TypeParameterDescriptor[] parameters = this.parameters;
         // For example, a parameter with index 1 against two stored parameters returns
         // arguments[1], but only if parameters[1] has an equal type constructor. Index 2 gives
         // null.
         return index < parameters.length && Intrinsics.areEqual(parameters[index].getTypeConstructor(), parameter.getTypeConstructor()) ? this.arguments[index] : null;
      }
   }

   @Override
   public boolean isEmpty() {
      // Emptiness depends only on the arguments array, not on the parameters.
      TypeArgument[] arguments = this.arguments;
      return arguments.length == 0;
   }

   private static List checkNotNullList(List value, String name) {
      Intrinsics.checkNotNullParameter(value, name);
      return value;
   }

}
