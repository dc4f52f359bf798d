/*
 * Final concrete LazyValue that only forwards its calculation function to the parent constructor,
 * so lazy values can be created directly.
 */
package com.qiyukf.android.extension.impl;

import com.qiyukf.android.extension.function.CalcFunction;
import com.qiyukf.android.extension.lazy.LazyValue;

public final class LazyValueImpl<T> extends LazyValue<T> {
    public LazyValueImpl(CalcFunction<T> calcTargetFunc) {
        super(calcTargetFunc);
    }
}
