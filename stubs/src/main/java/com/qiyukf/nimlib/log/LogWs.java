// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.log;

import java.util.ArrayList;
import java.util.List;

/** Mirrors log lines to registered sinks (a debug socket in the SDK). */
public final class LogWs {
    public interface Sink {
        void onLog(String line);
    }

    private static final List<Sink> sinks = new ArrayList<>();

    public static synchronized void addSink(Sink sink) {
        sinks.add(sink);
    }

    public static synchronized void sendLog(String line) {
        for (Sink sink : sinks) {
            sink.onLog(line);
        }
    }
}
