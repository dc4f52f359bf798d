/*
 * Runs probe tasks one at a time on a background thread. Each task is checked before probing: it
 * is dropped if more than maxDelay ms have passed since it was created, or if the network type
 * differs from the one it captured. Otherwise it takes the current WebSocket link from the cache,
 * reports a link start, and runs a WebSocket probe. The single result of that probe is merged with
 * the login event data and reported.
 */
package com.qiyukf.nimlib.push.probe;

import android.os.SystemClock;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.abtest.AbTestConfig;
import com.qiyukf.nimlib.log.core.base.Logger2;
import com.qiyukf.nimlib.push.linkcache.WebSocketLinkCache;
import com.qiyukf.nimlib.push.net.lbs.LbsAddress;
import com.qiyukf.nimlib.report.LinkReporter;
import com.qiyukf.nimlib.report.constant.NetworkReportInfo;
import com.qiyukf.nimlib.report.constant.ReportSource;
import com.qiyukf.nimlib.util.NetworkUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 任务控制器。
 */
public final class TaskController {

    /**
     * There is one thread, so tasks run in submission order, and a probe that blocks on its latch
     * delays every task behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 关闭任务控制器。
     */
    public final void shutdown() {
        try {
            // Queued tasks still run, but submit then rejects new tasks with
            // RejectedExecutionException, which schedule does not catch.
            executor.shutdown();
        } catch (Throwable e) {
            Logger2.d("WebSocketTaskController", "Exception in shutdown", e);
        }
    }

    /**
     * 调度任务。
     *
     * @param task 待执行任务
     */
    public final void schedule(final ScheduledTask task) {
        executor.submit(() -> runTask(task));
    }

    /**
     * 运行任务。
     *
     * @param task 待执行任务
     */
    private static void runTask(final ScheduledTask task) {
        try {
            long timestamp = SystemClock.elapsedRealtime();
            long maxDelay = AbTestConfig.maxDelay();

            // Example: a task created at 10000 ms and run at 16000 ms with maxDelay 5000 gives
            // 6000 > 5000, so it is skipped.
            if (timestamp - task.getScheduledTime() > maxDelay) {
                String result = String.format("Skipping %s due to excessive delay: %s - %s > %s", task, timestamp, task.getScheduledTime(), maxDelay);
                Logger2.e("WebSocketTaskController", result);
                return;
            }

            int networkType = NetworkUtils.getNetworkType(NimCore.getContext());
            // Compares the network type now with the one captured at task creation, so a probe
            // that spans a network switch is dropped.
            if (networkType != task.getNetworkType()) {
                String result = String.format("Skipping %s due to network type changed: %s -> %s", task, task.getNetworkType(), networkType);
                Logger2.e("WebSocketTaskController", result);
                return;
            }

            // If no link is cached, the task ends without reporting a link start or a result.
            final LbsAddress address = WebSocketLinkCache.getInstance().getCurrentLink();
            if (address == null) {
                String.format("skip weblink probe as no linkAddress");
                return;
            }
            String.format("%s executed %s at %s", task, address, SystemClock.elapsedRealtime());

            LinkReporter.onLinkStart(address, ReportSource.LINK);

            new WebSocketProbe().probe(address, new WebSocketProbe.ProbeCallback() {
                @Override
                public void onResult(String result) {
                    String NAME = "WebSocketScheduledTask";
                    int code = -4;
                    boolean connected = false;
                    Logger2.d(NAME, String.format("onResult %s %s %s %s", address, code, connected, result));

                    // The callback does not tell outcomes apart: the address is marked failed in
                    // the link cache, and the report always carries code -4 and connected false.
                    WebSocketLinkCache.getInstance().onLinkFailed(address);

                    Map<String, Object> loginEventMap = ScheduledTask.getLoginEventModel(task).toMap();
                    String report;
                    // Builds an object with "tcp" holding the login event map and "websocket"
                    // holding the probe log; if building it throws, a plain formatted string is
                    // reported instead.
                    try {
                        JSONObject object = new JSONObject();
                        object.put("tcp", new JSONObject(loginEventMap));
                        object.put("websocket", result);
                        report = object.toString();
                    } catch (Throwable t) {
                        report = String.format("onResult: %s %s", result, loginEventMap);
                    }
                    NetworkReportInfo tag = NetworkReportInfo.kWebSocketProbe;
                    LinkReporter.onLinkResult(address, tag, code, report, connected);
                }
            });
        } catch (Throwable e) {
            // Any exception in the checks or probe setup is only logged, so the task ends quietly.
            Logger2.d("WebSocketTaskController", "Exception in scheduleTask", e);
        }
    }

}
