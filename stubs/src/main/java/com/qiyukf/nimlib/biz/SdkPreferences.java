// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiyukf.nimlib.NimCore;

public final class SdkPreferences {
    private SdkPreferences() {
    }

    /** The SDK's preferences, or null before the SDK has a context. */
    public static SharedPreferences getSharedPreferences() {
        Context context = NimCore.getContext();
        return context == null ? null : context.getSharedPreferences("sdk_prefs", Context.MODE_PRIVATE);
    }
}
