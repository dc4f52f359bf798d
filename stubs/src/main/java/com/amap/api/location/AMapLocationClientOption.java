// Stand-in for the AMap location SDK's AMapLocationClientOption (location SDK, not served).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean needAddress = true;
    private long interval = 2000L;

    public AMapLocationMode getLocationMode() { return locationMode; }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { locationMode = mode; return this; }

    public boolean isOnceLocation() { return onceLocation; }

    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }

    public boolean isNeedAddress() { return needAddress; }

    /**
     * The value is only stored here and no address is ever looked up, whereas the AMap SDK returns
     * address details when it is set.
     */
    public AMapLocationClientOption setNeedAddress(boolean need) { needAddress = need; return this; }

    public long getInterval() { return interval; }

    public AMapLocationClientOption setInterval(long millis) { interval = millis; return this; }
}
