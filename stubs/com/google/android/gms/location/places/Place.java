// Stands in for com.google.android.gms.location.places.Place (Google Places). Not served by the
// registry here, and the Places service cannot be reached; a place here is only its name.
package com.google.android.gms.location.places;

public interface Place {
    CharSequence getName();
}
