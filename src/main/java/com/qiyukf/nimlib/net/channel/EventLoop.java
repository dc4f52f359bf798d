package com.qiyukf.nimlib.net.channel;

import com.qiyukf.nimlib.net.channel.core.ScheduledTask;

import java.util.concurrent.Executor;

/**
 * 事件循环
 */
public interface EventLoop extends Executor {

    /**
     * 投递任务，延迟执行
     */
    void schedule(ScheduledTask task);

    /**
     * 关闭
     */
    void shutdown();

    /**
     * 是否在事件循环
     */
    boolean inEventLoop();
}
