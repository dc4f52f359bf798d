/*
 * Callback given a new channel's pipeline so it can set that pipeline up.
 */
package com.qiyukf.nimlib.net.channel.core;

public interface ChannelInitializer {
    void initialize(ChannelPipeline pipeline);
}
