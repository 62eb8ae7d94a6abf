package com.ralvotor.whitelabel.commonActivites;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.starsamachar.R;

/**
 * The splash screen. Its class name is also the name of the preferences file that holds
 * "multiplesites".
 */
public class AppConfigSplashScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final AppConfig config = AppConfig.getInstance(this);
        // With a cached meta the application has started its services already; otherwise they
        // start once the first meta has arrived.
        final boolean cached = config.configData != null;
        config.fetchConfig(new AppConfig.ConfigCallback() {
            @Override
            public void onResult(boolean result) {
                // A server error shows its message. A network failure goes on with the cached meta
                // when there is one.
                if (result || (!Helper.isNotEmpty(config.errorMessage) && cached)) {
                    if (result && !cached) {
                        ((WhitelabelApplication) getApplication()).reloadConfig();
                    }
                    Helper.openLandingScreen(AppConfigSplashScreen.this);
                } else {
                    TextView message = (TextView) findViewById(R.id.splash_message);
                    message.setText(Helper.isNotEmpty(config.errorMessage) ? config.errorMessage : AppConfig.networkUnavailableMessage);
                }
            }
        });
    }
}
