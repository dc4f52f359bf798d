/*
 * Runs a supplied CalcFunction on the first get() and caches the result in a volatile field for
 * later calls. threadSafe is private and never reassigned, so get() always takes the
 * double-checked locking path and the function runs once per instance. A null result is not
 * cached, so the function is called again on the next get().
 */
package com.qiyukf.android.extension.lazy;

import com.qiyukf.android.extension.function.CalcFunction;

public abstract class LazyValue<T> {
    private boolean threadSafe = true;
    protected volatile T value;
    private CalcFunction<T> calcTargetFunc;

    /**
     * Rejecting a null function here means get() never has to check for one.
     */
    public LazyValue(CalcFunction<T> calcTargetFunc) {
        if (calcTargetFunc == null) {
            throw new IllegalArgumentException("calcTargetFunc is null!");
        }
        this.calcTargetFunc = calcTargetFunc;
    }

    // Double-checked locking: computes the value once under the instance lock.
    private T computeThreadSafe() {
        T t = this.value;
        if (t == null) {
            synchronized (this) {
                t = this.value;
                if (t == null) {
                    t = this.calcTargetFunc.calc();
                    this.value = t;
                }
            }
        }
        return t;
    }

    public final T get() {
        if (this.threadSafe) {
            return computeThreadSafe();
        }
        if (this.value == null) {
            this.value = this.calcTargetFunc.calc();
        }
        return this.value;
    }
}
