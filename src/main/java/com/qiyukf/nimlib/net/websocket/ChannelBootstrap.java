/*
 * Collects socket options, a connect timeout and a codec. Each create call builds one
 * WebSocketChannel and hands these settings to its pipeline's connect. All channels created here
 * share the single QuicEventLoop owned by this object, so shutdown stops the loop for every one of
 * them.
 */
package com.qiyukf.nimlib.net.websocket;

import android.util.SparseArray;

import com.qiyukf.nimlib.net.channel.core.ChannelFuture;
import com.qiyukf.nimlib.net.channel.core.ChannelInitializer;
import com.qiyukf.nimlib.net.channel.core.ChannelPipeline;
import com.qiyukf.nimlib.net.quic.QuicEventLoop;
import com.qiyukf.nimlib.push.net.lbs.LbsAddress;

public final class ChannelBootstrap {

    private final SparseArray<Object> options = new SparseArray<>();
    private long timeout;
    private final QuicEventLoop loop = new QuicEventLoop();

    private ChannelInitializer codec;

    /**
     * Each call makes a fresh channel on the shared loop and returns the future of its connect
     * attempt.
     */
    public ChannelFuture create(LbsAddress address, WebSocketCallback callback) {

        WebSocketChannel channel = new WebSocketChannel(loop, callback);
        ChannelPipeline pipeline = channel.getChannel();
        return pipeline.connect(address, options, codec, timeout);
    }

    /**
     * A null value removes the key, which clears an option set earlier; any other value replaces
     * the earlier one for that key. Returns this for chaining.
     */
    public <T> ChannelBootstrap option(int optionKey, T option) {
        if (option == null) {
            // Both branches lock options, so concurrent option calls do not corrupt the
            // SparseArray.
            synchronized (options) {
                options.remove(optionKey);
                return this;
            }
        } else {
            synchronized (options) {
                options.put(optionKey, option);
                return this;
            }
        }
    }

    public ChannelBootstrap setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public ChannelBootstrap setCodec(ChannelInitializer codec) {
        this.codec = codec;
        return this;
    }

    public void shutdown() {
        if (loop != null) {
            loop.shutdown();
        }
    }

}
