// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.android.extension.function;

/** Computes a value on demand. */
public interface CalcFunction<T> {
    T calc();
}
