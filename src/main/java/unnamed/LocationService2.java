/*
 * Combines a GPS provider and a network provider behind one LocationSource, registering every
 * location listener with both and keeping its own list for heading and country-code callbacks.
 * start initialises both clients and, when a context exists, attaches an orientation sensor whose
 * heading changes fan out to the listeners. Country-code lookups use Mapbox reverse geocoding and
 * are throttled by static state: one request in flight at a time, and at most five until
 * resetRequestCount. CountryCodeCallback clears the in-flight flag. One shared instance is built
 * lazily through LocationServiceFactory.
 */
package unnamed;

import kotlin.Lazy;

import androidx.annotation.NonNull;

import com.zenlenix.bean.CommonLatLng;
import com.zenlenix.log.LogUtil;
import com.torrelin.map.bean.OnlineBus;
import com.torrelin.map.utils.MapUtil;
import com.mapbox.api.geocoding.v5.MapboxGeocoding;
import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LocationService2 implements LocationSource {

    public static final Companion Companion = new Companion(null);
    /**
     * Synchronized lazy holder: getInstance returns the same LocationService2 on every call, built
     * on first access by LocationServiceFactory.
     */
    public static final Lazy instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,LocationServiceFactory.INSTANCE);
    public final LocationService gpsProvider = new LocationService();
    public final NetworkLocationProvider networkProvider = new NetworkLocationProvider();

    public List<LocationCallback> listeners = new ArrayList<>();
    // 获取GEO地址节流
    public static boolean isRequestGeoAddress = false;
    /**
     * Counts lookups actually sent. Like the in-flight flag above it is static, so the cap of five
     * is shared by all instances and only resetRequestCount lowers it.
     */
    public static int requestCount = 0;

    public OrientationSensor orientationSensor;


    public LocationService2() {

    }

    public LocationService2(DefaultConstructorMarker marker) {
        this();
    }

    public static List<LocationCallback> getListeners(LocationService2 service) {
        return service.listeners;
    }

    public static void setRequestingGeoAddress(boolean requesting) {
        isRequestGeoAddress = requesting;
    }

    /**
     * 根据朝向返回角度值
     */
    public float getHeading() {
        // Returns 0 when start created no sensor or release removed it, and when the sensor
        // reports no scale info.
        if (orientationSensor == null) return 0f;
        var scaleInfo = orientationSensor.getScaleInfo();
        if (scaleInfo == null) return 0f;
        return ((Number) scaleInfo.getValue()).floatValue();
    }

    @Override
    public void addOnLocationChangedListener(@NonNull LocationCallback listener) {
        listeners.add(listener);
        gpsProvider.addOnLocationChangedListener(listener);
        networkProvider.addOnLocationChangedListener(listener);
    }

    public void start() {
        gpsProvider.initLocationClient();
        networkProvider.initLocationClient();
        // The sensor is created once, and repeated start calls reuse it until release nulls it.
        // Without a context no sensor exists and getHeading stays at 0.
        if (orientationSensor == null) {
            var context = FeatureFlags.INSTANCE.getContext();
            if (context != null) {
                orientationSensor = new OrientationSensor(context);
                orientationSensor.addCameraListener(new OnCameraChangeListener() {
                    @Override
                    public void onCameraMoveReason(int i) {
                    }

                    @Override
                    public void onCameraChanged(float heading, float tilt, float zoom) {
                        for (var item : listeners) {
                            item.onHeadingChanged(heading);
                        }
                    }
                }, true, 3);
            }
        }

    }

    public final void ensureLocating() {
        if (!isLocating()) {
            resumeLocating();
        }
    }

    public final void ensureStopped() {
        gpsProvider.stopLocation();
        networkProvider.stopLocation();
    }

    /**
     * True only when both providers report locating, so ensureLocating and startLocating act if
     * either one is stopped.
     */
    public boolean isLocating() {
        return gpsProvider.isLocating() && networkProvider.isLocating();
    }

    public void startLocating() {
        if (!isLocating()) {
            // Both providers are restarted even if one of them was already running.
            gpsProvider.restartLocation();
            networkProvider.restartLocation();
        }
    }

    public void stopLocating() {
        gpsProvider.stopLocation();
        networkProvider.stopLocation();
    }

    public void resumeLocating() {
        gpsProvider.startLocation();
        networkProvider.startLocation();
    }


    @Override
    public void removeOnLocationChangedListener(@NonNull LocationCallback listener) {
        listeners.remove(listener);
        gpsProvider.removeOnLocationChangedListener(listener);
        networkProvider.removeOnLocationChangedListener(listener);
    }


    public final void requestGeoAddressAt(@NonNull CommonLatLng point) {
        requestCountryCode(point.getLat(), point.getLng());
    }


    /**
     * 请求经纬度所在的国家代码，最多请求5次（可通过resetRequestCount重置）
     * @param lat 纬度
     * @param lng 经度
     */
    public final void requestCountryCode(double lat,double lng) {
        LogUtil.errorWithTag("LocationService", "getGeoAddress lat=" + lat+",lng=" + lng + ",isRequestGeoAddress="+isRequestGeoAddress);
        var last = FeatureFlags.INSTANCE.getLocation();
        // true 表示当前请求的经纬度是手机经纬度
        boolean isGpsLocation = last.getLat() == lat && last.getLng() == lng;

        var context = FeatureFlags.INSTANCE.getContext();
        // When offline, an OnlineBus(true) event is sent and neither the flag nor the counter
        // changes. With a null context the network check is skipped.
        if (context != null && !MapUtil.INSTANCE.isNetworkConnected(context)) {
            EventBus2.Companion.getInstance().sendEvent(new OnlineBus(true));
            return;
        }

        // Calls arriving while a lookup is in flight are dropped, not queued.
        if (isRequestGeoAddress) {
            return;
        }
        // Once five requests have been sent, every call returns here until resetRequestCount; for
        // example, a sixth call with count 5 is ignored.
        if (requestCount >= 5) {
            return;
        }

        // Set before enqueueing; CountryCodeCallback clears it on both success and failure.
        isRequestGeoAddress = true;
        requestCount++;

        LogUtil.errorWithTag("LocationService", "真正请求次数：" + requestCount);

        var point = Point.fromLngLat(lng, lat);
        var reverseGeocoding = MapboxGeocoding.builder()
                .accessToken("YOUR_MAPBOX_ACCESS_TOKEN")
                .query(point)
                .geocodingTypes("country")
                .build();

        // The callback receives this service so it can reach its listener list.
        reverseGeocoding.enqueueCall(new CountryCodeCallback(isGpsLocation, lat, lng, this) );
    } 


    // 重置请求次数
    public final void resetRequestCount() {
        LogUtil.infoWithTag("LocationService", "resetRequestCount");
        requestCount = 0;
    }

    public final void release() {
        if (orientationSensor != null) {
            orientationSensor.destroy();
        }
        // Nulling the field lets a later start build a fresh sensor.
        orientationSensor = null;
    }


    public static LocationService2 getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final LocationService2 getInstance() {
           return (LocationService2) instance.getValue();
        }
    }
}
