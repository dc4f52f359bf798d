/*
 * Takes fixes from the system LocationManager's network provider and passes each one to every
 * registered callback. initLocationClient fetches the manager once and then starts updates. The
 * locating flag, set by startLocation and cleared by stopLocation, stops the same listener from
 * being registered twice.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.zenlenix.log.LogUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Locations from the system's network provider (cell and Wi-Fi), beside the satellite fixes of
 * LocationService. Listeners hear each fix as latitude, longitude and accuracy.
 */
class NetworkLocationProvider : LocationSource {
    /**
     * Copy-on-write lets a callback add or remove listeners while a fix is being delivered.
     */
    private val listeners = CopyOnWriteArrayList<LocationCallback>()
    private var locationManager: LocationManager? = null
    private var locating = false

    /**
     * This same instance is passed to both requestLocationUpdates and removeUpdates, so
     * stopLocation unregisters exactly what was requested.
     */
    private val locationListener = LocationListener { location: Location ->
        listeners.forEach { it.onLocationChanged(location.latitude, location.longitude, location.accuracy) }
    }

    override fun addOnLocationChangedListener(listener: LocationCallback) {
        listeners.add(listener)
    }

    override fun removeOnLocationChangedListener(listener: LocationCallback) {
        listeners.remove(listener)
    }

    fun initLocationClient() {
        if (locationManager == null) {
            // Stays null without a context, and then startLocation returns at once.
            locationManager = FeatureFlags.getContext()?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        }
        startLocation()
    }

    /** Without the location permission or a network provider, nothing starts and isLocating stays false. */
    @SuppressLint("MissingPermission")
    fun startLocation() {
        val manager = locationManager ?: return
        // The provider check runs on every call, so restartLocation after the network provider is
        // enabled begins updates.
        if (locating || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) return
        try {
            // Asks for a fix at most every 2000 ms with no minimum distance, delivered on the main
            // thread.
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000L, 0f, locationListener, Looper.getMainLooper())
            // Set only after the request succeeds, so a permission failure leaves it false.
            locating = true
        } catch (e: SecurityException) {
            LogUtil.errorWithTag("NetworkLocationProvider", "no location permission: ${e.message}")
        }
    }

    fun stopLocation() {
        locationManager?.removeUpdates(locationListener)
        locating = false
    }

    fun restartLocation() {
        stopLocation()
        startLocation()
    }

    fun isLocating(): Boolean = locating
}
