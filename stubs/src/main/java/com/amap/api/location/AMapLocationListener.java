// Stand-in for the AMap location SDK's listener type (location SDK, not served).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
