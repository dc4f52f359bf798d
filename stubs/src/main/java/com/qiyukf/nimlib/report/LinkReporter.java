// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.report;

import android.util.Log;

import com.qiyukf.nimlib.push.net.lbs.LbsAddress;
import com.qiyukf.nimlib.report.constant.NetworkReportInfo;
import com.qiyukf.nimlib.report.constant.ReportSource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Times link attempts from start to result and logs each outcome. */
public final class LinkReporter {
    private static final Map<String, Long> starts = new ConcurrentHashMap<>();

    private LinkReporter() {
    }

    public static void onLinkStart(LbsAddress address, ReportSource source) {
        starts.put(String.valueOf(address), System.currentTimeMillis());
    }

    public static void onLinkResult(LbsAddress address, NetworkReportInfo tag, int code, String report, boolean connected) {
        Long start = starts.remove(String.valueOf(address));
        long took = start == null ? -1 : System.currentTimeMillis() - start;
        Log.i("LinkReport", tag + " " + address + " code=" + code + " connected=" + connected + " took=" + took + "ms " + report);
    }
}
