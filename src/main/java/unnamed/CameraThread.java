/*
 * Lazily created shared holder of one background HandlerThread that runs posted Runnables, kept
 * alive by a reference count. postWithAcquire raises the count and posts, starting the thread on
 * first use. release lowers the count and quits the thread when it reaches zero. Every method
 * synchronizes on lock, so the count, thread and handler change together.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public class CameraThread {
    public static CameraThread instance;
    public Handler handler;
    public int refCount = 0;
    public final Object lock = new Object();
    public HandlerThread thread;

    public static synchronized CameraThread getInstance() {
        if (instance == null) {
            instance = new CameraThread();
        }
        return instance;
    }

    public final void startThread() {
        synchronized (lock) {
            if (handler == null) {
                // Starting requires a holder, so a plain post while the thread is stopped and the
                // count is zero throws here.
                if (refCount <= 0) {
                    throw new IllegalStateException("CameraThread is not open");
                }
                thread = new HandlerThread("CameraThread");
                thread.start();

                handler = new Handler(thread.getLooper());
            }
        }
    }

    public void release() {
        synchronized (lock) {
            refCount--;
            if (refCount == 0) {
                stopThread();
            }
        }
    }

    public void post(Runnable runnable) {
        synchronized (lock) {
            startThread();
            handler.post(runnable);
        }
    }

    public void postWithAcquire(Runnable runnable) {
        synchronized (lock) {
            refCount++;
            post(runnable);
        }
    }

    public final void stopThread() {
        synchronized (lock) {
            thread.quit();
            thread = null;
            handler = null;
        }
    }
}
