/*
 * Turns a native ANR signal into a Java report. initialize hands a trace path to native code on
 * the main thread. Native code then calls onANRSignal when a possible ANR signal arrives and
 * onAnrTraceDumped once the trace is written. The signal is confirmed by an overdue head message
 * on the main queue or by polling the system's process error states. The handler fires only after
 * both confirmation and dump, in either order. The flags and handler are static, so all instances
 * share them.
 */
package com.aliyun.emas.apm.crash.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.os.SystemClock;

import com.aliyun.emas.apm.crash.internal.CrashAnalysisAnrHandler;
import com.aliyun.emas.apm.crash.internal.Logger;
import com.aliyun.emas.apm.lifecycle.AppLifecycleSubject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApmNativeAnr {
    private static final String ANR_JUDGE_THREAD_NAME = "ANR-Judge-Thread";
    private static final String ANR_CHECK_STATE_THREAD_NAME = "Check-ANR-Check-State-Thread";

    /**
     * Error-state polling runs at most 30 checks spaced 500 ms apart, about 15 seconds in all.
     */
    private static final int CHECK_ERROR_STATE_COUNT = 30;
    private static final int CHECK_ANR_STATE_INTERVAL = 500;
    private static final int ANR_JUDGE_MAX_TIME = 15 * 1000;
    /**
     * These are negative because they are compared with a message's due time minus now. A head
     * message must be more than 4 s overdue in the foreground, or 10 s in the background, to count
     * as a block.
     */
    private static final long FOREGROUND_MSG_THRESHOLD = -4000;
    private static final long BACKGROUND_MSG_THRESHOLD = -10000;

    private static final boolean LIB_ANR_LOADED;
    private static String sAnrTracePath;
    private static CrashAnalysisAnrHandler anrHandler;
    /**
     * These flags are volatile because the main thread, the judge and check threads, and the
     * native callbacks all write them.
     */
    private static volatile boolean anrDetected;
    private static volatile boolean anrPrinted;

    static {
        boolean libLoaded = false;
        try {
            System.loadLibrary("crashlytics-anr");
            libLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            libLoaded = false;
        }
        LIB_ANR_LOADED = libLoaded;
    }

    private static Context context;
    private AtomicBoolean inited = new AtomicBoolean(false);

    public ApmNativeAnr(Context context) {
        ApmNativeAnr.context = context.getApplicationContext();
    }

    private native void initSignal(String tracePath, String connectSocket);

    private native void setAnrTracePath(String tracePath);

    /**
     * Walks the list in order. A not-responding entry for another uid ends the walk with false, so
     * this process is confirmed only if its own entry comes before any such entry.
     */
    private static boolean checkAnrState() {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.ProcessErrorStateInfo> processesInErrorState = activityManager.getProcessesInErrorState();
            if (processesInErrorState == null) {
                return false;
            }

            for (ActivityManager.ProcessErrorStateInfo error : processesInErrorState) {
                // check if other apps maybe received ANR SIGNAL
                if (error.uid != Process.myUid() && error.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    Logger.getLogger().i("maybe received other apps ANR signal");
                    return false;
                }

                if (error.pid == Process.myPid() && error.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    public boolean initialize(final String tracePath) {
        if (!LIB_ANR_LOADED) {
            return false;
        }

        // Work is posted to the main thread, so a true result only means it was queued. The first
        // run installs the signal handler, and later runs only retarget the trace path. Both flags
        // are cleared so a new session starts with no half-reported ANR.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sAnrTracePath = tracePath;
                if (inited.compareAndSet(false,true)) {
                    initSignal(tracePath,"");
                } else {
                    setAnrTracePath(tracePath);
                }
                anrDetected = false;
                anrPrinted = false;
            }
        });
        return true;
    }

    public void setAndHandler(CrashAnalysisAnrHandler crashAnrHandler) {
        anrHandler = crashAnrHandler;
    }

    /**
     * Stops at the first confirmed ANR, when the check limit is reached, or when the sleep throws.
     */
    private static void checkAnrStateCycle() {
        // Limit the check of abnormal anr signals
        int checkCount = 0;
        while (checkCount < CHECK_ERROR_STATE_COUNT) {
            checkCount++;
            try {
                if (checkAnrState()) {
                    anrDetected = true;
                    handleAnr();
                    break;
                }
                Thread.sleep(CHECK_ANR_STATE_INTERVAL);
            } catch (Throwable e) {
                break;
            }
        }
    }

    /**
     * Synchronized so the confirmation and dump paths, which run on different threads, cannot both
     * see the flags set and report twice.
     */
    private static synchronized void handleAnr() {
        // report only once both the anr and its trace are in, then wait for fresh events
        if (ApmNativeAnr.anrDetected && ApmNativeAnr.anrPrinted) {
            ApmNativeAnr.anrDetected = false;
            ApmNativeAnr.anrPrinted = false;
            if (ApmNativeAnr.anrHandler != null) {
                ApmNativeAnr.anrHandler.onArnDetected(sAnrTracePath);
            }
        }
    }

    private static boolean isMainThreadBlocked() {
        // a head message of the main queue that is long overdue means the main thread is stuck
        try {
            Looper mainLooper = Looper.getMainLooper();
            MessageQueue queue = mainLooper.getQueue();
            // The queue's private head message is read by reflection. If that fails, the main
            // thread is treated as not blocked.
            Field field = queue.getClass().getDeclaredField("mMessages");
            field.setAccessible(true);
            Message msg = (Message) field.get(queue);
            if (msg != null) {
                long when = msg.getWhen();
                if (when == 0) {
                    return false;
                }

                long now = SystemClock.uptimeMillis();
                // Example: in the foreground, a head message due at uptime 10000 with now at 15000
                // gives diff -5000, below -4000, so the thread counts as blocked. With now at
                // 13000, diff is -3000 and it does not.
                long diff = when - now;
                long threshold = AppLifecycleSubject.getInstance().isBackground() ? BACKGROUND_MSG_THRESHOLD : FOREGROUND_MSG_THRESHOLD;
                if (diff < threshold) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    private static void judgeRealAnr() {
        if (isMainThreadBlocked()) {
            anrDetected = true;
            handleAnr();
        } else {
            // With no overdue message the ANR may still be real, so polling runs on its own thread
            // and this call returns at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkAnrStateCycle();
                }
            }, ANR_CHECK_STATE_THREAD_NAME).start();
        }
    }

    /**
     * native method called, indicates you maybe received ANR Signal
     */
    private static void onANRSignal() {
        // Holds the native caller until judgeRealAnr returns or 15 s pass. The latch is released
        // after the fast check or once the polling thread starts, not when polling ends.
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                judgeRealAnr();
                latch.countDown();
            }
        }, ANR_JUDGE_THREAD_NAME).start();

        try {
            latch.await(ANR_JUDGE_MAX_TIME, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            //ignore
        }
    }

    /**
     * native method called, indicates anr trace has dumped
     */
    private static void onAnrTraceDumped() {
        // If the dump arrives after confirmation, this call reports. If it arrives first, the
        // later confirmation reports instead.
        anrPrinted = true;
        handleAnr();
    }

}
