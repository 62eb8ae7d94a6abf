package com.ralvotor.whitelabel.video;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Plays the video of the "video_url" extra.
 */
public class NativeVideoPlayActivity extends BaseActivity {
}
