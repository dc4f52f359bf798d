/*
 * Maps reflective descriptors to java.lang.reflect objects. The accessor-based helpers convert
 * their receiver through ReflectionUtils, take the caller's underlying Member and return it only
 * when it is of the expected kind, otherwise null. The getter and setter lookups delegate to
 * getJavaMethod on the handle or the state. getJavaType prefers an already computed Type and falls
 * back to JavaTypes.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import kotlin.jvm.internal.Intrinsics;

public abstract class ReflectionExtensions {
    public static final Constructor<?> getPrimaryConstructor(Describable describable) {
        Intrinsics.checkNotNullParameter(describable, "<this>");
        PropertyAccessor accessor = ReflectionUtils.toAccessor(describable);
        Member member = null;
        Invocable caller = accessor != null ? accessor.getCaller() : null;
        if (caller != null) {
            member = caller.getMember();
        }
        // A missing accessor, a missing caller, or a member that is not a constructor all give
        // null rather than an exception.
        if (member instanceof Constructor) {
            return (Constructor) member;
        }
        return null;
    }

    public static final Field getJavaField(ReplayCursor replayCursor) {
        Intrinsics.checkNotNullParameter(replayCursor, "<this>");
        PropertyImpl property = ReflectionUtils.toProperty(replayCursor);
        if (property != null) {
            // Null when ReflectionUtils cannot resolve the receiver to a property.
            return property.getBackingField();
        }
        return null;
    }

    public static final Method getJavaGetter(ReplayCursor replayCursor) {
        Intrinsics.checkNotNullParameter(replayCursor, "<this>");
        return getJavaMethod(replayCursor.getHandle());
    }

    public static final Method getJavaMethod(Describable describable) {
        Intrinsics.checkNotNullParameter(describable, "<this>");
        PropertyAccessor accessor = ReflectionUtils.toAccessor(describable);
        Invocable caller = accessor != null ? accessor.getCaller() : null;
        Member member = caller != null ? caller.getMember() : null;
        // The same path as getPrimaryConstructor, except that it keeps only Method members.
        if (member instanceof Method) {
            return (Method) member;
        }
        return null;
    }

    public static final Method getJavaSetter(CameraStateSource cameraStateSource) {
        Intrinsics.checkNotNullParameter(cameraStateSource, "<this>");
        return getJavaMethod(cameraStateSource.getState());
    }

    public static final Type getJavaType(KTypeBound kTypeBound) {
        Intrinsics.checkNotNullParameter(kTypeBound, "<this>");
        // Any other KTypeBound implementation fails this cast with ClassCastException; a null from
        // b() falls through to the JavaTypes conversion.
        Type type = ((c03) kTypeBound).b();
        return type == null ? JavaTypes.toJavaType(kTypeBound) : type;
    }
}
