package com.ralvotor.whitelabel.other.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.starsamachar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends ServerTest {
    public static void loadMeta() {
        boolean[] done = {false};
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).fetchConfig(status -> done[0] = true);
        waitFor(() -> done[0]);
    }

    @Test
    public void homeBottomBannerHoldsLoadedAd() {
        loadMeta();
        MainActivityNewDesign home = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        LinearLayout banner = home.findViewById(R.id.adrelativeLayout).findViewById(R.id.linearLayout);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void noBannerWhenBannerAdsAreOff() {
        loadMeta();
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).settings.bannerAds.showAds = false;
        MainActivityNewDesign home = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        LinearLayout banner = home.findViewById(R.id.adrelativeLayout).findViewById(R.id.linearLayout);
        assertEquals(0, banner.getChildCount());
    }
}
