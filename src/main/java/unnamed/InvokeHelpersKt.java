/*
 * Each helper rejects a null first argument or p, otherwise ignores receiver and p, and returns
 * whatever invoke gives on the LazyValue or DeferredValue.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class InvokeHelpersKt {

    public static final Object invokeWithReceiver1(LazyValue lazy, Object receiver, ReplayCursor p) {
        Intrinsics.checkNotNullParameter(lazy, "<this>");
        Intrinsics.checkNotNullParameter(p, "p");
        return lazy.invoke();
    }

    public static final Object invokeWithReceiver2(DeferredValue deferred, Object receiver, ReplayCursor p) {
        Intrinsics.checkNotNullParameter(deferred, "<this>");
        Intrinsics.checkNotNullParameter(p, "p");
        return deferred.invoke();
    }
}
