package com.ralvotor.whitelabel.weather;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * The chosen weather city, kept in the preferences file named after this class under "CITY".
 */
public class WeatherLocation {

    public static String getCity(Context context) {
        return Helper.getPrefString(context, WeatherLocation.class.getName(), "CITY");
    }

    public static void setCity(Context context, String city) {
        Helper.putStringPref(context, WeatherLocation.class.getName(), "CITY", city);
    }
}
