/*
 * Integer mode constants for UniqueId, which assigns DEFAULT_MODE. The private constructor
 * prevents instances.
 */
package com.qiyukf.android.extension.servicekeeper.unique;

public final class UniqueIdModes {
    public static final int DEFAULT_MODE = 1;
    public static final int SECOND_MODE = 2;
    public static final int THIRD_MODE = 3;
    private static final int[] MODES = {DEFAULT_MODE, SECOND_MODE, THIRD_MODE};

    private UniqueIdModes() {
    }
}
