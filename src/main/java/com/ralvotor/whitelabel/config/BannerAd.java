package com.ralvotor.whitelabel.config;

import android.content.Context;

import org.json.JSONObject;

public class BannerAd {

}
