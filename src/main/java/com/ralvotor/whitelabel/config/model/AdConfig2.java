package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import org.json.JSONObject;

public class AdConfig2 {

}
