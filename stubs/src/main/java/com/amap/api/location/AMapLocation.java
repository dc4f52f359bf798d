// Stand-in for the AMap location SDK's AMapLocation (location SDK, not served): an android Location with
// the address fields the app reads; the stand-in has no geocoder, so they stay empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String country = "";
    private String city;
    private int errorCode;
    private int locationType;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country == null ? "" : country; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public int getErrorCode() { return errorCode; }

    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    public int getLocationType() { return locationType; }

    public void setLocationType(int locationType) { this.locationType = locationType; }
}
