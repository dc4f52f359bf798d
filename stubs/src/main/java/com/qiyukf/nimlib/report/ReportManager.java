// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.report;

import com.qiyukf.nimlib.report.model.DatabaseTraceEventModel;

import java.util.ArrayList;
import java.util.List;

/** Collects finished event models until they are taken for upload. */
public final class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    private final List<Object> finished = new ArrayList<>();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /** Starts timing one database call. */
    public DatabaseTraceEventModel startTrace(String dbName) {
        DatabaseTraceEventModel model = new DatabaseTraceEventModel();
        model.setDatabase(dbName);
        return model;
    }

    public void endTrace(DatabaseTraceEventModel model, boolean encrypted) {
        if (model == null) {
            return;
        }
        model.stop();
        model.setExtra(encrypted ? "encrypted" : "plain");
        synchronized (finished) {
            finished.add(model);
        }
    }

    public List<Object> takeFinished() {
        synchronized (finished) {
            List<Object> copy = new ArrayList<>(finished);
            finished.clear();
            return copy;
        }
    }
}
