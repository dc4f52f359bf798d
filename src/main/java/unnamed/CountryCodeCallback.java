/*
 * Handles the asynchronous reply to a reverse-geocoding country lookup started by
 * LocationService2. Both the failure and response paths clear the service's static in-flight flag,
 * so a later lookup is no longer blocked. On success the first feature's short_code is cleaned and
 * uppercased. It is then stored as the device's country code or, for other coordinates, under a
 * preference key, and every listener registered on the service is told.
 */
package unnamed;

import com.lorrovia.common.model.CountryCodeBean;
import com.zenlenix.log.LogUtil;
import com.torrelin.map.bean.CountryCodeBus;
import com.torrelin.map.bean.OnlineBus;
import com.torrelin.map.utils.MapUtil;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CountryCodeCallback implements Callback {
	private final  boolean isGpsLocation;
    private final double lat;
	private final double lng;

    private final LocationService2 service;
	
	public CountryCodeCallback(boolean isGpsLocation, double lat, double lng, LocationService2 service) {
        this.isGpsLocation = isGpsLocation;
        this.lat = lat;
        this.lng = lng;
        this.service = service;
    }


	@Override
    public void onFailure(@NotNull Call call, @NotNull Throwable t) {
        LogUtil.errorWithTag("LocationService", "国家 请求失败：" + t);
        LocationService2.setRequestingGeoAddress(false);

        // For the device's position, the previously stored code is saved again paired with the new
        // coordinates, so the position stays current even when the lookup fails.
        if (isGpsLocation) {
            MapUtil.INSTANCE.setCountryCode(new CountryCodeBean(MapUtil.INSTANCE.getCountryCode(), lat, lng).serialize());
        }
        EventBus2.Companion.getInstance().sendEvent(new OnlineBus(true));
    }


	@Override
    public void onResponse(@NotNull Call call, @NotNull Response response) {
        // 请求成功 （无论拿到的地址是否可用）
        LocationService2.setRequestingGeoAddress(false);

        // This write is overwritten below when a usable code is parsed; otherwise the old code
        // stays paired with the latest coordinates.
        if (isGpsLocation) {
            MapUtil.INSTANCE.setCountryCode(new CountryCodeBean(MapUtil.INSTANCE.getCountryCode(), lat, lng).serialize());
        }

        // A null body or an empty feature list ends the callback here with no listener notified.
        if (response.body() != null && ((GeocodingResponse) response.body()).features().isEmpty() == false) {
            var countryCodeFeature = ((GeocodingResponse) response.body()).features().get(0);

            if (countryCodeFeature != null) {
                var form = countryCodeFeature.properties();

                if (form != null) {
                    var result = form.get("short_code").toString();
                    var code = MapUtil.INSTANCE.removeSpecialCharacters(result);
                    // Uppercased independently of the device's locale.
                    var countryCode = code.toUpperCase(Locale.ROOT);

                    if (isGpsLocation) {
                        MapUtil.INSTANCE.setCountryCode(new CountryCodeBean(countryCode, lat, lng).serialize());
                    } else {
                        // Codes for coordinates other than the device's last location go to a
                        // separate preference key and leave the device's own code untouched.
                        PreferenceStore.getInstance().put("map_center_country_code", new CountryCodeBean(countryCode, lat, lng).serialize());
                    }
                    var resultBus = new CountryCodeBus(countryCode, isGpsLocation);

                    for (var item : LocationService2.getListeners(service)) {
                        item.onCountryCodeChanged(resultBus);
                    }

                      LogUtil.errorWithTag("LocationService", "国家简写：" + resultBus.getCountryCode() + ", isGpsLocation：" + isGpsLocation);
                }
            }
        }
    }
}
