package com.ralvotor.whitelabel.video;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Plays a live video; the "videos" extra holds its YouTube id.
 */
public class LiveVideoActivity extends BaseActivity {
}
