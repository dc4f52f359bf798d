// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.net.quic;

import com.qiyukf.nimlib.net.channel.EventLoop;
import com.qiyukf.nimlib.net.channel.core.ScheduledTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** One thread that runs the channel's tasks, scheduled tasks after their delay. */
public class QuicEventLoop implements EventLoop {
    private volatile Thread thread;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "channel-loop");
        t.setDaemon(true);
        thread = t;
        return t;
    });

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    @Override
    public void schedule(final ScheduledTask task) {
        executor.schedule(() -> {
            if (!task.isCancelled()) {
                task.run();
            }
        }, Math.max(0, task.getDelay()), TimeUnit.MILLISECONDS);
    }

    @Override
    public void shutdown() {
        executor.shutdown();
    }

    @Override
    public boolean inEventLoop() {
        return Thread.currentThread() == thread;
    }
}
