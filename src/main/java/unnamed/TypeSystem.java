/*
 * Declares the queries and conversions a type-checking algorithm needs over opaque handles.
 * TypeMarker stands for any type, and PlainType is the form that flexible bounds, capture and
 * class checks work on. Further references cover flexible, captured, dynamic and non-null types,
 * plus constructors, parameters, arguments and argument lists. Every method takes or returns these
 * handles, so an implementation decides what they are and supplies all behavior, including the
 * supertype policy given to TypeCheckSession.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface TypeSystem extends TypeSystemBase {
    int parametersCount(TypeConstructorRef constructor);

    /**
     * Reads one entry of an argument list; sizeOf gives that list's length.
     */
    TypeArgumentRef argumentAt(TypeArgumentListRef arguments, int index);

    /**
     * The IfFlexible variants accept any TypeMarker, while lowerBound and upperBound need a
     * FlexibleTypeRef, which asFlexibleType can produce.
     */
    PlainType lowerBoundIfFlexible(TypeMarker type);

    TypeMarker withNullability(TypeMarker type, boolean nullable);

    boolean isErrorType(TypeMarker type);

    boolean isNullableType(TypeMarker type);

    /**
     * Together with asCapturedType, asDynamicType, asFlexibleType and asPlainType, this narrows a
     * handle to a more specific reference type.
     */
    NonNullTypeRef asNonNullType(PlainType type);

    TypeArgumentRef asTypeArgument(TypeMarker type);

    TypeArgumentRef projectionOf(CapturedConstructorRef constructor);

    TypeParameterRef parameterAt(TypeConstructorRef constructor, int index);

    boolean isFlexibleType(TypeMarker type);

    boolean isClassType(PlainType type);

    TypeArgumentRef plainArgumentAt(PlainType type, int index);

    boolean isClassConstructor(TypeConstructorRef constructor);

    boolean isIntegerLiteralConstructor(TypeConstructorRef constructor);

    PlainType originalOf(PlainType type);

    TypeArgumentRef typeArgumentAt(TypeMarker type, int index);

    boolean isDynamicType(TypeMarker type);

    List correspondingSupertypes(PlainType type, TypeConstructorRef constructor);

    boolean isCapturedType(TypeMarker type);

    boolean dependsOn(TypeParameterRef parameter, TypeConstructorRef constructor);

    /**
     * Takes a CaptureMode, which captureModeOf later reads back from a captured type.
     */
    PlainType captureArguments(PlainType type, CaptureMode mode);

    int argumentsCount(TypeMarker type);

    boolean isStarProjection(TypeArgumentRef argument);

    VarianceKind argumentVariance(TypeArgumentRef argument);

    TypeArgumentListRef argumentListOf(PlainType type);

    PlainType asPlainType(TypeMarker type);

    boolean isDefinitelyNonNull(TypeMarker type);

    PlainType withMarkedNullable(PlainType type, boolean nullable);

    boolean isPrimitiveType(PlainType type);

    /**
     * There are two constructor lookups: this one for a PlainType and constructorOf for any
     * TypeMarker.
     */
    TypeConstructorRef plainConstructorOf(PlainType type);

    CapturedConstructorRef capturedConstructorOf(CapturedTypeRef type);

    PlainType lowerBound(FlexibleTypeRef type);

    List parametersOf(TypeConstructorRef constructor);

    boolean isStubTypeForInference(PlainType type);

    boolean isIntegerLiteralType(PlainType type);

    CapturedTypeRef asCapturedType(PlainType type);

    PlainType upperBoundIfFlexible(TypeMarker type);

    PlainType upperBound(FlexibleTypeRef type);

    Collection supertypesOf(TypeConstructorRef constructor);

    boolean isProjectionNotNull(CapturedTypeRef type);

    boolean isIntersectionConstructor(TypeConstructorRef constructor);

    int sizeOf(TypeArgumentListRef arguments);

    boolean isStubTypeForBuilder(PlainType type);

    List upperBoundsOf(TypeParameterRef parameter);

    boolean hasFlexibleNullability(TypeMarker type);

    boolean isUninferredParameter(TypeMarker type);

    TypeMarker intersectTypes(List types);

    TypeMarker typeOf(TypeArgumentRef argument);

    boolean isNothingType(TypeMarker type);

    boolean isDenotable(TypeConstructorRef constructor);

    TypeMarker makeNotNull(TypeMarker type);

    boolean isLocalClassConstructor(TypeConstructorRef constructor);

    DynamicTypeRef asDynamicType(FlexibleTypeRef type);

    VarianceKind parameterVariance(TypeParameterRef parameter);

    TypeMarker lowerTypeOf(CapturedTypeRef type);

    Collection possibleIntegerTypes(PlainType type);

    CaptureMode captureModeOf(CapturedTypeRef type);

    boolean areEqualConstructors(TypeConstructorRef first, TypeConstructorRef second);

    boolean isTypeVariableType(TypeMarker type);

    FlexibleTypeRef asFlexibleType(TypeMarker type);

    boolean isRawType(TypeMarker type);

    TypeConstructorRef constructorOf(TypeMarker type);

    /**
     * Returns the TypeCheckSession policy used when walking supertypes of the given type.
     */
    TypeCheckSession.SupertypePolicy supertypePolicyFor(PlainType type);

    TypeParameterRef classifierParameterOf(TypeConstructorRef constructor);

    boolean isAnyConstructor(TypeConstructorRef constructor);

    List argumentsOf(TypeMarker type);

    PlainType originalOfNonNull(NonNullTypeRef type);

    boolean isMarkedNullable(PlainType type);

    boolean isNothingConstructor(TypeConstructorRef constructor);

    boolean isSingleClassifierType(PlainType type);

    boolean isOldCapturedType(CapturedTypeRef type);
}
