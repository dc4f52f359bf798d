// Stand-in for the AMap location SDK's AMapLocationClient (location SDK, not served): reports positions
// from Android's LocationManager (GPS in Device_Sensors mode, else the network and GPS providers), or none
// when no provider is there or the location permission is missing.
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Context context;
    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private final LocationListener platformListener = this::deliver;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
        if (started) {
            stopLocation();
            startLocation();
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        // A missing permission or an absent provider is skipped here and the listener hears
        // nothing, whereas the AMap SDK reports such failures to its listener as a location
        // carrying a nonzero error code.
        if (manager == null || !(privacyShown && privacyAgreed)) {
            return;
        }
        started = true;
        for (String provider : providers()) {
            try {
                if (option.isOnceLocation()) {
                    manager.requestSingleUpdate(provider, platformListener, Looper.getMainLooper());
                } else {
                    manager.requestLocationUpdates(provider, option.getInterval(), 0f, platformListener, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // no permission or no such provider: this provider reports nothing
            }
        }
    }

    public void stopLocation() {
        started = false;
        if (manager != null) {
            manager.removeUpdates(platformListener);
        }
    }

    /** A destroyed client stops and drops its listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    @SuppressLint("MissingPermission")
    public AMapLocation getLastKnownLocation() {
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : providers()) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
        return best == null ? null : new AMapLocation(best);
    }

    private List<String> providers() {
        List<String> names = new ArrayList<>();
        List<String> present = manager.getAllProviders();
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors
                && present.contains(LocationManager.NETWORK_PROVIDER)) {
            names.add(LocationManager.NETWORK_PROVIDER);
        }
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                && present.contains(LocationManager.GPS_PROVIDER)) {
            names.add(LocationManager.GPS_PROVIDER);
        }
        return names;
    }

    private void deliver(Location location) {
        if (listener != null) {
            // Each platform fix is only wrapped, so the error code and location type stay zero and
            // the address fields stay empty, unlike the AMap SDK, which fills them in.
            listener.onLocationChanged(new AMapLocation(location));
        }
    }
}
