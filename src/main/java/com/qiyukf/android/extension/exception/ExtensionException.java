/*
 * Checked exception type that adds no fields or constructors of its own.
 */
package com.qiyukf.android.extension.exception;

public class ExtensionException extends Exception {
}
