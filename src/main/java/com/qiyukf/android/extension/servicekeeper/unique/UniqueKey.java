/*
 * Marker interface for keys, typed by the keeper they identify.
 */
package com.qiyukf.android.extension.servicekeeper.unique;

public interface UniqueKey<ServiceKeeper> {
}
