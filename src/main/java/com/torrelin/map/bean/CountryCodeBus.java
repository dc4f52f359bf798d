package com.torrelin.map.bean;

/**
 * Event: the country the phone is in was worked out. isDefault says the code came from the
 * phone's own position (GPS), which is what the flight rules follow.
 */
public class CountryCodeBus {
    private final String countryCode;
    private final boolean isDefault;

    public CountryCodeBus(String countryCode, boolean isDefault) {
        this.countryCode = countryCode;
        this.isDefault = isDefault;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean getDefault() {
        return isDefault;
    }
}
