/*
 * Builds a report event about an LbsAddress: the operation type comes from LbsType, the target is
 * the address's toString, the code is zero and no context is set. The factory adds network info
 * and foreground state, read from the app watcher in the main process and from PushClient in other
 * processes.
 */
package com.qiyukf.nimlib.report.extension;

import com.qiyukf.nimlib.SdkState;
import com.qiyukf.nimlib.app.AppForegroundWatcherCompat;
import com.qiyukf.nimlib.push.PushClient;
import com.qiyukf.nimlib.push.net.lbs.LbsAddress;
import com.qiyukf.nimlib.report.type.LbsType;

public final class LbsEventExtension extends ReportEventExtension {
    private LbsEventExtension(LbsType lbsType, LbsAddress lbsAddress, String description) {
        setOperationType(Integer.valueOf(lbsType.getValue()));
        // A null lbsAddress throws here, so callers must pass one.
        setTarget(lbsAddress.toString());
        setCode(0);
        setDescription(description);
    }

    public static LbsEventExtension create(LbsType lbsType, LbsAddress lbsAddress, String description) {
        LbsEventExtension lbsEventExtension = new LbsEventExtension(lbsType, lbsAddress, description);
        lbsEventExtension.attachCurrentNetworkInfo();
        if (SdkState.isMainProcess()) {
            lbsEventExtension.setForeground(AppForegroundWatcherCompat.isForeground());
        } else {
            lbsEventExtension.setForeground(PushClient.getInstance().isForeground());
        }
        return lbsEventExtension;
    }
}
