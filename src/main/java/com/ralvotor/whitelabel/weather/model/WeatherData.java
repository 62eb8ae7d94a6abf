/*
 * Serializable value read from a JSON object. Each field is read on its own, so one missing key
 * does not lose the others.
 */
package com.ralvotor.whitelabel.weather.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Current weather of a city, from the "data" object of the weather answer.
 */
public class WeatherData implements Serializable {
    /**
     * Being Serializable lets WeatherDescription receive it as an intent extra.
     */
    public String city;
    public String temperature;
    public String details;
    public String humidity;
    public String icon;

    public WeatherData(JSONObject json) {
        try {
            city = json.getString("city");
        } catch (Exception e) {
            city = "";
        }
        try {
            // getString coerces non-string values, so a temperature of 21.5 reads as "21.5".
            temperature = json.getString("temperature");
        } catch (Exception e) {
            temperature = "";
        }
        try {
            details = json.getString("details");
        } catch (Exception e) {
            // Unlike the other fields, a missing details falls back to null rather than empty
            // text.
            details = null;
        }
        try {
            humidity = json.getString("humidity");
        } catch (Exception e) {
            humidity = "";
        }
        try {
            icon = json.getString("icon");
        } catch (Exception e) {
            icon = "";
        }
    }

    public String getTemperature() {
        return temperature;
    }

    public String getDetails() {
        return details;
    }
}
