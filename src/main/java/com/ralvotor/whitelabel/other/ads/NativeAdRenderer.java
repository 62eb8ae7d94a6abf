/*
 * Loads one native ad through the Google Mobile Ads AdLoader and renders it into a FrameLayout
 * card styled by a PostCardLayout. The constructor reads the ad unit id from the app config and
 * starts the request at once. loadAd puts a placeholder background on the container; the loaded
 * callback inflates a NativeContentAdView layout chosen by layoutType, fills it, and makes it the
 * container's only child. Filling computes scaled image sizes, fixes the container height for the
 * three banner layout types, and hands the first ad image to Glide, whose callback sizes the
 * ImageView.
 */
package com.ralvotor.whitelabel.other.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.VideoOptions;
import com.ralvotor.whitelabel.config.AdSlot;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.model.PostCardLayout;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.List;

import org.json.JSONObject;

public class NativeAdRenderer {

    /**
     * Set by computeImageSize. scaledWidth gives the image width in the banner branch of the Glide
     * callback; both stay 0 when the card has no imageSize, and the banner width is then left as
     * laid out.
     */
    double scaledHeight = 0;
    double scaledWidth = 0;
    private Activity activity;
    private FrameLayout container;
    private PostCardLayout adConfig;
    /**
     * Static, so it is shared by every renderer. Each constructor overwrites it only when a native
     * slot exists; otherwise the value from an earlier renderer, or the initial empty string, is
     * used for the request.
     */
    private static String adUnitId = "";
    /**
     * Static cache: the first computed height is returned for every later card in the process,
     * even one whose layout has a different height. A computed result of 0 is not cached, so it is
     * recomputed on the next call.
     */
    private static int cachedBannerHeight = 0;
    /**
     * Filled by computeImageSize, which runs before loadAdImage, so the Glide callback reads the
     * current display width.
     */
    private int screenWidth;

    public NativeAdRenderer(Context context, FrameLayout container, PostCardLayout adConfig) {
        // The context must be an Activity; any other Context fails this cast.
        activity = (Activity) context;
        this.container = container;
        this.adConfig  = adConfig;
        AdSlot adSlot = AppConfig.currentInstance().settings.adSettings.nativeAdSlot;
        if(adSlot!=null)
            adUnitId = adSlot.getAdUnitId();
        // Loading starts as soon as the renderer is built. Only content ads are requested: the
        // layouts have a NativeContentAdView root, which cannot register an app-install ad.
        loadAd(true, false, container);

    }

    /**
     * Returns the larger of the card height, truncated to int, and the container's minimum height.
     * Example: card height 120.7 and minimum height 100 give 120; card height 80 and minimum 100
     * give 100.
     */
    private static int computeBannerHeight(FrameLayout container, PostCardLayout cardLayout) {
        if (cachedBannerHeight == 0) {
            int minimumHeight = 0;
            // getMinimumHeight is only called above API 15; on older devices the minimum counts as
            // 0 and the card height alone decides.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                minimumHeight = container.getMinimumHeight();

            cachedBannerHeight = ((int) cardLayout.height > minimumHeight) ? (int) cardLayout.height : minimumHeight;
        }
        return cachedBannerHeight;
    }

    /**
     * Shows the SDK-supplied drawable of the first image at once, then fetches the same image's
     * URI as a bitmap through Glide and resizes the view when it arrives. The list must be
     * non-empty; callers check its size. Any exception while starting the load is printed and the
     * view keeps whatever it already shows.
     */
    private void loadAdImage(final ImageView imageView, List<NativeAd.Image> mimages) {

        try {


            NativeAd.Image nativeAdImage = mimages.get(0);
            imageView.setImageDrawable(nativeAdImage.getDrawable());

            com.bumptech.glide.Glide.with(activity)
                    .load(nativeAdImage.getUri())
                    .asBitmap()
                    .placeholder(R.drawable.placeholder_default_image)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                            double imageHeight = 0;
                            // Layouts other than the three banner types size the image from the
                            // bitmap's own aspect ratio.
                            if (!NativeAdRenderer.this.adConfig.layoutType.equalsIgnoreCase("banner") && !NativeAdRenderer.this.adConfig.layoutType.equalsIgnoreCase("leftImageBanner") && !NativeAdRenderer.this.adConfig.layoutType.equalsIgnoreCase("rightImageBanner")) {
                                double sh = bitmap.getHeight();
                                double sw = bitmap.getWidth();
                                // Ratio is width over height. Example: a 1200x600 bitmap gives
                                // 2.0, so on a 1080 px wide screen imageHeight becomes 540.
                                double as = sw / sh;

                                if (as != 0)
                                    imageHeight = (int) (screenWidth / as);
                                // A portrait bitmap replaces that height with 0.75 of its own
                                // width and keeps its pixel width, fitted and centered. Example:
                                // 600x900 gives a 600 px wide, 450 px high view.
                                if (as < 1) {//portrait image
                                    imageHeight = (sw) * .75;
                                    imageView.getLayoutParams().width = (int) sw;
                                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                } else {//landscape image
                                    imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }


                                // A height of 0 keeps whatever height the layout already gave the
                                // view.
                                if (imageHeight != 0)
                                    imageView.getLayoutParams().height = (int) imageHeight;
                            } else {
                                // Banner layouts take their width from the configured image ratio
                                // and fill the banner's fixed height.
                                if (NativeAdRenderer.this.scaledWidth != 0) {
                                    imageView.getLayoutParams().width = (int) NativeAdRenderer.this.scaledWidth;
                                }
                                imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                            }
                            // Needed because the layout params were changed in place, not through
                            // setLayoutParams, which would request layout itself.
                            imageView.requestLayout();
                            imageView.setImageBitmap(bitmap);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps "l", "c" and "r", in any case, to left, center and right gravity; a null, empty or
     * other value leaves the gravity unchanged.
     */
    private void applyGravity(TextView tv, String position) {
        if (Helper.isNotEmpty(position)) {
            if (position.equalsIgnoreCase("l"))
                tv.setGravity(Gravity.LEFT);
            else if (position.equalsIgnoreCase("c"))
                tv.setGravity(Gravity.CENTER);
            else if (position.equalsIgnoreCase("r"))
                tv.setGravity(Gravity.RIGHT);

        }
    }

    /**
     * Fills an inflated content-ad layout and registers its asset views with the
     * NativeContentAdView so the SDK can track them; setNativeAd is called last, after every
     * registered view holds its content.
     */
    private void populateContentAd(NativeContentAd contentAd, NativeContentAdView adView) {
        ImageView adImage = (ImageView) adView.findViewById(R.id.contentad_image);
        RelativeLayout separatorRl = (RelativeLayout) adView.findViewById(R.id.separator_rl);
        LinearLayout separatorView = (LinearLayout) adView.findViewById(R.id.separator);

        // Color.parseColor throws on a malformed string, so each configured color must be a value
        // it accepts, such as "#RRGGBB".
        adView.findViewById(R.id.rl).setBackgroundColor(Color.parseColor(adConfig.backgroundColor));

        TextView headlineView = (TextView) adView.findViewById(R.id.contentad_headline);
        TextView bodyView = (TextView) adView.findViewById(R.id.contentad_body);
        TextView cTATv = (TextView) adView.findViewById(R.id.contentad_call_to_action);
        ImageView adLogo = (ImageView) adView.findViewById(R.id.contentad_logo);
        TextView advertiserView = (TextView) adView.findViewById(R.id.contentad_advertiser);
        TextView adTv = (TextView) adView.findViewById(R.id.ad);


        // Must run before loadAdImage below, because the Glide callback reads screenWidth and
        // scaledWidth.
        computeImageSize(adConfig);
        if (adConfig.layoutType.equalsIgnoreCase("banner") || adConfig.layoutType.equalsIgnoreCase("leftImageBanner") || adConfig.layoutType.equalsIgnoreCase("rightImageBanner")) {
            // The container's layout params are cast to FrameLayout.LayoutParams, so its parent
            // must be a FrameLayout.
            final int bannerAdHeight = computeBannerHeight(container, adConfig);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            layoutParams.height = bannerAdHeight;
            container.setLayoutParams(layoutParams);
        }


        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));

        ((TextView) adView.getBodyView()).setGravity(Gravity.LEFT);

        ((TextView) adView.getBodyView()).setText(contentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());

        headlineView.setText(contentAd.getHeadline());

        List<NativeAd.Image> images = contentAd.getImages();

        if (images.size() > 0){
            // Glide.with throws for a destroyed Activity, so the image is skipped when the ad
            // arrives after the screen has gone.
            if(activity.isDestroyed() == false){
                loadAdImage(adImage, images);
            }
        }

        // The logo view is hidden for every content ad.
        adLogo.setVisibility(View.GONE);
        // The separator shows only when a border is configured and marked visible; its color comes
        // from the border.
        if (adConfig.border != null) {
            if (adConfig.border.visible) {
                separatorRl.setVisibility(View.VISIBLE);
                separatorView.setBackgroundColor(Color.parseColor(adConfig.border.color));

            } else {
                separatorRl.setVisibility(View.GONE);
            }
        } else {
            separatorRl.setVisibility(View.GONE);
        }

        adTv.setTextColor(Color.parseColor(adConfig.titleColor));

        applyGravity(headlineView, adConfig.titleAlignment);
        headlineView.setTextColor(Color.parseColor(adConfig.titleColor));
        headlineView.setTextSize(adConfig.titleSize);


        // The body text was already set through the registered body view; this branch adds
        // visibility and the configured styling, and hides the view when the body is empty.
        if (Helper.isNotEmpty((String) contentAd.getBody())) {
            bodyView.setText(contentAd.getBody());
            bodyView.setVisibility(View.VISIBLE);
            applyGravity(bodyView, adConfig.descriptionAlignment);
            bodyView.setTextColor(Color.parseColor(adConfig.descriptionColor));
            bodyView.setTextSize(adConfig.descriptionSize);

        } else {
            bodyView.setVisibility(View.GONE);
        }


        // Binds the ad to the view after all assets are registered and filled.
        adView.setNativeAd(contentAd);

    }

    /**
     * Same steps as populateContentAd, plus container margins for banner layouts, the store name
     * in the advertiser view, and the icon in the logo view. It runs only when loadAd is called
     * with appInstall set.
     */
    private void populateAppInstallAd(com.google.android.gms.ads.formats.NativeAppInstallAd appInstallAd, NativeContentAdView adView) {
        ImageView adImage = (ImageView) adView.findViewById(R.id.contentad_image);
        RelativeLayout separatorRl = (RelativeLayout) adView.findViewById(R.id.separator_rl);
        LinearLayout separatorView = (LinearLayout) adView.findViewById(R.id.separator);

        adView.findViewById(R.id.rl).setBackgroundColor(Color.parseColor(adConfig.backgroundColor));

        TextView headlineView = (TextView) adView.findViewById(R.id.contentad_headline);
        TextView bodyView = (TextView) adView.findViewById(R.id.contentad_body);
        TextView cTATv = (TextView) adView.findViewById(R.id.contentad_call_to_action);
        TextView adTv = (TextView) adView.findViewById(R.id.ad);
        ImageView adLogo = (ImageView) adView.findViewById(R.id.contentad_logo);
        TextView advertiserView = (TextView) adView.findViewById(R.id.contentad_advertiser);


        computeImageSize(adConfig);
        if (adConfig.layoutType.equalsIgnoreCase("banner") || adConfig.layoutType.equalsIgnoreCase("leftImageBanner") || adConfig.layoutType.equalsIgnoreCase("rightImageBanner")) {
            final int bannerAdHeight = computeBannerHeight(container, adConfig);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            // The margins array needs at least four entries, applied in setMargins order: left,
            // top, right, bottom.
            layoutParams.setMargins((int) adConfig.margins[0], (int) adConfig.margins[1], (int) adConfig.margins[2], (int) adConfig.margins[3]);
            layoutParams.height = bannerAdHeight;
            container.setLayoutParams(layoutParams);
        }

        // Register the view used for each individual asset.
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getBodyView()).setGravity(Gravity.LEFT);

        ((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(appInstallAd.getStore());

        headlineView.setText(appInstallAd.getHeadline());
        cTATv.setText(appInstallAd.getCallToAction());
        advertiserView.setText(appInstallAd.getStore());
        advertiserView.setTextColor(Color.parseColor(adConfig.titleColor));

        List<NativeAd.Image> images = appInstallAd.getImages();

        if (images.size() > 0){
            if(activity.isDestroyed() == false){
                loadAdImage(adImage, images);
            }
        }

        NativeAd.Image icon = appInstallAd.getIcon();

        // Without an icon the logo view is hidden; otherwise it shows the icon's drawable.
        if (icon == null) {
            adLogo.setVisibility(View.GONE);
        } else {
            adLogo.setImageDrawable(icon.getDrawable());
            adLogo.setVisibility(View.VISIBLE);
        }

        if (adConfig.border != null) {
            if (adConfig.border.visible) {
                separatorRl.setVisibility(View.VISIBLE);
                separatorView.setBackgroundColor(Color.parseColor(adConfig.border.color));

            } else {
                separatorRl.setVisibility(View.GONE);
            }
        } else {
            separatorRl.setVisibility(View.GONE);
        }

        adTv.setTextColor(Color.parseColor(adConfig.titleColor));

        applyGravity(headlineView, adConfig.titleAlignment);
        headlineView.setTextColor(Color.parseColor(adConfig.titleColor));
        headlineView.setTextSize(adConfig.titleSize);


        if (Helper.isNotEmpty((String) appInstallAd.getBody())) {
            bodyView.setText(appInstallAd.getBody());
            bodyView.setVisibility(View.VISIBLE);
            applyGravity(bodyView, adConfig.descriptionAlignment);
            bodyView.setTextColor(Color.parseColor(adConfig.descriptionColor));
            bodyView.setTextSize(adConfig.descriptionSize);

        } else {
            bodyView.setVisibility(View.GONE);
        }


        // Binding comes last here too, after all asset views are registered and filled.
        adView.setNativeAd(appInstallAd);

    }

    /**
     * Reads the display width and, when imageSize holds "width,height" in dp, converts both to
     * pixels. Both use the same density factor, so the ratio matches the dp ratio. Example: "16,9"
     * on a 1080 px screen gives scaledHeight 607.5; a card height of 90 gives scaledWidth 160. The
     * card height is used as given, without dp conversion.
     */
    private void computeImageSize(PostCardLayout cardLayout) {
        DisplayMetrics displaymetrics = Helper.getDisplayMetrics(activity);
        int h = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        if (Helper.isNotEmpty(cardLayout.imageSize)) {
            // size is given as "width,height"
            String[] size = cardLayout.imageSize.split(",");
            // Fewer than two comma-separated parts or a non-numeric part throws here, and the
            // exception is not caught.
            double h1 = Helper.dipToPixels(activity, Float.parseFloat(size[1]));
            double w = Helper.dipToPixels(activity, Float.parseFloat(size[0]));
            float aspRatio = (float) (w / h1);
            scaledHeight = screenWidth * (h1 / w);
            scaledWidth = (w / h1) * (cardLayout.height);
        }
    }

    /**
     * Only the listeners whose flag is set are registered. The container parameter is the same
     * object the constructor stores in the field.
     */
    private void loadAd(boolean content, boolean appInstall, final FrameLayout container) {

        // The placeholder matches the layout's shape: the default one for banner types, the square
        // one for the rest.
        if (adConfig != null) {
            if (adConfig.layoutType.equalsIgnoreCase("banner") || adConfig.layoutType.equalsIgnoreCase("leftImageBanner") || adConfig.layoutType.equalsIgnoreCase("rightImageBanner"))
                container.setBackground(activity.getResources().getDrawable(R.drawable.placeholder_native_default));
            else
                container.setBackground(activity.getResources().getDrawable(R.drawable.placeholder_native_square));
        } else {
            container.setBackground(activity.getResources().getDrawable(R.drawable.placeholder_native_default));
            // The ad itself is then laid out with the card defaults.
            adConfig = new PostCardLayout(activity, new JSONObject());
        }

        // Uses the static adUnitId as it stands when this renderer starts loading.
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(activity, adUnitId);

        if (content)
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {

                    // Show the content ad.
                    NativeContentAdView adView = (NativeContentAdView) activity.getLayoutInflater()
                            .inflate(Helper.getAdLayoutRes(adConfig.layoutType), null);
                    // The white background replaces the placeholder only once an ad has actually
                    // arrived.
                    container.setBackground(activity.getResources().getDrawable(R.color.white));
                    populateContentAd(contentAd, adView);
                    // Clearing first leaves the new ad view as the container's only child.
                    container.removeAllViews();
                    container.addView(adView);
                }
            });

        // When a request asks for both formats, either callback may fill the container, and both
        // inflate the same NativeContentAdView layout.
        if (appInstall)
            builder.forAppInstallAd(new com.google.android.gms.ads.formats.NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(com.google.android.gms.ads.formats.NativeAppInstallAd appInstallAd) {

                    // Show the app install ad.
                    NativeContentAdView adView = (NativeContentAdView) activity.getLayoutInflater()
                            .inflate(Helper.getAdLayoutRes(adConfig.layoutType), null);
                    container.setBackground(activity.getResources().getDrawable(R.color.white));
                    populateAppInstallAd(appInstallAd, adView);
                    container.removeAllViews();
                    container.addView(adView);
                }
            });

        // Video ads start with sound on, and landscape images are requested.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

        com.google.android.gms.ads.formats.NativeAdOptions adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setImageOrientation(com.google.android.gms.ads.formats.NativeAdOptions.ORIENTATION_LANDSCAPE)
                .build();

        builder.withNativeAdOptions(adOptions);

        // Since nothing replaces it on failure, the placeholder background stays visible.
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Load failures are ignored.
            }
        };

        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(adListener).build();

        // A plain request with no targeting or extras.
        com.google.android.gms.ads.AdRequest.Builder requestBuilder = new com.google.android.gms.ads.AdRequest.Builder();

        adLoader.loadAd(requestBuilder.build());
    }
}
