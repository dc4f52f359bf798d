/*
 * Builds the report extension for a long-connection event. The private constructor copies the
 * network type's integer value, the address's string form, the code and the message. The static
 * factory then attaches the current network info and the app's foreground state.
 */
package com.qiyukf.nimlib.report.extension;

import com.qiyukf.nimlib.ProcessUtil;
import com.qiyukf.nimlib.app.AppForegroundWatcherCompat;
import com.qiyukf.nimlib.push.PushClient;
import com.qiyukf.nimlib.push.net.lbs.LbsAddress;
import com.qiyukf.nimlib.report.constant.NetworkType;

/**
 * 长连接事件
 */
public final class LinkEventExtension extends ReportEventExtension {

    /**
     * Both networkInfo and address are dereferenced directly, so passing null for either throws a
     * NullPointerException.
     */
    private LinkEventExtension(NetworkType networkInfo, LbsAddress address, int code, String message) {
        setNetworkType(Integer.valueOf(networkInfo.getValue()));
        setAddress(address.toString());
        setCode(Integer.valueOf(code));
        setMessage(message);
    }

    public static LinkEventExtension create(NetworkType networkInfo, LbsAddress address, int code, String message) {
        LinkEventExtension extension = new LinkEventExtension(networkInfo, address, code, message);
        extension.attachCurrentNetworkInfo();
        // The foreground state comes from the watcher in the main process, otherwise from the push client
        if (ProcessUtil.isMainProcess()) {
            extension.setForeground(AppForegroundWatcherCompat.isForeground());
        } else {
            extension.setForeground(PushClient.getInstance().isAppForeground());
        }
        return extension;
    }
}
