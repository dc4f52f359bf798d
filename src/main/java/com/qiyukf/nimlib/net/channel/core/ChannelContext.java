/*
 * Describes a live connection: its handler pipeline, transport and event loop, plus configure,
 * connect, close and future completion. Pipeline nodes and ChannelFuture reach the connection
 * through this interface.
 */
package com.qiyukf.nimlib.net.channel.core;

import android.util.SparseArray;

import com.qiyukf.nimlib.net.channel.EventLoop;
import com.qiyukf.nimlib.net.channel.ChannelTransport;

import java.nio.channels.SelectionKey;

public interface ChannelContext {

    ChannelPipeline getChannel();

    ChannelTransport getTransport();

    EventLoop getEventLoop();

    boolean isActive();

    /**
     * 配置属性。
     */
    void configure(SparseArray<Object> attributes, long timeout) throws Exception;

    /**
     * 通过<code>Future</code>获取连接状态
     */
    ChannelFuture connect(Object address);

    /**
     * 关闭当前channel。
     */
    void close();

    void complete(ChannelFuture future);

    SelectionKey getSelectionKey();
}
