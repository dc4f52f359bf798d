// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomization;
import com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;

/** Options given to the SDK at init. */
public class SDKOptions {
    public boolean consoleLogEnabled;
    public boolean logEnabled = true;
    public boolean isOpenMoreLog;
    public String sdkStorageRootPath;
    public ServerAddresses serverConfig;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public MessageNotifierCustomization messageNotifierCustomization;
    public UserInfoProvider userInfoProvider;
    public CaptureDeviceInfoConfig captureDeviceInfoConfig;
}
