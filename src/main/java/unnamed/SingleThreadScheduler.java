/*
 * Runs Rx-style tasks on one scheduled executor, which the constructor builds from a thread
 * factory and keeps in an AtomicReference. The direct schedule methods submit straight to that
 * executor. createWorker hands out SingleWorker objects that submit to the same executor but track
 * their own pending tasks in a CompositeDisposable, so disposing a worker disposes only the tasks
 * it added. Every entry point first passes the runnable through RxJavaPlugins.onSchedule. When the
 * executor rejects a task, it reports the error to RxJavaPlugins.onError and returns
 * EmptyDisposable.INSTANCE instead of throwing.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleThreadScheduler extends Scheduler {
    /**
     * Created with no core threads and shut down at once, so it rejects every task submitted to
     * it.
     */
    public static final ScheduledExecutorService DISPOSED_EXECUTOR;
    public static final RxThreadFactory SINGLE_THREAD_FACTORY;
    public final AtomicReference executor;
    public final ThreadFactory threadFactory;

    static {
        ScheduledExecutorService scheduledExecutorServiceNewScheduledThreadPool = Executors.newScheduledThreadPool(0);
        DISPOSED_EXECUTOR = scheduledExecutorServiceNewScheduledThreadPool;
        scheduledExecutorServiceNewScheduledThreadPool.shutdown();
        // Thread priority from the system property, clamped to 1..10
        int iMax = Math.max(1, Math.min(10, Integer.getInteger("rx3.single-priority", 5).intValue()));
        // With the system property unset the priority is 5; a setting of 0 becomes 1 and 20
        // becomes 10.
        SINGLE_THREAD_FACTORY = new RxThreadFactory("RxSingleScheduler", iMax, true);
    }

    public SingleThreadScheduler() {
        this(SINGLE_THREAD_FACTORY);
    }

    public SingleThreadScheduler(ThreadFactory threadFactory) {
        this.executor = new AtomicReference();
        this.threadFactory = threadFactory;
        // The executor exists from construction on, so createWorker and the schedule methods read
        // it without a null check.
        this.executor.lazySet(createExecutor(threadFactory));
    }

    public static ScheduledExecutorService createExecutor(ThreadFactory threadFactory) {
        return SchedulerPoolFactory.create(threadFactory);
    }

    @Override // unnamed.Scheduler
    public Scheduler.Worker createWorker() {
        // Every worker wraps the same executor, so tasks from all workers and from the direct
        // methods share its threads.
        return new SingleWorker((ScheduledExecutorService) this.executor.get());
    }

    @Override // unnamed.Scheduler
    public Disposable scheduleDirect(Runnable runnable, long j, TimeUnit timeUnit) {
        ScheduledDirectTask scheduledDirectTask = new ScheduledDirectTask(RxJavaPlugins.onSchedule(runnable), true);
        try {
            // A delay of zero or less submits the task to run as soon as possible; otherwise the
            // executor waits j units of timeUnit.
            scheduledDirectTask.setFuture(j <= 0 ? ((ScheduledExecutorService) this.executor.get()).submit(scheduledDirectTask) : ((ScheduledExecutorService) this.executor.get()).schedule(scheduledDirectTask, j, timeUnit));
            return scheduledDirectTask;
        } catch (RejectedExecutionException e) {
            RxJavaPlugins.onError(e);
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override // unnamed.Scheduler
    public Disposable schedulePeriodicallyDirect(Runnable runnable, long j, long j2, TimeUnit timeUnit) {
        Runnable runnableOnSchedule = RxJavaPlugins.onSchedule(runnable);
        // scheduleAtFixedRate rejects a period of zero or less with IllegalArgumentException, so
        // that case goes to InstantPeriodicTask. That task is given the executor, and only its
        // first run is submitted here.
        if (j2 <= 0) {
            ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.executor.get();
            InstantPeriodicTask instantPeriodicTask = new InstantPeriodicTask(runnableOnSchedule, scheduledExecutorService);
            try {
                instantPeriodicTask.setFirst(j <= 0 ? scheduledExecutorService.submit(instantPeriodicTask) : scheduledExecutorService.schedule(instantPeriodicTask, j, timeUnit));
                return instantPeriodicTask;
            } catch (RejectedExecutionException e) {
                RxJavaPlugins.onError(e);
                return EmptyDisposable.INSTANCE;
            }
        }
        ScheduledDirectPeriodicTask periodicTask = new ScheduledDirectPeriodicTask(runnableOnSchedule, true);
        try {
            // With a positive period, the executor itself repeats the task every j2 units after an
            // initial delay of j.
            periodicTask.setFuture(((ScheduledExecutorService) this.executor.get()).scheduleAtFixedRate(periodicTask, j, j2, timeUnit));
            return periodicTask;
        } catch (RejectedExecutionException e2) {
            RxJavaPlugins.onError(e2);
            return EmptyDisposable.INSTANCE;
        }
    }

    public static final class SingleWorker extends Scheduler.Worker {
        /**
         * Volatile so that once dispose runs on one thread, schedule calls on other threads see
         * the flag and add no new tasks.
         */
        public volatile boolean disposed;
        public final ScheduledExecutorService executor;
        public final CompositeDisposable tasks = new CompositeDisposable();

        public SingleWorker(ScheduledExecutorService scheduledExecutorService) {
            this.executor = scheduledExecutorService;
        }

        @Override // unnamed.Disposable
        public void dispose() {
            if (this.disposed) {
                return;
            }
            this.disposed = true;
            this.tasks.dispose();
        }

        @Override // unnamed.Disposable
        public boolean isDisposed() {
            return this.disposed;
        }

        @Override // unnamed.Scheduler.Worker
        public Disposable schedule(Runnable runnable, long j, TimeUnit timeUnit) {
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }
            Runnable runnableOnSchedule = RxJavaPlugins.onSchedule(runnable);
            ScheduledRunnable scheduledRunnable = new ScheduledRunnable(runnableOnSchedule, this.tasks);
            // Added to tasks before submission, so disposing the worker reaches the task even
            // while it is still waiting to run.
            this.tasks.add(scheduledRunnable);
            try {
                // The cast selects the submit and schedule overloads that take a Callable.
                scheduledRunnable.setFuture(j <= 0 ? this.executor.submit((Callable) scheduledRunnable) : this.executor.schedule((Callable) scheduledRunnable, j, timeUnit));
                return scheduledRunnable;
            } catch (RejectedExecutionException e) {
                // A rejection disposes the whole worker, so its other pending tasks are disposed
                // too and later schedule calls return EmptyDisposable.
                dispose();
                RxJavaPlugins.onError(e);
                return EmptyDisposable.INSTANCE;
            }
        }
    }
}
