// Stands in for com.google.android.gms.location.places.ui.PlaceAutocomplete (Google Places). Not
// served by the registry here, and its autocomplete activity and service cannot be had. The result
// Intent is read as it comes back: the chosen place's name is its "place" String extra, so a city
// typed into any picker that puts it there works. A failed pick gives an error Status.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete {

    public static Place getPlace(Context context, Intent intent) {
        final String name = intent.getStringExtra("place");
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(CommonStatusCodes.ERROR);
    }
}
