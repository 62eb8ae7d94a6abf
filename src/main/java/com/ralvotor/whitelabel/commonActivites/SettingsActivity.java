/*
 * Builds the settings screen in onCreate by wiring each row to its action. The push switch stores
 * its state in the notification preferences and turns the push client on or off. Other rows call
 * Helper to clear the cache, send a feedback email or share the app. The language row opens
 * ChooseLanguage and shows only when the language module is enabled. The terms and privacy rows
 * open their URLs through setPage. deleteDir is a static helper that removes a file tree depth
 * first.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;

import java.io.File;

/**
 * The settings screen: push on/off, clear cache, feedback, share the app, language, terms,
 * privacy and the version.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final AppConfig appConfig = AppConfig.getInstance(this);
        Switch push = (Switch) findViewById(R.id.settings_push);
        // setChecked runs before the listener is attached, so setting the initial state neither
        // stores a value nor changes push at startup.
        push.setChecked(Helper.isPushEnabled(this));
        push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the stored flag is on disk before the push
                // client is changed.
                getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE).edit()
                        .putBoolean("IsPushNotificationEnabled", isChecked).commit();
                // getInstance(Context) creates the push manager if none exists yet. setEnabled
                // then subscribes to, or unsubscribes from, every topic the client holds.
                PushManager.getInstance(SettingsActivity.this).getPushClient().setEnabled(isChecked);
            }
        });
        findViewById(R.id.settings_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.showClearCacheDialog(SettingsActivity.this);
            }
        });
        findViewById(R.id.settings_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.sendFeedbackEmail(SettingsActivity.this);
            }
        });
        findViewById(R.id.settings_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.shareAppLink(appConfig.appName, appConfig.appName, SettingsActivity.this);
            }
        });
        boolean languages = false;
        try {
            // A null anywhere along settings.modules.languageConfig throws, and the catch leaves
            // languages false, which hides the row.
            languages = appConfig.settings.modules.languageConfig.enabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.settings_language).setVisibility(languages ? View.VISIBLE : View.GONE);
        // The listener is attached even when the row is hidden; a GONE view receives no taps.
        findViewById(R.id.settings_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, ChooseLanguage.class));
            }
        });
        setPage(R.id.settings_terms, appConfig.termsCondition);
        setPage(R.id.settings_privacy, appConfig.privacyPolicy);
        ((TextView) findViewById(R.id.settings_version)).setText("Version " + Helper.getAppVersion(this));
    }

    /**
     * The row opens the page in WebViewActivity, titled with the row's text; without a page the
     * row is hidden.
     */
    private void setPage(int rowId, final String url) {
        final TextView row = (TextView) findViewById(rowId);
        // An empty or null URL hides the row, so the row never opens WebViewActivity without a
        // page.
        row.setVisibility(Helper.isNotEmpty(url) ? View.VISIBLE : View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is read from the row's text at tap time, so it matches whatever label
                // the layout gives the row.
                startActivity(new Intent(SettingsActivity.this, WebViewActivity.class)
                        .putExtra("url", url).putExtra("header", row.getText().toString()));
            }
        });
    }

    /**
     * Deletes a file, or a directory with everything in it. Returns false when something could
     * not be deleted.
     */
    public static boolean deleteDir(File dir) {
        // A plain file, or null, skips the loop; null then returns false without deleting
        // anything.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // children is null if the directory cannot be listed; the loop is then skipped and the
            // delete below decides the result.
            for (int i = 0; children != null && i < children.length; i++) {
                if (!deleteDir(new File(dir, children[i]))) {
                    // Stops at the first failure and leaves the rest of the tree in place. For
                    // example, with children a, b and c where b fails, c is never tried and dir
                    // stays.
                    return false;
                }
            }
        }
        // Children are removed first because File.delete removes a directory only when it is
        // empty.
        return dir != null && dir.delete();
    }
}
