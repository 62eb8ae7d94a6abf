// Stands in for com.google.firebase.FirebaseApp (Firebase). Not served by the registry here, and its
// backend cannot be reached; initialising it only records that it was asked for.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            Log.d("FirebaseApp", "initializeApp");
            instance = new FirebaseApp();
        }
        return instance;
    }
}
