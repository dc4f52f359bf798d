/*
 * Builds a report event that carries a caller-given code and a context string joining headers and
 * others; for example, headers "a" and others "b" give "headers = a,others = b". The factory then
 * attaches network info and records the foreground state. It reads that state from the app watcher
 * in the main process and from PushClient in other processes.
 */
package com.qiyukf.nimlib.report.extension;

import com.qiyukf.nimlib.SdkState;
import com.qiyukf.nimlib.app.AppForegroundWatcherCompat;
import com.qiyukf.nimlib.push.PushClient;
import com.qiyukf.nimlib.report.type.HeadersType;

public final class HeadersEventExtension extends ReportEventExtension {
    private HeadersEventExtension(HeadersType headersType, String target, int code, String headers, String others, String description) {
        setOperationType(Integer.valueOf(headersType.getValue()));
        setTarget(target);
        // setCode takes an Integer, so the int is boxed here. Code is the one field in this event
        // that is not fixed at zero.
        setCode(Integer.valueOf(code));
        setContext("headers = " + headers + ",others = " + others);
        setDescription(description);
    }

    public static HeadersEventExtension create(HeadersType headersType, String target, int code, String headers, String others, String description) {
        HeadersEventExtension headersEventExtension = new HeadersEventExtension(headersType, target, code, headers, others, description);
        headersEventExtension.attachCurrentNetworkInfo();
        if (SdkState.isMainProcess()) {
            headersEventExtension.setForeground(AppForegroundWatcherCompat.isForeground());
        } else {
            headersEventExtension.setForeground(PushClient.getInstance().isForeground());
        }
        return headersEventExtension;
    }
}
