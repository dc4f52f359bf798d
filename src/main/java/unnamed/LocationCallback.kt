package unnamed

import com.torrelin.map.bean.CountryCodeBus

/** Receives the phone's location, compass heading and country. */
interface LocationCallback {
    fun onLocationChanged(latitude: Double, longitude: Double, accuracy: Float)

    fun onHeadingChanged(bearing: Float) {}

    fun onCountryCodeChanged(bean: CountryCodeBus) {}

    fun onGpsAccuracy(accuracy: Float) {}

    fun onLocationStopped() {}
}
