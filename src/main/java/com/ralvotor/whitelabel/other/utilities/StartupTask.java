package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

import com.ralvotor.whitelabel.config.AppConfig;

/**
 * Started at app start with the cached config in place: fetches the current meta in the
 * background, so AppConfig, its saved copy and the font files follow the server.
 */
public class StartupTask {

    public StartupTask(Context context) {
        AppConfig.getInstance(context).fetchConfig(new AppConfig.ConfigCallback() {
            @Override
            public void onResult(boolean result) {
            }
        });
    }
}
