/*
 * Callback invoked with the future once it succeeds, fails or is cancelled.
 */
package com.qiyukf.nimlib.net.channel.core;

public interface FutureListener {
    void onComplete(ChannelFuture future);
}
