/*
 * Runs a listener callback on a dedicated thread at a fixed interval, either repeatedly or once.
 * The constructor converts seconds to milliseconds, records the start time and starts the thread
 * at once. The loop compares the uptime clock with lastTime, calls onTick when at least one
 * interval has passed, then sleeps for one interval. stop clears the running flag and drops the
 * listener and arguments, so the loop ends at its next check; finalize calls stop as well.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Date;

/**********************************************
 * 描述: 简单的基于独立线程的周期性定时器
 *
 **********************************************/
public class PeriodicTimer {

    /**
     * Milliseconds from (long)(1000 * seconds): 1.5 s gives 1500, while anything under 0.001 s
     * truncates to 0, so every pass ticks with a zero sleep.
     */
    public final long interval;         // 定时间隔(毫秒)
    /**
     * Volatile so that stop called on another thread is seen by the loop on its next check.
     */
    public volatile boolean running = true;      // 是否继续运行
    public long lastTime;               // 计时开始或上次到期时间
    public long currentTime;            // 当前时间
    public final boolean repeating;     // 是否重复，不重复则单次定时
    public Thread thread;               // 计时 + 循环线程
    public TimerListener listener;      // 到时监听器
    public Object[] args;               // 参数

    public static PeriodicTimer start2(float seconds, TimerListener timerListener, Object[] args,
                                       boolean repeating) {
        // The uptime value is wrapped in a Date only because the constructor takes one and reads
        // it back with getTime, so the baseline uses the same clock as the loop.
        return new PeriodicTimer(new Date(SystemClock.uptimeMillis()), seconds, timerListener, args,
                repeating);
    }

    /**
     * 定时计时器构造函数 ，设置好后自动运行，每隔seconds秒执行一次，一直到stop()被调用
     *
     * @param baseuptime    计时开始时间
     * @param seconds       间隔时间，单位为秒，采用浮点数，因此从理论上讲支持小到1毫秒的范围
     * @param timerListener 回调监听接口
     * @param args          监听器调用时使用的参数
     * @param repeating     是否重复定时，不重复时，经过间隔时间后即不再调用timerListener
     */
    public PeriodicTimer(Date baseuptime, float seconds, TimerListener timerListener,
                         Object[] args, boolean repeating) {
        // 设置间隔
        interval = (long) (1000 * seconds);

        // 记录标志
        this.listener = timerListener;
        this.args = args;
        this.repeating = repeating;

        // 计时开始
        lastTime = baseuptime.getTime();

        // 独立线程
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    // 记录当前时间及与上次计时的差距
                    currentTime = SystemClock.uptimeMillis();
                    // Example: interval 500, lastTime 1000 and currentTime 1500 give duration 500,
                    // which fires; currentTime 1499 would not.
                    long duration = currentTime - lastTime;

                    // 判断是否到期
                    if (duration >= interval) {
                        // 到时唤醒监听器
                        try {
                            // Any throwable from the listener is caught and ignored, so one
                            // failing tick does not end the thread.
                            listener.onTick(PeriodicTimer.this, PeriodicTimer.this.args);
                        } catch (Throwable ignore) {
                        }

                        // 判断是否循环，非循环状态到期后自动停止
                        if (!repeating) stop();
                    }

                    // 记录当前时间，为下次计时作准备，以免发生误差累积
                    lastTime = currentTime;

                    // 睡眠
                    try {
                        // The thread is not interrupted by stop, so after stop it still finishes
                        // this sleep before it reads running again and exits.
                        Thread.sleep(interval);
                    } catch (Throwable ignore) {
                    }
                }
            }
        });
        thread.start();
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // 停止
            stop();
        } catch (Throwable t) {
        }

        // Any error from stop is ignored so that super.finalize still runs.
        super.finalize();
    }

    // 停止
    public void stop() {
        running = false;
        // Clearing these references does not wait for the thread; a callback already under way
        // still finishes.
        thread = null;
        listener = null;
        args = null;
    }

    // 定时监听接口
    public interface TimerListener {
        // 到时触发，并传递先前设置的参数
        void onTick(PeriodicTimer timer, Object[] args);
    }
}
