/*
 * Collects connection settings through chained setters: an int-keyed attribute map, a timeout and
 * a pipeline initializer. build then passes them to a fresh ChannelBootstrap to connect to the
 * given address, and returns the future for that connection.
 */
package com.qiyukf.nimlib.net.channel;

import android.util.SparseArray;

import com.qiyukf.nimlib.net.channel.core.ChannelBootstrap;
import com.qiyukf.nimlib.net.channel.core.ChannelFuture;
import com.qiyukf.nimlib.net.channel.core.ChannelInitializer;
import com.qiyukf.nimlib.push.net.lbs.LbsAddress;

/**
 * Channel 构建者
 */
public final class ChannelBuilder {
    /**
     * Every put or remove locks this map itself, so setters called from different threads don't
     * corrupt it.
     */
    private final SparseArray<Object> attributes = new SparseArray<>();
    private long timeout;
    private ChannelInitializer handler;

    public ChannelFuture build(LbsAddress address) {
        return new ChannelBootstrap().create().connect(
                address,
                this.attributes,
                this.handler,
                this.timeout
        );
    }

    public <T> ChannelBuilder setAttribute(int key, T value) {
        // A null value deletes the key instead of storing null, so passing null clears an earlier
        // setting for that key.
        if (value == null) {
            synchronized (attributes) {
                attributes.remove(key);
            }
        } else {
            synchronized (attributes) {
                attributes.put(key, value);
            }
        }
        return this;
    }

    public ChannelBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public ChannelBuilder setHandler(ChannelInitializer handler) {
        this.handler = handler;
        return this;
    }
}
