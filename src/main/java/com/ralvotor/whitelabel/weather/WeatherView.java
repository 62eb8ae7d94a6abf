/*
 * Fills a home weather card. bind colours it from a WeatherCard when one is given, writes the
 * city, wires the two taps and starts a WeatherFetcher whose answer lands in onWeatherLoaded. Both
 * methods share the view field, so the answer is written into whichever view was bound last.
 */
package com.ralvotor.whitelabel.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.model.WeatherCard;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;
import com.ralvotor.whitelabel.weather.model.WeatherData;

/**
 * The home weather card (frag_weather): city, temperature and details in the card's colours; a
 * tap opens WeatherDescription for its details (request 111), "Change city" opens it as the place
 * picker (MainActivityNewDesign.placePickerRequestCode).
 */
public class WeatherView implements WeatherFetcher.WeatherCallback {
    private Activity activity;
    private View view;

    public WeatherView(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, String city, CategoryItem category) {
        // Must be set before the fetch below, because onWeatherLoaded reads it.
        this.view = view;
        if (category instanceof WeatherCard) {
            WeatherCard card = (WeatherCard) category;
            // Color.parseColor throws on bad text such as "#12". The catch ends the whole block,
            // so colours after the bad one are not applied.
            try {
                if (Helper.isNotEmpty(card.cardBackground)) {
                    view.setBackgroundColor(Color.parseColor(card.cardBackground));
                }
                if (Helper.isNotEmpty(card.cityFontColor)) {
                    ((TextView) view.findViewById(R.id.weatherCity)).setTextColor(Color.parseColor(card.cityFontColor));
                }
                if (Helper.isNotEmpty(card.fontColor)) {
                    ((TextView) view.findViewById(R.id.weatherTemperature)).setTextColor(Color.parseColor(card.fontColor));
                    ((TextView) view.findViewById(R.id.weatherDetails)).setTextColor(Color.parseColor(card.fontColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((TextView) view.findViewById(R.id.weatherCity)).setText(city);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen gets no weatherData extra here, so it fetches again for the
                // saved city, which may differ from the city passed to bind.
                activity.startActivityForResult(new Intent(activity, WeatherDescription.class), 111);
            }
        });
        view.findViewById(R.id.weatherChangeCity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same screen, told apart only by the request code; it returns the typed
                // city under "place".
                activity.startActivityForResult(new Intent(activity, WeatherDescription.class), MainActivityNewDesign.placePickerRequestCode);
            }
        });
        // Each bind sends a new request, and the card keeps the city text until the answer
        // arrives.
        new WeatherFetcher(activity, this, city);
    }

    @Override
    public void onWeatherLoaded(WeatherData data) {
        // On failure the city stays, the temperature is cleared and the details show the
        // unavailable text.
        if (data == null) {
            ((TextView) view.findViewById(R.id.weatherDetails)).setText(R.string.weather_unavailable);
            ((TextView) view.findViewById(R.id.weatherTemperature)).setText("");
            return;
        }
        ((TextView) view.findViewById(R.id.weatherCity)).setText(data.city);
        ((TextView) view.findViewById(R.id.weatherTemperature)).setText(data.getTemperature());
        ((TextView) view.findViewById(R.id.weatherDetails)).setText(data.getDetails());
    }
}
