/*
 * IllegalStateException that keeps its cause in its own field and returns it from getCause in
 * place of the inherited one.
 */
package com.qiyukf.nimlib.push.packet.support.common.exception;

public final class WrappedStateException extends IllegalStateException {
    private Throwable cause;

    public WrappedStateException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public final synchronized Throwable getCause() {
        return this.cause;
    }
}
