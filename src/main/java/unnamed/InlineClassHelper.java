/*
 * Expands a type by following type aliases and inline classes down to the type they stand for,
 * while keeping the nullability of the outer type. expandedType starts the recursion with an empty
 * set of visited type constructors. expandedTypeImpl adds each constructor it meets and returns
 * null on a repeat, which stops cyclic expansion, and any null from a nested call is passed
 * straight up.
 */
package unnamed;

import java.util.HashSet;
import kotlin.jvm.internal.Intrinsics;

public abstract class InlineClassHelper {

  public static final TypeMarker expandedType(TypeSystemContext context, TypeMarker inlineClassType) {
    Intrinsics.checkNotNullParameter(context, "<this>");
    Intrinsics.checkNotNullParameter(inlineClassType, "inlineClassType");
    return expandedTypeImpl(context, inlineClassType, new HashSet<TypeConstructorMarker>());
  }

  public static final TypeMarker expandedTypeImpl(TypeSystemContext context,
          TypeMarker type, HashSet<TypeConstructorMarker> visitedTypeConstructors) {
    TypeConstructorMarker constructor = context.getTypeConstructor(type);
    if (!visitedTypeConstructors.add(constructor)) {
      return null;
    }

    TypeAliasDescriptor aliasTypeConstructor = context.getTypeAliasDescriptor(constructor);
    if (aliasTypeConstructor != null) {
      TypeMarker fullyExpandedType = context.getExpandedType(aliasTypeConstructor);
      TypeMarker changedExpandedType;
      boolean expandedIsInlineOrAnnotated;
      checkExpanded:
      {
        changedExpandedType = expandedTypeImpl(context, fullyExpandedType, visitedTypeConstructors);
        if (changedExpandedType == null) {
          return null;
        }

        TypeConstructorMarker expandedTypeConstructor = context.getTypeConstructor(fullyExpandedType);
        if (!context.isInlineClass(expandedTypeConstructor)) {
          if (!(fullyExpandedType instanceof Annotated) || !context.hasNullableAnnotation((Annotated) fullyExpandedType)) {
            expandedIsInlineOrAnnotated = false;
            break checkExpanded;
          }
        }

        expandedIsInlineOrAnnotated = true;
      }

      // When the expansion carries a nullable annotation, type is nullable, and the alias target
      // is an inline class or nullable-annotated, the nullable form of the unrecursed target is
      // used. Otherwise a non-nullable result is made nullable if type has a nullable marker.
      if (((changedExpandedType instanceof Annotated) && context.hasNullableAnnotation((Annotated) changedExpandedType)
              && context.isNullable(type)) && expandedIsInlineOrAnnotated) {
        changedExpandedType = context.makeNullable(fullyExpandedType);
      } else if (!context.isNullable(changedExpandedType) && context.hasNullableMarker(type)) {
        changedExpandedType = context.makeNullable(changedExpandedType);
      }

      return changedExpandedType;
    }

    if (context.isInlineClass(constructor)) {
      TypeMarker inlinedUnderlyingType = context.getUnderlyingType(type);
      if (inlinedUnderlyingType == null) {
        return null;
      }

      TypeMarker underlyingExpandedType = expandedTypeImpl(context, inlinedUnderlyingType, visitedTypeConstructors);
      if (underlyingExpandedType == null) {
        return null;
      }

      // A non-nullable inline class yields its expanded underlying type. A nullable one yields
      // that type made nullable, unless it is already nullable or nullable-annotated; in that case
      // the inline class type itself is returned below.
      if (!context.isNullable(type)) {
        return underlyingExpandedType;
      }

      if (!context.isNullable(underlyingExpandedType)
              && (!((underlyingExpandedType instanceof Annotated) &&
                      context.hasNullableAnnotation(
                              (Annotated) underlyingExpandedType)))) {
        return context.makeNullable(underlyingExpandedType);
      }
    }

    return type;
  }
}
