/*
 * Callback interface that delivers one CommonLatLng value to a listener.
 */
package unnamed;

import com.zenlenix.bean.CommonLatLng;

public interface LatLngCallback {
    void onLatLngReceived(CommonLatLng latLng);
}
