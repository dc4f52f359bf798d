/*
 * Unchecked exception used for channel-level failures.
 */
package com.qiyukf.nimlib.net.channel.core;

public class ChannelException extends RuntimeException {

    public ChannelException() {
    }

    public ChannelException(String message) {
        super(message);
    }

    public ChannelException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String toString() {
        // Appends the cause's own toString, so a wrapped error shows up in a single log line.
        if (getCause() != null) {
            return String.format("%s, inner cause:%s", super.toString(), getCause().toString());
        } else {
            return super.toString();
        }
    }
}
