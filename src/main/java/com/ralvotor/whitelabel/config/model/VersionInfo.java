/*
 * Reads the update-prompt settings: whether to show it, plus a message, interval and version from
 * a nested "details" object. Without "details" the message stays "", the interval 12 and the
 * version null.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class VersionInfo {
    boolean show;
    String version;
    String message="";
    int interval = 12;
    public VersionInfo(Context context, JSONObject version) {
        if(version != null){
            try {
                setShow(version.optBoolean("s"));
                JSONObject versionDetail = version.optJSONObject("details");
                if(versionDetail != null){
                    setMessage(versionDetail.optString("msg"));
                    // optInt returns 0 when "interval" is missing, so a present "details" object
                    // without it replaces the default 12 with 0.
                    setInterval(versionDetail.optInt("interval"));
                    try {
                        setVersion(versionDetail.getString("version"));
                    }catch (Exception e){
                        // A missing "version" first falls back to "1.0", then to the installed app
                        // version from Helper.getAppVersion when that is non-null.
                        setVersion("1.0");
                        String packageVersion = Helper.getAppVersion(context);
                        if(packageVersion!=null) setVersion(packageVersion);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    public String getMessage() {
        return message;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getInterval() {
        return interval;
    }

    public String getVersion() {
        return version;
    }
}
