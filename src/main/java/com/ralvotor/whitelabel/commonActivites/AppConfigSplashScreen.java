package com.ralvotor.whitelabel.commonActivites;

/**
 * The splash screen. Its class name is also the name of the preferences file that holds
 * "multiplesites".
 */
public class AppConfigSplashScreen extends BaseActivity {
}
