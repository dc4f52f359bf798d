/*
 * Wraps a ThreadPoolExecutor whose queue orders tasks by priority: execute and submit wrap each
 * Runnable in a PriorityRunnable, and enqueue hands it to the current pool under the instance
 * lock. start creates the pool on demand and can recreate it after shutdown. shutdown and
 * shutdownAndAwaitTermination detach the pool under the same lock before stopping it, so tasks
 * submitted in between are dropped until start runs again.
 */
package com.qiyukf.nimlib.thread;

import java.util.Collection;
import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.qiyukf.nimlib.log.impl.core.Logger2;
import com.qiyukf.nimlib.util.queue.PriorityRunnable;

public final class TaskExecutor implements Executor {

    private static String tag = "TaskExecutor";

    /**
     * Runs each task synchronously on the calling thread, with no queue or priority.
     */
    public static final Executor directExecutor = new Executor() {
        @Override
        public void execute(Runnable r) {
            r.run();
        }
    };

    public static final class PoolConfig {

        public boolean allowCoreTimeout;        // 是否允许核心线程taskQueue等待超时。超时后释放

        public int corePoolSize;                // 核心池数量

        public int maximumPoolSize;             // 最大线程池数量

        public int keepAliveTime;               // 存活时间

        /**
         * keepAliveTime is always 30000, and createExecutor reads it as milliseconds.
         */
        public PoolConfig(int coreSize, int maxSize, boolean coreTimeout) {
            this.corePoolSize = coreSize;
            this.maximumPoolSize = maxSize;
            this.keepAliveTime = 30 * 1000;
            this.allowCoreTimeout = coreTimeout;
        }
    }

    /**
     * Three core and five maximum threads, whose core threads may time out; singleConfig keeps
     * exactly one thread that never times out.
     */
    public static PoolConfig defaultConfig = new TaskExecutor.PoolConfig(3, 5, true);
    public static PoolConfig singleConfig = new TaskExecutor.PoolConfig(1, 1, false);

    public static final class NamedThreadFactory implements ThreadFactory {

        private final ThreadGroup group;

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final String namePrefix;

        public NamedThreadFactory(String name) {
            SecurityManager s = System.getSecurityManager();
            this.group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();

            namePrefix = name + "#";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named prefix#1, prefix#2 and so on, and each one is forced to non-daemon
            // at normal priority.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }

            return t;
        }
    }

    private final String name;

    private final PoolConfig config;

    private ExecutorService executor;

    public TaskExecutor(String name, PoolConfig config) {
        this(name, config, true);
    }

    /**
     * With start false the pool stays null until start is called, and enqueue drops every task
     * until then.
     */
    public TaskExecutor(String name, PoolConfig config, boolean start) {
        this.name = name;
        this.config = config;
        if (start) {
            start();
        }
    }

    Comparator<Runnable> taskComparator = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable r1, Runnable r2) {
            // The casts hold because enqueue only receives PriorityRunnable objects, built by
            // submit and execute.
            return PriorityRunnable.compare((PriorityRunnable)r1, (PriorityRunnable)r2);
        }
    };

    private ExecutorService createExecutor(PoolConfig poolConfig) {
        // The queue is unbounded (11 is only its initial capacity), so once the core threads are
        // busy, tasks wait in the queue rather than starting extra threads. DiscardPolicy drops
        // rejected tasks without an exception.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(poolConfig.corePoolSize, poolConfig.maximumPoolSize,
                poolConfig.keepAliveTime, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(11,
                taskComparator), new NamedThreadFactory(name), new ThreadPoolExecutor.DiscardPolicy());
        setCoreThreadTimeOut(executor, poolConfig.allowCoreTimeout);

        return executor;
    }

    private void enqueue(PriorityRunnable runnable) {
        synchronized (this) {
            // If the pool is not started or is already shut down, the task is discarded silently,
            // with no error for the caller.
            if (executor == null || executor.isShutdown()) {
                return;
            }
            executor.execute(runnable);
        }
    }

    private static final void setCoreThreadTimeOut(ThreadPoolExecutor executor, boolean allowCoreThreadTimeOut) {
        executor.allowCoreThreadTimeOut(allowCoreThreadTimeOut);
    }

    public final void start() {
        synchronized (this) {
            // On a running pool this does nothing; after shutdown a fresh pool is built from the
            // same config.
            if (executor == null || executor.isShutdown()) {
                executor = createExecutor(config);
            }
        }
    }

    public final void shutdownAndAwaitTermination(long timeout) {
        // Each of the two waits gets half the timeout plus one: 1000 gives 501 ms per wait, so the
        // call can block about 1002 ms, and a timeout of 0 still waits 1 ms each.
        long halfTimeout = timeout / 2 + 1;
        ExecutorService store = null;
        synchronized (this) {
            // The pool is detached under the lock, so a concurrent enqueue sees null and drops its
            // task rather than reaching a pool that is shutting down.
            if (executor != null) {
                store = executor;
                executor = null;
            }
        }
        if (store == null) {
            return;
        }
        if (!store.isShutdown()) {
            store.shutdown();
            try {
                if (!store.awaitTermination(halfTimeout, TimeUnit.MILLISECONDS)) {
                    Logger2.logError(tag, "executor did shutdown not terminate");
                    // Cancel currently executing tasks
                    store.shutdownNow();
                    // Wait a while for tasks to respond to being cancelled
                    if (!store.awaitTermination(halfTimeout, TimeUnit.MILLISECONDS)) {
                        Logger2.logError(tag, "executor shutdownNow did not terminate");
                    }
                }
            } catch (InterruptedException ie) {
                // re-cancel if current thread also interrupted
                store.shutdownNow();
                // preserve interrupt status
                Thread.currentThread().interrupt();

                Logger2.logError(tag, "shutdownAndAwaitTermination interrupted: " + Thread.currentThread().isInterrupted());
            } catch (Throwable e) {
                Logger2.logError(tag, "shutdownAndAwaitTermination exception: " + e);
            }
        }
    }

    // 带优先级的方法，在taskQueue的priority中使用
    public final void submit(Runnable r, int priority) {
        PriorityRunnable runnable = new PriorityRunnable(r, priority);
        enqueue(runnable);
    }

    public final void shutdown() {
        ExecutorService store = null;
        synchronized (this) {
            if (executor != null) {
                store = executor;
                executor = null;
            }
        }
        if (store != null && !store.isShutdown()) {
            // Disable new tasks form being submitted
            store.shutdown();
        }
    }

    public final int getQueueSize() {
        int size = 0;
        // The field is read once into a local without the lock, so a concurrent shutdown cannot
        // null it mid-check; the size is a snapshot and is also logged.
        ExecutorService store = executor;
        if (store != null && store instanceof ThreadPoolExecutor) {
            Collection coll = ((ThreadPoolExecutor)store).getQueue();
            size = (coll == null) ? 0 : coll.size();
            Logger2.logInfo("response queue size = " + size);
        }

        return size;
    }

    @Override
    public final void execute(Runnable r) {
        // Plain execute uses priority 0.
        PriorityRunnable runnable = new PriorityRunnable(r, 0);
        enqueue(runnable);
    }
}
