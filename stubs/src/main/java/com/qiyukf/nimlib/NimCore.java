// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib;

import android.content.Context;

import com.qiyukf.nimlib.sdk.SdkStrings;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;

import java.io.File;

/** State of the SDK after init: context, app key, options and the logged-in account. */
public final class NimCore {
    private static Context context;
    private static String appKey;
    private static SDKOptions options;
    private static String account;
    private static final SdkStrings strings = new SdkStrings();

    private NimCore() {
    }

    public static void init(Context appContext, String key, SDKOptions sdkOptions) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        appKey = key;
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    /** The options given at init; defaults before init. */
    public static SDKOptions getOptions() {
        if (options == null) {
            options = new SDKOptions();
        }
        return options;
    }

    public static ServerAddresses getServerAddresses() {
        return getOptions().serverConfig;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return getOptions().userInfoProvider;
    }

    public static boolean isLogEnabled() {
        return getOptions().logEnabled;
    }

    /** Folder for the SDK's data: the option's folder, else files/<app key> of the app. */
    public static String getDataRootPath() {
        if (getOptions().sdkStorageRootPath != null) {
            return getOptions().sdkStorageRootPath;
        }
        return context == null ? null : new File(context.getFilesDir(), String.valueOf(appKey)).getAbsolutePath();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String loggedIn) {
        account = loggedIn;
    }

    public static SdkStrings getStrings() {
        return strings;
    }
}
