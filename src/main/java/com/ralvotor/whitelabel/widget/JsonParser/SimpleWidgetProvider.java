package com.ralvotor.whitelabel.widget.JsonParser;

import android.appwidget.AppWidgetProvider;

/**
 * The home-screen widget; Helper.setWidgetEnabled switches it on and off. Its headlines come
 * later.
 */
public class SimpleWidgetProvider extends AppWidgetProvider {
}
