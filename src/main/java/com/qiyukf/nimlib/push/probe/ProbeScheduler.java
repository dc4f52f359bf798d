/*
 * Entry point for WebSocket probes. Each schedule call wraps the login event group in a new
 * ScheduledTask, which records the time and network type at that moment, and hands it to a single
 * TaskController that shutdown stops.
 */
package com.qiyukf.nimlib.push.probe;

import com.qiyukf.nimlib.report.model.ReportEventGroup;

/**
 * 任务调度器。
 */
public final class ProbeScheduler {

    private final TaskController controller = new TaskController();

    /**
     * 关闭调度器。
     */
    public final void shutdown() {
        controller.shutdown();
    }

    /**
     * 调度 WebSocket 任务。
     *
     * @param loginEventModel 登录事件模型
     */
    public final void schedule(ReportEventGroup loginEventModel) {
        controller.schedule(new ScheduledTask(loginEventModel));
    }

}
