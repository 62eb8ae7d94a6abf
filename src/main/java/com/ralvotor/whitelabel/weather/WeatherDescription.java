/*
 * Activity that shows weather, either passed in or fetched for the saved city, and lets the user
 * type a new city. Saving writes the city through WeatherLocation before returning it in the
 * result, so the preference and the caller get the same trimmed text.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvotor.whitelabel.starsamachar.R;
import com.ralvotor.whitelabel.weather.model.WeatherData;

/**
 * Weather details ("weatherData" extra, optional) and the city to show weather for. It also stands
 * in for the place picker: choosing a city stores it in WeatherLocation and finishes with
 * RESULT_OK and the city as the result's "place" extra, which PlaceAutocomplete.getPlace reads.
 */
public class WeatherDescription extends AppCompatActivity implements WeatherFetcher.WeatherCallback {
    private TextView cityView;
    private TextView temperatureView;
    private TextView detailsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_description);
        cityView = findViewById(R.id.weatherCity);
        temperatureView = findViewById(R.id.weatherTemperature);
        detailsView = findViewById(R.id.weatherDetails);
        final EditText cityInput = findViewById(R.id.weatherCityInput);
        Button saveButton = findViewById(R.id.weatherCitySave);

        // A passed-in WeatherData is shown at once with no request. Otherwise a fetch for the
        // saved city answers later through onWeatherLoaded.
        WeatherData data = (WeatherData) getIntent().getSerializableExtra("weatherData");
        if (data != null) {
            onWeatherLoaded(data);
        } else {
            new WeatherFetcher(this, this, WeatherLocation.getCity(this));
        }
        cityInput.setText(WeatherLocation.getCity(this));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text is saved as is, so an empty input stores and returns an empty
                // city.
                String city = cityInput.getText().toString().trim();
                WeatherLocation.setCity(WeatherDescription.this, city);
                setResult(RESULT_OK, new Intent().putExtra("place", city));
                finish();
            }
        });
    }

    @Override
    public void onWeatherLoaded(WeatherData data) {
        // A failed fetch replaces only the details text; city and temperature keep their layout
        // text.
        if (data == null) {
            detailsView.setText(R.string.weather_unavailable);
            return;
        }
        cityView.setText(data.city);
        temperatureView.setText(data.getTemperature());
        // details is null when the answer lacked it, and TextView shows null as empty text.
        detailsView.setText(data.getDetails());
    }
}
