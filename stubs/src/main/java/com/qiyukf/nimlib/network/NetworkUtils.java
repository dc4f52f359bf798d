// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.network;

import android.content.Context;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.qiyukf.nimlib.util.NetworkUtils.isNetworkAvailable(context);
    }
}
