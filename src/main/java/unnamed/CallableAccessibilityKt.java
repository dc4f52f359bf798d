/*
 * Reports whether every reflective Java element behind a callable reference is already marked
 * accessible. An element that the extensions return as null counts as accessible, and any present
 * one with isAccessible false makes the result false. Each callable type has its own checks:
 * CameraStateSource checks field, getter and setter; ReplayCursor checks field and getter; the two
 * Handle types check their owner's field and their own method; any other Describable checks its
 * method, its caller's member and its primary constructor.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import kotlin.jvm.internal.Intrinsics;

public abstract class CallableAccessibilityKt {
    public static final boolean isCallableAccessible(CallableRef callable) {
        Intrinsics.checkNotNullParameter(callable, "<this>");
        // This branch stays ahead of the ReplayCursor test because the same callable is also read
        // as a ReplayCursor here, and only this branch checks the setter.
        if (callable instanceof CameraStateSource) {
            AccessibleObject javaField = ReflectionExtensions.getJavaField((ReplayCursor) callable);
            if (javaField == null || javaField.isAccessible()) {
                AccessibleObject javaGetter = ReflectionExtensions.getJavaGetter((ReplayCursor) callable);
                if (javaGetter == null || javaGetter.isAccessible()) {
                    CameraStateSource cameraStateSource = (CameraStateSource) callable;
                    AccessibleObject javaSetter = ReflectionExtensions.getJavaSetter(cameraStateSource);
                    if (javaSetter == null || javaSetter.isAccessible()) {
                        return true;
                    }
                }
            }
        } else {
            if (callable instanceof ReplayCursor) {
                AccessibleObject javaField2 = ReflectionExtensions.getJavaField((ReplayCursor) callable);
                if (javaField2 == null || javaField2.isAccessible()) {
                    AccessibleObject javaGetter2 = ReflectionExtensions.getJavaGetter((ReplayCursor) callable);
                    if (javaGetter2 == null || javaGetter2.isAccessible()) {
                        return true;
                    }
                }
                return false;
            }
            // A handle counts as accessible only if both its owner's backing field and its own
            // Java method pass.
            if (callable instanceof ReplayCursor.Handle) {
                AccessibleObject javaField3 = ReflectionExtensions.getJavaField(((ReplayCursor.Handle) callable).getOwner());
                if (javaField3 == null || javaField3.isAccessible()) {
                    AccessibleObject javaMethod = ReflectionExtensions.getJavaMethod((Describable) callable);
                    if (javaMethod == null || javaMethod.isAccessible()) {
                        return true;
                    }
                }
            } else if (callable instanceof CameraStateSource.Handle) {
                AccessibleObject javaField4 = ReflectionExtensions.getJavaField(((CameraStateSource.Handle) callable).getOwner());
                if (javaField4 == null || javaField4.isAccessible()) {
                    AccessibleObject javaMethod2 = ReflectionExtensions.getJavaMethod((Describable) callable);
                    if (javaMethod2 == null || javaMethod2.isAccessible()) {
                        return true;
                    }
                }
            } else {
                // Anything not Describable at this point is an unknown kind, and it throws instead
                // of reporting false.
                if (!(callable instanceof Describable)) {
                    throw new UnsupportedOperationException("Unknown callable: " + callable + " (" + callable.getClass() + ')');
                }
                AccessibleObject javaMethod3 = ReflectionExtensions.getJavaMethod((Describable) callable);
                if (javaMethod3 == null || javaMethod3.isAccessible()) {
                    // The caller's member is looked up only when the callable resolves to a
                    // CallableImpl that has a caller; otherwise member stays null and that check
                    // passes.
                    CallableImpl callableImpl = CallableUtils.asCallableImpl(callable);
                    Caller caller;
                    Member member;
                    if (callableImpl != null && (caller = callableImpl.getCaller()) != null) {
                        member = caller.getMember();
                    } else {
                        member = null;
                    }
                    // A member that is not an AccessibleObject is treated like a missing one and
                    // does not block the result.
                    AccessibleObject callerMember = member instanceof AccessibleObject ? (AccessibleObject) member : null;
                    if (callerMember == null || callerMember.isAccessible()) {
                        AccessibleObject constructor = ReflectionExtensions.getPrimaryConstructor((Describable) callable);
                        if (constructor == null || constructor.isAccessible()) {
                            return true;
                        }
                    }
                }
            }
        }
        // Reached when an element that exists fails its isAccessible check in any of the branches
        // that fall through.
        return false;
    }
}
