/*
 * Hands out Android Handlers: a lazily cached main-thread handler, fresh main-thread handlers on
 * demand, and handlers bound to named background HandlerThreads. A lazily created singleton starts
 * one thread per name and keeps them in a map guarded by the map's own lock.
 */
package com.qiyukf.nimlib.thread;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public final class HandlerManager {

    private static HandlerManager instance;

    private static Handler mainHandler;

    private final HashMap<String, HandlerThread> threads = new HashMap<>();

    private HandlerManager() {
    }

    /**
     * The handler is created on the first call and reused afterwards; the null check is not
     * synchronized, and only the first call's context is used.
     */
    public static Handler getMainHandler(Context context) {
        if (mainHandler == null) {
            if (context != null) {
                mainHandler = new Handler(context.getMainLooper());
            } else {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }

        return mainHandler;
    }

    /**
     * Unlike getMainHandler, this returns a new Handler on every call.
     */
    public static Handler createMainHandler(Context context) {
        if (context != null) {
            return new Handler(context.getMainLooper());
        } else {
            return new Handler(Looper.getMainLooper());
        }
    }

    private HandlerThread getOrCreateThread(String name) {
        synchronized (threads) {
            HandlerThread thread = threads.get(name);
            // drop a cached thread whose looper is gone
            if (thread != null && thread.getLooper() == null) {
                threads.remove(name);
                thread = null;
            }
            if (thread == null) {
                // An empty or null name gets the thread name NIM-HT-DEFAULT, but the map key stays
                // the name as passed, so getHandler("") and getDefaultHandler use separate
                // threads.
                thread = new HandlerThread("NIM-HT-" + (TextUtils.isEmpty(name) ? "DEFAULT" : name));
                thread.start();
                threads.put(name, thread);
            }

            return thread;
        }
    }

    public static synchronized HandlerManager getInstance() {
        if (instance == null) {
            instance = new HandlerManager();
        }

        return instance;
    }

    public final Handler getDefaultHandler() {
        return getHandler("DEFAULT");
    }

    public final Handler getMiscHandler() {
        return getHandler("MISC");
    }

    public final Handler getHandler(String name) {
        HandlerThread thread = getOrCreateThread(name);
        // Each call makes a new Handler, but all of them share the named thread's looper;
        // getLooper waits until a just-started thread has prepared it.
        return new Handler(thread.getLooper());
    }

}
