/*
 * Keeps a process-wide set of AI listeners and passes model-call and stream-call results on to
 * them. Each notify method logs the result on the caller's thread, then hands the dispatch to
 * BackgroundExecutor, so listeners run off the caller's thread and after notify has returned.
 */
package com.qiyukf.nimlib.ai;

import com.qiyukf.nimlib.executor.BackgroundExecutor;
import com.qiyukf.nimlib.log.core.base.Logger2;
import com.qiyukf.nimlib.sdk.ai.NIMAIListener;
import com.qiyukf.nimlib.sdk.ai.result.NIMAIModelCallResult;
import com.qiyukf.nimlib.sdk.ai.result.NIMAIModelStreamCallResult;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AINotificationCenter {
    /**
     * In this copy-on-write set, adding a listener twice returns false and keeps one entry. Each
     * dispatch loop walks a snapshot, so adds or removes made during a pass take effect on the
     * next one.
     */
    private static final CopyOnWriteArraySet<NIMAIListener> listeners = new CopyOnWriteArraySet<>();

    public static boolean addListener(NIMAIListener listener) {
        return listeners.add(listener);
    }

    public static boolean removeListener(NIMAIListener listener) {
        return listeners.remove(listener);
    }

    public static void notifyModelCall(NIMAIModelCallResult result) {
        Logger2.d("NIMAINotificationCenter", "onProxyAIModelCall, result: ".concat(String.valueOf(result)));
        BackgroundExecutor.execute(() -> {
            dispatchModelCall(result);
        });
    }

    public static void notifyModelStreamCall(NIMAIModelStreamCallResult result) {
        Logger2.d("NIMAINotificationCenter", "onProxyAIModelStreamCall, result: ".concat(String.valueOf(result)));
        BackgroundExecutor.execute(() -> {
            dispatchModelStreamCall(result);
        });
    }

    private static void dispatchModelCall(NIMAIModelCallResult result) {
        // A listener that throws ends this loop for the listeners after it.
        Iterator<NIMAIListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onProxyAIModelCall(result);
        }
    }

    private static void dispatchModelStreamCall(NIMAIModelStreamCallResult result) {
        Iterator<NIMAIListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onProxyAIModelStreamCall(result);
        }
    }
}
