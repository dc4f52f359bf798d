/*
 * Lazy holder that runs its initializer on the first getValue and publishes the result with a
 * compare-and-set on field b. Several threads may each run the initializer, but all of them return
 * the single value that won the race.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;
import kotlin.Lazy;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SafeLazy implements Lazy, Serializable {
    public static final Companion Companion = new Companion(null);
    // Updates the field "b" atomically.
    public static final AtomicReferenceFieldUpdater UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "b");
    /**
     * Set to the uninitialized marker in the constructor and never changed afterwards.
     */
    public final Object finalValue;
    /**
     * Cleared after a successful publish, which drops the reference to the function. Null here
     * means b already holds the value.
     */
    public volatile Function0 initializer;
    /**
     * Holds UNINITIALIZED_VALUE until the first successful compare-and-set, then the computed
     * value. The field must stay named b because UPDATER finds it by name.
     */
    public volatile Object b;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SafeLazy(Function0 initializer) {
        super();
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        Object uninitialized = kotlin.UNINITIALIZED_VALUE.INSTANCE;
        this.b = uninitialized;
        this.finalValue = uninitialized;
    }

    /**
     * Serialization writes an InitializedLazyImpl holding the value, forcing initialization first.
     */
    private final Object writeReplace() {
        return new kotlin.InitializedLazyImpl(this.getValue());
    }

    @Override
    public Object getValue() {
        Object uninitialized = kotlin.UNINITIALIZED_VALUE.INSTANCE;
        Object current = this.b;
        // Fast path: once b holds a real value, no initializer runs.
        if(current != uninitialized) {
            return current;
        }
        Function0 initializer = this.initializer;
        if(initializer != null) {
            Object invoke = initializer.invoke();
            // Only the thread whose compare-and-set replaces the marker keeps its own result. The
            // others discard theirs and return b, which by then holds the winner's value.
            if(SafeLazy.UPDATER.compareAndSet(this, uninitialized, invoke)) {
                this.initializer = null;
                return invoke;
            }
        }
        return this.b;
    }

    @Override
    public boolean isInitialized() {
        // This is a single volatile read, so it never triggers initialization.
        return this.b != kotlin.UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public String toString() {
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
