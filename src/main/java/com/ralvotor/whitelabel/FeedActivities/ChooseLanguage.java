package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * The language picker. Its class name is also the name of the preferences file that holds the chosen language.
 */
public class ChooseLanguage extends BaseActivity {
}
