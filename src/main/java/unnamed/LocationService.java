/*
 * Wraps the AMap location client and publishes each accepted fix to shared location info and to
 * registered callbacks. The client, its option, the last location and the listener list are
 * static, so every instance shares them. initLocationClient creates and starts the client, and the
 * client's callback goes through handleLocationChange. Invalid fixes there only switch the
 * location mode, while valid ones go to updateLocation. updateLocation persists coordinates,
 * converts some of them, fills FeatureFlags' location info and notifies listeners. stopLocation
 * destroys the client, so the next startLocation builds a new one.
 */
package unnamed;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.zenlenix.bean.CommonLatLng;
import com.zenlenix.log.LogUtil;
import com.torrelin.map.utils.MapUtil;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LocationService implements LocationSource {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Null before the first start and again after stopLocation; startLocation checks this value to
     * decide whether to rebuild.
     */
    public static AMapLocationClient locationClient = null;
    public static AMapLocationClientOption clientOption = null;
    /**
     * The same object that updateLocation may convert in place, so listeners read the converted
     * coordinates.
     */
    public static AMapLocation lastLocation;
    /**
     * Per-instance and starting at 0.0, so an instance persists its first fix unless that fix is
     * at exactly 0.0.
     */
    public double lastLatitude;
    public double lastLongitude;
    /**
     * Loaded lazily from preferences the first time a city arrives.
     */
    public String lastCity;

    /**
     * Shared by all instances. Adding one callback twice makes it fire twice, and remove drops one
     * occurrence.
     */
    public static final List<LocationCallback> listeners = new ArrayList<>();

    @Override
    public void addOnLocationChangedListener(LocationCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        listeners.add(listener);
    }

    /**
     * Overwrites the location's own latitude and longitude with the result of gcj02ToWgs84.
     */
    public final void applyCoordinateOffset(AMapLocation location) {
        CommonLatLng wgs84 = CoordinateTransform.INSTANCE.gcj02ToWgs84(location.getLatitude(), location.getLongitude());
        location.setLatitude(wgs84.getLat());
        location.setLongitude(wgs84.getLng());
    }

    /**
     * Builds and starts a client only when none exists. Later calls just log the device id and
     * reseed the location. Exceptions are logged, not thrown.
     */
    public void initLocationClient() {
        try {
            if (locationClient == null) {
                locationClient = new AMapLocationClient(FeatureFlags.INSTANCE.getContext());

                // Replaces any option a switch method stored earlier, so a mode set while no
                // client existed is lost here.
                clientOption = new AMapLocationClientOption();
                clientOption.setOnceLocation(false);
                clientOption.setNeedAddress(true);
                if (FeatureFlags.INSTANCE.useLongInterval()) {
                    // The flag picks an update interval of 3000 instead of 2000.
                    clientOption.setInterval(3000L);
                } else {
                    clientOption.setInterval(2000L);
                }

                locationClient.setLocationOption(clientOption);

                AMapLocationClient client = locationClient;
                // Each fix is routed to the static handler together with this instance.
                client.setLocationListener((location) -> handleLocationChange(LocationService.this, location));

                client.startLocation();
            }

            LogUtil.infoWithTag("BDLocationService", "deviceId=" + AMapLocationClient.getDeviceId(FeatureFlags.INSTANCE.getContext()));

            // 先用缓存坐标或上次已知位置赋初值
            updateLocation(null);
        } catch (Exception e) {
            LogUtil.errorWithTag("BDLocationService", "开启定位出错:" + e.getMessage());
        }
    }

    /**
     * There are three cases: no client means a full init, a stopped client is restarted, and a
     * running client is left alone.
     */
    public void startLocation() {
        LogUtil.errorWithTag("BDLocationService", "开始定位");
        if (locationClient == null) {
            initLocationClient();
        } else if (!locationClient.isStarted()) {
            locationClient.startLocation();
        }
    }

    public void stopLocation() {
        LogUtil.errorWithTag("BDLocationService", "停止定位");
        // A client that exists but is not started is neither destroyed nor nulled.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    public void restartLocation() {
        // Stopping nulls a running client, so the start that follows goes through
        // initLocationClient with a fresh option.
        stopLocation();
        startLocation();
    }

    @Override
    public void removeOnLocationChangedListener(LocationCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        listeners.remove(listener);
    }

    public boolean isLocating() {
        return locationClient != null && locationClient.isStarted() ;
    }

    /**
     * With a fix, isLastLocation is false. With null, the saved coordinates are used, or the
     * client's last known location when either saved value is exactly 0.0. The method returns
     * silently when neither exists.
     */
    public final void updateLocation(AMapLocation location) {
        boolean isLastLocation;
        AMapLocation newLocation = location;
        if (newLocation == null) {
            double lat = PreferenceStore.Companion.getInstance().getDouble("key_last_location_lat", 0.0);
            double lng = PreferenceStore.Companion.getInstance().getDouble("key_last_location_lng", 0.0);
            if (lat == 0.0 || lng == 0.0) {

                AMapLocationClient aMapLocationClient = locationClient;
                newLocation = aMapLocationClient != null ? aMapLocationClient.getLastKnownLocation() : null;

                if(newLocation == null){
                    return;
                }
            } else {
                // The synthetic location carries only latitude and longitude, taken from
                // preferences.
                AMapLocation aMapLocation = new AMapLocation("");
                aMapLocation.setLatitude(lat);
                aMapLocation.setLongitude(lng);
                newLocation = aMapLocation;
            }
            isLastLocation = true;
        } else {
            isLastLocation = false;
        }
        lastLocation = newLocation;

        // 坐标变化时保存到本地
        if(this.lastLatitude != newLocation.getLatitude() || this.lastLongitude != newLocation.getLongitude()) {
            this.lastLatitude = newLocation.getLatitude();
            this.lastLongitude = newLocation.getLongitude();

            PreferenceStore.Companion.getInstance().putDouble("key_last_location_lat", newLocation.getLatitude());
            PreferenceStore.Companion.getInstance().putDouble("key_last_location_lng", newLocation.getLongitude());
        }

        String country = newLocation.getCountry();
        // An empty country falls back to MapUtil's country code.
        if (country.length() == 0) {
            country = MapUtil.INSTANCE.getCountryCode();
        }

        // 国内坐标需做偏移转换
        if (Intrinsics.areEqual(country, "中国") || "China".equalsIgnoreCase(country) || Intrinsics.areEqual(country, "CN")) {
            applyCoordinateOffset(newLocation);
        }
        // Only fixes with accuracy below 70 update the shared location info. Listeners are
        // notified regardless.
        if (newLocation.getAccuracy() < 70.0f) {
            FeatureFlags.INSTANCE.getLocationInfo().setAccuracy(newLocation.getAccuracy());
            FeatureFlags.INSTANCE.getLocationInfo().setAltitude(newLocation.getAltitude());
            FeatureFlags.INSTANCE.getLocationInfo().setLat(newLocation.getLatitude());
            FeatureFlags.INSTANCE.getLocationInfo().setLng(newLocation.getLongitude());
            FeatureFlags.INSTANCE.getLocationInfo().setLastLocation(isLastLocation);
            Context context = FeatureFlags.INSTANCE.getContext();

            // The city is recorded only when a context exists and the network is available.
            if (context != null && NetworkUtil.INSTANCE.isNetworkAvailable(context)) {
                String addressStr = newLocation.getCity();
                if (addressStr != null) {
                    FeatureFlags.INSTANCE.getLocationInfo().setCity(addressStr);
                    if (lastCity == null) {
                        lastCity = PreferenceStore.Companion.getInstance().getString("key_cur_city", null);
                    }

                    // Preferences are written only when the city changes. For example, going from
                    // "A" to "B" stores "B", while a repeated "B" writes nothing.
                    if (!Intrinsics.areEqual(lastCity, addressStr)){
                        lastCity = addressStr;
                        PreferenceStore.Companion.getInstance().putString("key_cur_city", addressStr);
                    }
                }
            }
        }

       notifyListeners();
    }

    /**
     * Does nothing if the mode is already Hight_Accuracy. Otherwise it stores the mode and, when a
     * client exists, applies the option and stops and restarts the client so the new mode takes
     * effect.
     */
    public final void switchToHighAccuracy() {
        if (clientOption == null || clientOption.getLocationMode() != AMapLocationMode.Hight_Accuracy) {
            LogUtil.errorWithTag("BDLocationService", "switchDefaultLocationMode");
            if (clientOption == null) {
                clientOption = new AMapLocationClientOption();
            }
            AMapLocationClientOption option = clientOption;
            Intrinsics.checkNotNull(option);
            option.setLocationMode(AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(false);
            option.setNeedAddress(true);
            if (locationClient != null) {
                locationClient.setLocationOption(clientOption);
            }
            if (locationClient != null) {
                locationClient.stopLocation();
            }
            if (locationClient != null) {
                locationClient.startLocation();
            }
        }
    }

    /**
     * Mirrors switchToHighAccuracy but selects Device_Sensors, and likewise does nothing when that
     * mode is already set.
     */
    public final void switchToDeviceSensors() {
        if (clientOption == null || clientOption.getLocationMode() != AMapLocationMode.Device_Sensors) {
            LogUtil.errorWithTag("BDLocationService", "switchDeviceLocationMode");
            if (clientOption == null) {
                clientOption = new AMapLocationClientOption();
            }
            AMapLocationClientOption option = clientOption;
            Intrinsics.checkNotNull(option);
            option.setLocationMode(AMapLocationMode.Device_Sensors);
            option.setOnceLocation(false);
            option.setNeedAddress(true);
            if (locationClient != null) {
                locationClient.setLocationOption(clientOption);
            }
            if (locationClient != null) {
                locationClient.stopLocation();
            }
            if (locationClient != null) {
                locationClient.startLocation();
            }
        }
    }

    /**
     * Static so it can be used from the client callback; service is the instance that registered
     * it.
     */
    public static final void handleLocationChange(LocationService service, AMapLocation location) {
        Intrinsics.checkNotNullParameter(service, "this$0");

        AMapLocationClientOption option = clientOption;
        AMapLocationMode locationMode;
        String modeName;
        if (option != null && (locationMode = option.getLocationMode()) != null) {
            modeName = locationMode.name();
        } else {
            modeName = null;
        }
        LogUtil.infoWithTag("BDLocationService", "onLocationChange 纬度:" + location.getLatitude() + ",经度:" + location.getLongitude() + ", 模式:" + modeName + ",错误码:" + location.getErrorCode() + ",类型:" + location.getLocationType() + ",精度:" + location.getAccuracy());
        // A latitude or longitude equal to Double.MIN_VALUE or 0.0 marks the fix as unusable. It
        // is neither stored nor sent to listeners.
        if (location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE || location.getLatitude() == (double) 0.0F || location.getLongitude() == (double) 0.0F) {
            // 定位无效时按网络状态切换定位模式
            Context context = FeatureFlags.INSTANCE.getContext();
            // Without a context the mode stays unchanged. With one, available network selects
            // Hight_Accuracy and no network selects Device_Sensors.
            if (context != null) {
                if (NetworkUtil.INSTANCE.isNetworkAvailable(context)) {
                    service.switchToHighAccuracy();
                } else {
                    service.switchToDeviceSensors();
                }
            }
        } else {
            service.updateLocation(location);
        }

    }

    /**
     * Does nothing until a location exists, then sends latitude, longitude and accuracy to each
     * callback in registration order.
     */
    public final void notifyListeners() {
        AMapLocation location = lastLocation;
        if (location != null) {
            // Callbacks must not add or remove listeners during this loop, because the ArrayList
            // iterator would throw ConcurrentModificationException.
            for (LocationCallback callback : listeners) {
                callback.onLocationChanged(
                        location.getLatitude(),
                        location.getLongitude(),
                        location.getAccuracy());
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
