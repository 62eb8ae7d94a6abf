package com.ralvotor.whitelabel.commonActivites;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. Subclasses may override onConfigure, which runs at the start of
 * onCreate, and call configure there.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Screens that must not show ads set this to false.
     */
    public boolean canShowAds = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onConfigure();
    }

    public void onConfigure() {
    }

    /**
     * Sets the requested screen orientation; -1 leaves it unspecified.
     */
    public void configure(int orientation) {
        setRequestedOrientation(orientation);
    }
}
