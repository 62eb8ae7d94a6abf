/*
 * Static helpers shared by the news and e-paper screens: unit and screen-size conversions, date
 * formatting, copying posts to and from Realm records, SharedPreferences access, and starting the
 * story, gallery, video, web and e-paper screens. Network flows go through ApiClient.
 * fetchAppConfig reloads the whole configuration for a chosen language and then restarts the main
 * screen, while openPostOrFallback and fetchAndOpenPost load one post by id and open it in the
 * story detail screen. Screens that show a list get it through StoryListHolder and receive only a
 * position in the intent. Most styling reads colors and gradients from the AppConfig singleton, so
 * that config must be loaded first; static fields cache the debuggable flag, thumbnail sizes and
 * one reusable toast for the life of the process.
 */
package com.ralvotor.whitelabel.other.helper;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.TransactionTooLargeException;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.viewerlib.ViewerConfig;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.Article;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.BookmarkStore;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.LanguageItem;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryListHolder;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.client.PushClient;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Photo;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.RelatedStory;
import com.ralvotor.whitelabel.config.model.PostCardLayout;
import com.ralvotor.whitelabel.config.model.AppSettings;
import com.ralvotor.whitelabel.config.model.CardConfig;
import com.ralvotor.whitelabel.config.model.CategoryInfo;
import com.ralvotor.whitelabel.config.model.AppDesign;
import com.ralvotor.whitelabel.config.model.GradientSpec;
import com.ralvotor.whitelabel.config.model.LanguageConfig;
import com.ralvotor.whitelabel.config.model.MenuConfig;
import com.ralvotor.whitelabel.config.model.ModuleConfig;
import com.ralvotor.whitelabel.config.model.ToolbarConfig;
import com.ralvotor.whitelabel.config.model.VersionInfo;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.io.StreamReader;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.mvp.CategoryRecord;
import com.ralvotor.whitelabel.mvp.FeedRepository;
import com.ralvotor.whitelabel.mvp.RelatedStoryRecord;
import com.ralvotor.whitelabel.mvp.StoryRecord;
import com.ralvotor.whitelabel.other.Textviews.FontManager;
import com.ralvotor.whitelabel.other.ads.AdManager;
import com.ralvotor.whitelabel.other.log.Logger;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.other.network.ByteRequest;
import com.ralvotor.whitelabel.other.utilities.AppConstants;
import com.ralvotor.whitelabel.other.utilities.ShareOptionsView;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.starsamachar.R;
import com.ralvotor.whitelabel.video.LiveVideoActivity;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;
import com.ralvotor.whitelabel.widget.JsonParser.SimpleWidgetProvider;

import io.realm.RealmList;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Helper {
  /**
   * Prefix for this class's Logger.debug lines.
   */
  static String logTag = "com.ralvotor.whitelabel.other.helper";
  /**
   * Cached result of checkDebuggable; it holds a real answer only after debuggableChecked has gone
   * false.
   */
  private static boolean isDebuggable = false;
  /**
   * True means the debuggable lookup still has to run. checkDebuggable clears it after the first
   * lookup, so the package manager is asked once per process.
   */
  private static boolean debuggableChecked = true;
  /**
   * Thumbnail sizes in pixels, chosen by density on first use and then reused; 0 means not yet
   * computed.
   */
  private static int thumbWidth;
  private static int thumbHeight;
  /**
   * Last metrics read by the thumbnail getters; each getter overwrites it when it computes its
   * size.
   */
  private static DisplayMetrics displayMetrics;
  // The toast showToastOnce reuses, so a second call updates the one on screen.
  private static Toast m_currentToast = null;
  /**
   * Captures the digits that end a string after at least one non-digit, such as 42 in story-42.
   */
  static final Pattern NUMERIC_SUFFIX_PATTERN = Pattern.compile("[^0-9]+([0-9]+)$");
  /**
   * Divides by the density scale, so 300 px at density 2.0 gives 150 dp. No rounding is done.
   */
  public static float pixelsToDensityDp(final Context context, final float px) {
    return px / context.getResources().getDisplayMetrics().density;
  }
  /**
   * The added 0.5 lets a later int cast round to nearest: 10 dp at density 1.5 gives 15.5, which
   * casts to 15, while 10.3 dp gives 15.95, which casts to 15 instead of staying 15.45.
   */
  public static float dipToPixels(final Context context, final float dipValue) {
    final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return (dipValue * metrics.density) + 0.5f;
  }
  /** The config's "l,t,r,b" dp under key as pixels; all four 0 when it is missing or not four integers. */
  public static float[] dipMargins(Context context, JSONObject jo, String key) {
    float[] margins = new float[4];
    try {
      String[] sArr = jo.getString(key).split(",");
      for (int i = 0; i < 4; i++) {
        // Only the first four comma parts are read, and each must be a plain integer. Example at
        // density 2: 8,4,8,4 gives 16.5, 8.5, 16.5, 8.5. Three parts throw
        // ArrayIndexOutOfBoundsException and a part such as 8dp throws NumberFormatException; both
        // fall to the catch, which resets every margin to 0.
        margins[i] = dipToPixels(context, Integer.parseInt(sArr[i]));
      }
    } catch (Exception e) {
      margins = new float[4];
    }
    return margins;
  }
  /**
   * applyDimension scales by density and the user's font scale; the int cast truncates, so 14 sp
   * at a combined scale of 2.625 gives 36.75 and returns 36.
   */
  public static int spToPixels(final float sp, final Context context) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
  }
  /**
   * Width thresholds in pixels: 1920 and up gives 4 columns, 1280 to 1919 gives 3, anything
   * narrower gives 2. A 1080-pixel-wide phone gets 2.
   */
  public static int getGridColumnCount(int screenWidthPx) {
    int numOfColumns = 2;
    if (screenWidthPx >= 1920) {
      numOfColumns = 4;
    } else if (screenWidthPx >= 1280) {
      numOfColumns = 3;
    }
    return numOfColumns;
  }
  /**
   * Same idea as getGridColumnCount with one more step and one more column at each step: 1920 and
   * up gives 5, 1280 to 1919 gives 4, 800 to 1279 gives 3, below 800 gives 2. A 1080-pixel width
   * gives 3.
   */
  public static int gridColumnsForWidth(int screenWidthPx) {
    int baseOn1280x720 = 2;
    int baseOn1280x720Tab = 3;
    int baseOnFullHDTab = 4;
    int baseOnFullHD = 5;
    Logger.debug(logTag + " : setGridViewCol screen_width" + screenWidthPx);
    int columns = baseOn1280x720;
    if (screenWidthPx >= 1920) {
      columns = baseOnFullHD;
    } else if (screenWidthPx >= 1280) {
      columns = baseOnFullHDTab;
    } else if (screenWidthPx >= 800) {
      columns = baseOn1280x720Tab;
    }
    return columns;
  }
  /**
   * Picks a column count from the physical screen diagonal in inches, read from the default
   * display rather than from the argument. Diagonal 7 or more gives 5, 6 to 7 gives 4, 4 to 6
   * gives 3, smaller gives 2.
   */
  public static int getScreenDiagonalColumns(int heightPixels, Context context) {
    int columns = 2;
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(metrics);
    // Pixels divided by dots per inch gives inches per side. Example: 1080 by 1920 at 420 dpi is
    // about 2.57 by 4.57 inches, a diagonal near 5.24, so 3 columns.
    double metricsForWidth = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
    double metricsForHeight = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
    double metricsForDiagonal = Math.sqrt((metricsForWidth + metricsForHeight));
    if (metricsForDiagonal >= 7) {
      columns = 5;
    } else if (metricsForDiagonal >= 6) {
      columns = 4;
    } else if (metricsForDiagonal >= 4) {
      columns = 3;
    }
    return columns;
  }
  public static int getScreenHeight(Activity act) {
    Display display;
    int height = 0;
    // Devices below HONEYCOMB_MR2 have no Display.getSize, so the older getHeight is used there;
    // both paths give the height in pixels of the default display as the app sees it.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
      display = act.getWindowManager().getDefaultDisplay();
      int width = display.getWidth();
      height = display.getHeight();
    } else {
      display = act.getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      int width = size.x;
      height = size.y;
    }
    return height;
  }
  public static int pixelsToDp(Context context, int px) {
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    // The divisor is densityDpi / 160 as a fraction: at 240 dpi it is 1.5, so 300 px gives 200.
    return Math.round(px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
  }
  /**
   * Returns the configured toolbar color darkened by scaling its HSV value to 80%, or 0 (fully
   * transparent) when the design or toolbar config is missing or the color string does not parse.
   */
  public static int getDarkHeaderColor(Context context, AppDesign designConfig) {
    int header_background = 0x0;
    try {
      float[] hsvn = new float[3];
      if (designConfig != null && designConfig.toolbar != null) {
        header_background = Color.parseColor(designConfig.toolbar.backgroundColor);
        Color.colorToHSV(header_background, hsvn);
        // Example: #FF0000 is hue 0, saturation 1, value 1; value becomes 0.8, giving #CC0000.
        hsvn[2] = 0.8f * hsvn[2]; // darker shade
        header_background = Color.HSVToColor(hsvn);
        // One specific package ignores the computed shade and always gets a fixed color.
        if (context.getPackageName().equalsIgnoreCase("com.abn.jyothy")) {
          header_background = Color.parseColor("#052822");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return header_background;
  }
  /**
   * Copies the 11 characters that start at paramIdx as the video id and passes them to
   * LiveVideoActivity under the videos extra. For a link ending in watch?v=abcdefghijk&t=5 the
   * callers pass the index just past ?v= and get abcdefghijk. If fewer than 11 characters follow,
   * substring throws StringIndexOutOfBoundsException; every caller catches it and shows a toast
   * instead.
   */
  private static Intent buildYoutubeIntent(Activity act, String url, int paramIdx) {
    int lengthOfParam = 11;
    String videoId = url.substring(paramIdx, paramIdx + lengthOfParam);
    Intent i = new Intent(act, LiveVideoActivity.class);
    i.putExtra("videos", videoId);
    return i;
  }
  /**
   * Fills the given Realm record from a Post field by field and returns the same record, so
   * callers can pass a new or existing record. copyRealmToPost is the reverse and needs the same
   * set of fields.
   */
  public static StoryRecord copyPostToRealm(StoryRecord storyRecord, Post post) {
    storyRecord.setSubtitle(post.subtitle);
    storyRecord.setExcerpt(post.excerpt);
    storyRecord.setAuthor(post.author);
    storyRecord.setSlug(post.slug);
    storyRecord.setCategoryId(post.categoryId);
    storyRecord.setCategoryName(post.categoryName);
    storyRecord.setPostType(post.postType);
    storyRecord.setDate(post.date);
    storyRecord.setShareUrl(post.shareUrl);
    storyRecord.setContent(post.content);
    // Photo and related-story conversion each sit in their own try, so a null list there is
    // printed and skipped while every other field is still copied.
    try {
      storyRecord.setPhotos(toRealmPhotos(post.photos));
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      storyRecord.setRelatedStories(toRealmRelatedStories(post.relatedStories));
    } catch (Exception e) {
      e.printStackTrace();
    }
    storyRecord.setWebUrl(post.getWebUrl());
    storyRecord.setSource(post.source);
    storyRecord.setId(post.id);
    storyRecord.setType(post.type);
    storyRecord.setCommentCount(post.commentCount);
    storyRecord.setImageUrl(post.imageUrl);
    storyRecord.setThumbnail(post.thumbnail);
    storyRecord.setTitle(post.title);
    storyRecord.setVideoUrl(post.videoUrl);
    storyRecord.setSectionName(post.getSectionName());
    // Stamps the copy time in milliseconds, so each save refreshes the time even for a record
    // saved before.
    storyRecord.setSavedAt(System.currentTimeMillis());
    return storyRecord;
  }
  /**
   * Photos are kept as CategoryRecord pairs of URL and caption; toPhotoList turns them back into
   * Photo objects. A null list throws NullPointerException, which copyPostToRealm catches.
   */
  public static RealmList<CategoryRecord> toRealmPhotos(List<Photo> photos) {
    RealmList<CategoryRecord> pc = new RealmList<>();
    for (Photo p : photos) {
      pc.add(new CategoryRecord(p.getUrl(), p.getCaption()));
    }
    return pc;
  }
  /**
   * True only when the config marks the update notice as shown and the installed versionName is
   * strictly lower than the config's version. Example: installed 1.4.2, config 1.5 gives true. A
   * missing version name, or a version with a non-numeric part, gives false; the latter throws
   * inside compareVersions and is caught here.
   */
  public static Boolean isUpdateAvailable(Context context, VersionInfo info) {
    try {
      if (info.isShow()) {
        String currentAppVersion = getAppVersion(context);
        if (currentAppVersion != null && !TextUtils.isEmpty(currentAppVersion)
            && compareVersions(currentAppVersion, info.getVersion()) == -1) {
          System.out.println("appVersionFromConfig is greater than currentAppVersion");
          return true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
  /**
   * Builds the colored card subtitle from author, separator and relative date according to the
   * card layout's showAuthor and showDate. An exception before the empty text is assigned returns
   * null; one after it returns an empty text; neither flag set also gives an empty text.
   */
  public static CharSequence buildPostSubtitle(Post post, PostCardLayout cardLayout, Context context) {
    CharSequence subtitle_combined = null;
    try {
      long postPublishDate = 0l;
      // The epoch-second date is turned into text and parsed back with the same pattern, both in
      // the device time zone, to get milliseconds. An unparsable post date leaves postPublishDate
      // at 0, which is read as the epoch.
      String formattedDate = Helper.formatEpochSeconds(post.date, "yyyy-MM-dd kk:mm:ss");
      String author = post.author;
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
      Date date = null;
      try {
        date = format.parse(formattedDate);
      } catch (ParseException e) {
        System.out.println("Exception " + e);
      }
      if (date != null)
        postPublishDate = date.getTime();
      // Within a week the text is relative, for example "3 hours ago, 10:30 AM"; older posts get
      // an absolute date and time instead. With a minimum resolution of 0, times are measured down
      // to the smallest unit.
      CharSequence relativeDate =
          DateUtils.getRelativeDateTimeString(context, postPublishDate, 0L, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_SHOW_TIME);
      // Keeps the text before the first comma, so the example above shows only "3 hours ago" and
      // the clock time is dropped.
      String formatted = ((String) relativeDate).split(",")[0];
      subtitle_combined = "";
      Spannable subtitle = new SpannableString("");
      Spannable date_rs = new SpannableString("");
      Spannable separatorSpan = new SpannableString("");
      try {
        subtitle = new SpannableString(author);
        // Each span is built in its own try, so a bad color leaves that piece as uncolored text
        // without affecting the others. A null text leaves it empty.
        subtitle.setSpan(new ForegroundColorSpan(Color.parseColor(cardLayout.authorColor)), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      } catch (Exception e) {
      }
      try {
        date_rs = new SpannableString(formatted);
        date_rs.setSpan(new ForegroundColorSpan(Color.parseColor(cardLayout.dateColor)), 0, formatted.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      } catch (Exception e) {
      }
      try {
        separatorSpan = new SpannableString(cardLayout.separator);
        separatorSpan.setSpan(new ForegroundColorSpan(Color.parseColor(cardLayout.dateColor)), 0, cardLayout.separator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      } catch (Exception e) {
      }
      // A null author throws here and the outer catch returns the empty text set above. An empty
      // author falls through to a date-only subtitle when showDate is on.
      if (!author.equals("") && cardLayout.showAuthor) {
        if (cardLayout.showDate) {
          subtitle_combined = TextUtils.concat(subtitle, separatorSpan, date_rs);
        } else {
          subtitle_combined = TextUtils.concat(subtitle);
        }
      } else if (cardLayout.showDate) {
        subtitle_combined = TextUtils.concat(date_rs);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return subtitle_combined;
  }
  public static String getDefaultValue() {
    return AppConstants.DEFAULT_VALUE;
  }
  /**
   * Returns null if the JVM has no MD5 provider; hashToBase36 relies on a non-null digest.
   */
  private static byte[] md5Digest(final byte[] arg) {
    byte[] digest = null;
    try {
      final MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(arg);
      digest = md.digest();
    } catch (final NoSuchAlgorithmException e) {
      // Can never happen because MD5 is always available
    }
    return digest;
  }
  /**
   * Formats a Unix time given in seconds with the en-IN locale in the device time zone; a null or
   * empty pattern uses yyyy-MM-dd kk:mm:ss, where kk is the hour from 1 to 24. Example: 60 gives
   * the minute after the epoch in local time. Non-numeric input, or a bad pattern, returns an
   * empty string.
   */
  public static String formatEpochSeconds(String epochSeconds, String formatStr) {
    String formatted = "";
    Long timestamp = 0L;
    try {
      if (formatStr == null || TextUtils.isEmpty(formatStr)) {
        formatStr = "yyyy-MM-dd kk:mm:ss";
      }
      timestamp = Long.parseLong(epochSeconds);
      SimpleDateFormat sdf = new SimpleDateFormat(formatStr, new Locale("en", "IN"));
      formatted = sdf.format(new Date(timestamp * 1000));
    } catch (Exception e) {
    }
    return formatted;
  }
  /**
   * Formats the current time in the device's default locale and zone; an invalid pattern throws
   * IllegalArgumentException to the caller.
   */
  public static String formatNow(String formatStr) {
    SimpleDateFormat df = new SimpleDateFormat(formatStr);
    return df.format(new Date());
  }
  /**
   * Turns each stored RelatedStoryRecord back into a RelatedStory, keeping order. A null list
   * throws NullPointerException, which copyRealmToPost catches.
   */
  public static List<RelatedStory> toRelatedStoryList(RealmList<RelatedStoryRecord> records) {
    List<RelatedStory> list = new ArrayList<>();
    Iterator<RelatedStoryRecord> iterator = records.iterator();
    while (iterator.hasNext()) {
      RelatedStoryRecord cr = iterator.next();
      list.add(new RelatedStory(cr));
    }
    return list;
  }
  /**
   * Maps a card style name, ignoring case, to its card layout. titleOnImage and titleOnImageGrad
   * both use the gradient layout, breakingnews has its own, and any unknown name falls back to the
   * banner card. A null name throws NullPointerException.
   */
  public static int getTitleLayoutRes(String titleStyle) {
    String imageThenTitle = "imageThenTitle";
    String titleOnImageGrad = "titleOnImageGrad";
    String titleOnImage = "titleOnImage";
    String titleThenImage = "titleThenImage";
    String banner = "banner";
    int titleLayoutRes = R.layout.title_on_image_grad;
    String breakingnews = "breakingnews";
    if (titleStyle.equalsIgnoreCase(imageThenTitle)) {
      titleLayoutRes = R.layout.image_then_title_card_item;
    } else if (titleStyle.equalsIgnoreCase(titleOnImage)) {
      titleLayoutRes = R.layout.title_on_image_grad;
    } else if (titleStyle.equalsIgnoreCase(titleThenImage)) {
      titleLayoutRes = R.layout.title_then_image;
    } else if (titleStyle.equalsIgnoreCase(banner)) {
      titleLayoutRes = R.layout.banner_card;
    } else if (!titleStyle.equalsIgnoreCase(titleOnImageGrad)) {
      if (titleStyle.equalsIgnoreCase(breakingnews)) {
        titleLayoutRes = R.layout.breaking_news_card;
      } else {
        titleLayoutRes = R.layout.banner_card;
      }
    }
    return titleLayoutRes;
  }
  /**
   * Ad-slot counterpart of getTitleLayoutRes: the three image-led styles share one ad layout,
   * titleThenImage and rightImageBanner have their own, and banner or any unknown name uses the
   * banner ad layout.
   */
  public static int getAdLayoutRes(String titleStyle) {
    String imageThenTitle = "imageThenTitle";
    String titleOnImageGrad = "titleOnImageGrad";
    String titleOnImage = "titleOnImage";
    String titleThenImage = "titleThenImage";
    String banner = "banner";
    int titleLayoutRes = R.layout.ads_banner_card;
    String rightImageBanner = "rightImageBanner";
    if (titleStyle.equalsIgnoreCase(imageThenTitle) || titleStyle.equalsIgnoreCase(titleOnImageGrad)
        || titleStyle.equalsIgnoreCase(titleOnImage)) {
      titleLayoutRes = R.layout.ads_image_then_title_card_item;
    } else if (titleStyle.equalsIgnoreCase(titleThenImage)) {
      titleLayoutRes = R.layout.ads_title_then_image;
    } else if (titleStyle.equalsIgnoreCase(banner)) {
      titleLayoutRes = R.layout.ads_banner_card;
    } else if (titleStyle.equalsIgnoreCase(rightImageBanner)) {
      titleLayoutRes = R.layout.ads_rightimage_banner_card;
    }
    return titleLayoutRes;
  }
  /**
   * Downloads the meta configuration for the language at position, shows a cancellable spinner
   * while waiting, and on success rebuilds the app state from it and restarts the main screen. Any
   * cached response for the meta URL is cleared before the request, and the call needs a live
   * Activity for the spinner, preferences and restart.
   */
  public static void fetchAppConfig(final Activity activity, final int position) {
    final KProgressHUD hud = KProgressHUD.create(activity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait..")
        .setDetailsLabel("").setCancellable(true).setAnimationSpeed(2).setDimAmount(.5f).show();
    final AppConfig mAppConfig = AppConfig.getInstance(activity);
    String url = buildMetaUrl(activity);
    ApiClient.getInstance(activity.getApplicationContext()).clearCachedResponse(url);
    ApiClient.getInstance(activity).requestJson(url, new Response.Listener<JSONObject>() {
      @Override public void onResponse(JSONObject response) {
        try {
          if (hud != null && hud.isShowing()) {
            hud.dismiss();
          }
          // The chosen position is saved as soon as any response arrives, before status is
          // checked, so it is stored even when the server answers with status false.
          putIntPref(activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_POSITION", position);
          // Only a true status changes state. With false the spinner closes and the current screen
          // stays as it is.
          if (response.getBoolean("status")) {
            FontManager.instance = null;
            // Push is switched off before the old PushManager and feed cache are dropped, and back
            // on only after the new config is loaded, so the push client is not left enabled
            // across the switch.
            setPushEnabled(false);
            PushManager.instance = null;
            FeedRepository.getInstance(activity).clear();
            JSONObject data = response.getJSONObject("data");
            // The data object is parsed into the singleton and also stored as text under
            // AppConfig/AppConfigData, then written out by saveConfigFiles; reloadConfig on the
            // application picks up the new values before the restart.
            mAppConfig.parseConfig(!(data instanceof JSONObject) ? data.toString() : JSONObjectInstrumentation.toString(data));
            putStringPref(activity, "AppConfig", "AppConfigData",
                !(data instanceof JSONObject) ? data.toString() : JSONObjectInstrumentation.toString(data));
            AppConfig.saveConfigFiles();
            // a language is chosen and its meta loaded: later starts skip the picker
            putBooleanPref(activity, AppConfigSplashScreen.class.getName(), "multiplesites", true);
            final WhitelabelApplication appInstance = (WhitelabelApplication) activity.getApplication();
            if (appInstance != null) {
              appInstance.reloadConfig();
            }
            setPushEnabled(true);
            restartMainActivity(activity);
          }
        } catch (Exception e) {
          // Any exception while applying the config still restarts the main screen, with whatever
          // config state was reached before the failure.
          restartMainActivity(activity);
        }
      }
      // Looks up the current push client through PushManager.getInstance and toggles it; a missing
      // manager or client, or a failure in either call, is printed and ignored.
      private void setPushEnabled(boolean enabled) {
        PushClient push = null;
        try {
          PushManager instance = PushManager.getInstance();
          if (instance != null) {
            push = instance.getPushClient();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (push != null) {
          try {
            push.setEnabled(enabled);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        if (hud != null && hud.isShowing()) {
          hud.dismiss();
        }
        // No active network gives a no-connection message, any other failure a generic one.
        // Snackbar needs the activity's content view; if that call throws, a toast shows the same
        // text.
        if (!isNetworkAvailable(activity)) {
          try {
            Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
          } catch (Exception e) {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
          }
        } else {
          try {
            Snackbar.make(activity.findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
          } catch (Exception e) {
            Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
          }
        }
      }
    });
  }
  /**
   * Plays the app-wide video module from config, not a post video. Type youtube plays videoUrl in
   * the YouTube screen; weblink opens the configured URL in the web view; any other value plays
   * the configured URL in the native player. A null type does nothing.
   */
  public static void playVideoOrLink(Activity activity, String videoUrl) {
    if (AppConfig.getInstance(activity).settings.modules.video.type != null) {
      if (AppConfig.getInstance(activity).settings.modules.video.type.equalsIgnoreCase("youtube")) {
        String toSearch = "?v=";
        // indexOf(?v=) plus 3 points just past the marker; buildYoutubeIntent then takes the
        // 11-character id from there.
        int paramIdx = videoUrl.indexOf(toSearch) + 3;
        Intent intent = null;
        try {
          try {
            ModuleConfig module = AppConfig.currentInstance().settings.modules;
            if (module != null && module.youtubePlayerEnabled) {
              intent = buildYoutubeIntent(activity, videoUrl, paramIdx);
            } else {
              intent = buildYoutubeIntent(activity, videoUrl, paramIdx);
            }
          } catch (Exception e) {
            e.printStackTrace();
            intent = buildYoutubeIntent(activity, videoUrl, paramIdx);
          }
          activity.startActivity(intent);
        } catch (Exception e) {
          Toast.makeText(activity, "Unable to play video", Toast.LENGTH_SHORT).show();
        }
      } else if (AppConfig.getInstance(activity).settings.modules.video.type.equalsIgnoreCase("weblink")) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", AppConfig.getInstance(activity).settings.modules.video.url);
        activity.startActivity(intent);
      } else {
        Intent intent = new Intent(activity, NativeVideoPlayActivity.class);
        intent.putExtra("video_url", AppConfig.getInstance(activity).settings.modules.video.url);
        activity.startActivity(intent);
      }
    }
  }
  /**
   * The YouTube id is read from just past ?v=; a URL on the YouTube host without that marker, or
   * with too short an id, throws, and the catch shows a toast.
   */
  public static void playPostVideo(Activity activity, String videoUrl) {
    // A YouTube link plays in the YouTube player, any other video in the native player.
    try {
      if (isYoutubeUrl(videoUrl)) {
        activity.startActivity(buildYoutubeIntent(activity, videoUrl, videoUrl.indexOf("?v=") + 3));
      } else {
        activity.startActivity(new Intent(activity, NativeVideoPlayActivity.class).putExtra("video_url", videoUrl));
      }
    } catch (Exception e) {
      Toast.makeText(activity, "Unable to play video", Toast.LENGTH_SHORT).show();
    }
  }
  /**
   * Loads one full post by id and opens it in the story detail screen; when the server's status is
   * false, the fallback URL opens in the in-app web view instead. The spinner is shown only when
   * showProgress is set and is dismissed on every response or error.
   */
  public static void openPostOrFallback(final Activity activity, String postId, final boolean showProgress, final String fallbackUrl) {
    KProgressHUD progressHud = null;
    if (showProgress) {
      progressHud = KProgressHUD.create(activity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait...").setDetailsLabel("").setCancellable(true)
          .setAnimationSpeed(2).setDimAmount(.5f).show();
    }
    // Request path: postByIdUrl, then the post id, /token/, the feed key and /object/full.
    String url = AppConfig.postByIdUrl + postId + '/' + "token/" + AppConfig.getInstance(activity).feedKey + '/' + "object/full";
    final KProgressHUD hud = progressHud;
    ApiClient.getInstance(activity).requestJson(url, new Response.Listener<JSONObject>() {
      @Override public void onResponse(JSONObject response) {
        if (showProgress && hud != null && hud.isShowing()) {
          hud.dismiss();
        }
        // A parse failure inside this block is swallowed, so nothing opens and no message is
        // shown.
        if (response != null) {
          try {
            if (response.getBoolean("status")) {
              JSONObject data = response.getJSONObject("data");
              Post post = new Post(activity, data);
              openStoryDetailForPost(activity, post);
            } else {
              Intent intent = new Intent(activity, WebViewActivity.class);
              intent.putExtra("url", fallbackUrl);
              activity.startActivity(intent);
            }
          } catch (Exception e) {
          }
        } else if (showProgress && hud != null && hud.isShowing()) {
          hud.dismiss();
        }
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        if (showProgress && hud != null && hud.isShowing()) {
          hud.dismiss();
        }
        // Only a missing network produces a message; other request errors end silently after the
        // spinner closes.
        if (!isNetworkAvailable(activity)) {
          try {
            Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
          } catch (Exception e) {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
          }
        }
      }
    });
  }
  /**
   * Opens a post from a feed list. News, video and astro posts open in the swipeable story detail
   * screen with the other readable posts of the list; photo posts open the gallery; other types do
   * nothing. The result comes back to the activity under requestCode.
   */
  public static void openStoryDetail(final Activity activity, ArrayList<Post> posts, int position, int requestCode) {
    Post post = posts.get(position);
    post.getType();
    // A post whose type is null throws NullPointerException here.
    if (post.type.equalsIgnoreCase("news") || post.type.equalsIgnoreCase("videos") || post.type.equalsIgnoreCase("astro")) {
      Intent intent = null;
      ArrayList<Post> postItems = new ArrayList<Post>();
      for (int i = 0; i < posts.size(); i++) {
        Post p = posts.get(i);
        if (p.type.equalsIgnoreCase("news") || p.type.equalsIgnoreCase("videos") || p.type.equalsIgnoreCase("photos") || p.type
            .equalsIgnoreCase("astro")) {
          postItems.add(p);
        }
      }
      // Photo posts stay in the detail list even though a photo post on its own opens the gallery
      // instead.
      intent = new Intent(activity, StoryDetailActivity.class);
      StoryListHolder.setPosts(postItems);
      // The position sent is the tapped post's index in the filtered list, not in the original.
      // Example: posts news, ad, news with position 2 give a filtered list of two, and the post is
      // found at index 1.
      int index = post != null ? postItems.indexOf(post) : position;
      intent.putExtra("position", String.valueOf(index));
      try {
        activity.startActivityForResult(intent, requestCode);
      } catch (Exception e) {
        e.printStackTrace();
        // When the intent is too large for the binder, the post is refetched by id and opened on
        // its own, with no spinner and an empty fallback URL.
        if (e.getCause() instanceof TransactionTooLargeException && postItems != null && postItems.size() > 0) {
          openPostOrFallback(activity, post.id, false, "");
        }
      }
    } else if (post.type.equalsIgnoreCase("photos")) {
      openPhotoGalleryForPost(activity, posts, position, post);
    }
  }
  /**
   * Keeps only the photo posts and opens the gallery at the tapped post's index in that shorter
   * list; indexOf returns -1 if the post is not among them.
   */
  private static void openPhotoGalleryForPost(Activity activity, List<Post> posts, int position, Post post) {
    ArrayList<Post> postPhotos = new ArrayList<>();
    for (int i = 0; i < posts.size(); i++) {
      Post p = posts.get(i);
      if (p.type.equalsIgnoreCase("photos")) {
        postPhotos.add(p);
      }
    }
    int index = post != null ? postPhotos.indexOf(post) : position;
    openPhotoGallery(activity, postPhotos, index);
  }
  /**
   * Only from Lollipop on, and only when click effects are enabled in settings with the name
   * ripple in any case, does the card get the ripple drawable as its foreground; otherwise the
   * card is left unchanged.
   */
  public static void applyRippleForeground(Context context, CardView cardView) {
    boolean hasRipple = true;
    AppSettings appSettings = null;
    try {
      appSettings = AppConfig.getInstance(context).settings;
    } catch (Exception e) {
      e.printStackTrace();
    }
    hasRipple = appSettings != null && appSettings.clickEffectEnabled && appSettings.clickEffect != null
        && !TextUtils.isEmpty(appSettings.clickEffect) && appSettings.clickEffect.equalsIgnoreCase("ripple");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasRipple) {
      // The card is made non-clickable while the ripple foreground is set on it.
      cardView.setClickable(false);
      cardView.setForeground(context.getDrawable(R.drawable.ripple_effect));
    }
  }
  /**
   * Opens a single post in story detail by wrapping it in a one-item list. The context must be an
   * Activity, or the cast throws ClassCastException; request code 2 is passed on to
   * openStoryDetail.
   */
  public static void openStoryDetailForPost(Context context, Post post) {
    ArrayList<Post> postItems = new ArrayList<>();
    postItems.add(post);
    openStoryDetail((Activity) context, postItems, 0, 2);
  }
  public static String getDownloadAppMessage(Context context) {
    String appName = context.getResources().getString(R.string.app_name);
    return "Download " + appName + " official app:";
  }
  public static native String stringFromJNI(String key);
  public static void showToast(Context context, String message) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }
  /**
   * Every put helper writes one key in a private preferences file named prefName and calls commit,
   * so the value is on disk before the method returns.
   */
  public static void putIntPref(Context context, String prefName, String pref, int value) {
    SharedPreferences pref_snap = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    SharedPreferences.Editor pref_snap_editor = pref_snap.edit();
    pref_snap_editor.putInt(pref, value);
    pref_snap_editor.commit();
  }
  public static void putLongPref(Context context, String prefName, String pref, long value) {
    SharedPreferences pref_snap = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    SharedPreferences.Editor pref_snap_editor = pref_snap.edit();
    pref_snap_editor.putLong(pref, value);
    pref_snap_editor.commit();
  }
  /**
   * The get helpers read from the same private files; a key that was never written returns the
   * given default here, 0 for longs and an empty string for strings.
   */
  public static int getPrefInt(Context context, String prefName, String pref, int defaultVal) {
    SharedPreferences pref_snap = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    return pref_snap.getInt(pref, defaultVal);
  }
  public static long getPrefLong(Context context, String prefName, String pref) {
    SharedPreferences pref_snap = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    return pref_snap.getLong(pref, 0);
  }
  public static void putBooleanPref(Context context, String prefName, String pref, Boolean value) {
    SharedPreferences pref_snap = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    SharedPreferences.Editor pref_snap_editor = pref_snap.edit();
    pref_snap_editor.putBoolean(pref, value);
    pref_snap_editor.commit();
  }
  public static void putStringPref(Context context, String prefName, String pref, String value) {
    SharedPreferences pref_snap = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    SharedPreferences.Editor pref_snap_editor = pref_snap.edit();
    pref_snap_editor.putString(pref, value);
    pref_snap_editor.commit();
  }
  /**
   * Reverse of copyPostToRealm. Each string field is read with toString, so a null field in the
   * record throws NullPointerException out of this method; only photo and related-story conversion
   * is guarded.
   */
  public static Post copyRealmToPost(StoryRecord story, Post post) {
    post.setSubtitle(story.getSubtitle().toString());
    post.setExcerpt(story.getExcerpt().toString());
    post.setAuthor(story.getAuthor().toString());
    post.setSlug(story.getSlug().toString());
    post.setCategoryId(story.getCategoryId().toString());
    post.setCategoryName(story.getCategoryName().toString());
    post.setPostType(story.getPostType().toString());
    post.setDate(story.getDate().toString());
    post.setShareUrl(story.getShareUrl().toString());
    post.setContent(story.getContent().toString());
    try {
      post.setPhotos(toPhotoList(story.getPhotos()));
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      post.setRelatedStories(toRelatedStoryList(story.getRelatedStories()));
    } catch (Exception e) {
      e.printStackTrace();
    }
    post.setWebUrl(story.getWebUrl().toString());
    post.setSource(story.getSource().toString());
    post.setId(story.getId().toString());
    post.setType(story.getType().toString());
    post.setCommentCount(story.getCommentCount());
    post.setImageUrl(story.getImageUrl().toString());
    post.setThumbnail(story.getThumbnail().toString());
    post.setTitle(story.getTitle().toString());
    post.setSectionName(story.getSectionName().toString());
    post.setVideoUrl(story.getVideoUrl().toString());
    return post;
  }
  /**
   * Wraps each RelatedStory in a Realm record, keeping order; a null list throws
   * NullPointerException, which copyPostToRealm catches.
   */
  public static RealmList<RelatedStoryRecord> toRealmRelatedStories(List<RelatedStory> stories) {
    RealmList<RelatedStoryRecord> pc = new RealmList<>();
    for (RelatedStory p : stories) {
      pc.add(new RelatedStoryRecord(p));
    }
    return pc;
  }
  public static Boolean getPrefBoolean(Context context, String prefName, String pref, Boolean def) {
    SharedPreferences pref_snap = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    return pref_snap.getBoolean(pref, def);
  }
  public static String getPrefString(Context context, String prefName, String pref) {
    SharedPreferences pref_snap = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    return pref_snap.getString(pref, "");
  }
  /**
   * Opens story detail at position. The list goes through the static StoryListHolder, not the
   * intent, and the position is sent as a string extra; the detail screen must read both.
   */
  public static void openStoryDetailAt(final Context context, ArrayList<Post> posts, int position) {
    Intent intent = null;
    intent = new Intent(context, StoryDetailActivity.class);
    StoryListHolder.setPosts(posts);
    intent.putExtra("position", String.valueOf(position));
    context.startActivity(intent);
  }
  /**
   * Reads a yyyy-MM-dd hh:mm:ss date as UTC and returns it relative to now at second granularity,
   * for example "5 minutes ago". A string that fails to parse returns an empty text.
   */
  public static CharSequence getRelativeTimeAgo(final Context context, String rawJsonDate) {
    String twitterFormat = "yyyy-MM-dd hh:mm:ss";
    Locale twitterLocale = Locale.ENGLISH;
    CharSequence relativeSpan = "";
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(twitterFormat, twitterLocale);
      // The reformat and reparse below in the device zone lead back to the same instant that the
      // UTC parse produced.
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
      Date date = sdf.parse(rawJsonDate);
      sdf = new SimpleDateFormat(twitterFormat, twitterLocale);
      sdf.setTimeZone(TimeZone.getDefault());
      String sdfToString = sdf.format(date);
      Date dateMillisLocal = sdf.parse(sdfToString);
      long dateMillisLong = dateMillisLocal.getTime();
      relativeSpan = DateUtils.getRelativeTimeSpanString(dateMillisLong, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
    } catch (ParseException e) {
    }
    return relativeSpan;
  }
  /**
   * Non-activity version of openStoryDetail. News and video posts open story detail among the
   * list's news, video and photo posts; photo posts open the gallery, for which the context must
   * be an Activity. Other types do nothing.
   */
  public static void openPostAt(final Context context, List<Post> posts, int position) {
    Post post = posts.get(position);
    if (post.type != null && (post.type.equalsIgnoreCase("news") || post.type.equalsIgnoreCase("videos"))) {
      ArrayList<Post> postItems = new ArrayList<Post>();
      for (int i = 0; i < posts.size(); i++) {
        Post p = posts.get(i);
        if (p.type.equalsIgnoreCase("news") || p.type.equalsIgnoreCase("videos") || p.type.equalsIgnoreCase("photos")) {
          postItems.add(p);
        } else {
          // Each skipped post before the tapped one shifts its index down by one. Example: news,
          // ad, news with position 2; the ad at index 1 makes the position 1, matching the
          // two-item filtered list.
          if (i < position) {
            position--;
          }
        }
      }
      openStoryDetailAt(context, postItems, position);
    } else if (post.type.equalsIgnoreCase("photos")) {
      openPhotoGalleryForPost((Activity) context, posts, position, post);
    }
  }
  /**
   * Enables or disables the home-screen widget's receiver component. DONT_KILL_APP keeps the
   * running app alive during the change; any failure is ignored.
   */
  public static void setWidgetEnabled(final Context context, final boolean enabled) {
    try {
      ComponentName receiver = new ComponentName(context, SimpleWidgetProvider.class);
      PackageManager pm = context.getPackageManager();
      int newState = (!enabled) ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
      pm.setComponentEnabledSetting(receiver, newState, PackageManager.DONT_KILL_APP);
    } catch (Exception e) {
    }
  }
  /**
   * Turns yyyy-MM-dd kk:mm:ss text into a date such as Mar 05, 2021 in the device locale;
   * unparsable text returns null after printing the error.
   */
  public static String formatDateOnly(String dateString) {
    SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
    Date date = null;
    String formattedDate = null;
    try {
      date = sdfSource.parse(dateString);
      SimpleDateFormat sdfDestination = new SimpleDateFormat("MMM dd, yyyy");
      formattedDate = sdfDestination.format(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return formattedDate;
  }
  /**
   * Builds the language list from the config's languages array, reading name from n and key from
   * k. Positions are 1-based and count every array slot, so a non-object entry is skipped but
   * still uses up its number: objects at slots 0 and 2 get positions 1 and 3.
   */
  public static ArrayList<LanguageItem> getMenuItems() {
    JSONArray langObjects = AppConfig.currentInstance().settings.modules.languageConfig.languages;
    ArrayList<LanguageItem> language_list = new ArrayList<LanguageItem>();
    language_list.clear();
    for (int q = 0; q < langObjects.length(); q++) {
      JSONObject obj = langObjects.optJSONObject(q);
      if (obj != null) {
        LanguageItem lang = new LanguageItem();
        lang.setName(obj.optString("n"));
        lang.setKey(obj.optString("k"));
        lang.setPosition(q + 1);
        language_list.add(lang);
      }
    }
    return language_list;
  }
  /**
   * Reverse of toRealmPhotos: each stored record becomes a Photo with the same URL and caption, in
   * order.
   */
  private static List<Photo> toPhotoList(RealmList<CategoryRecord> records) {
    List<Photo> list = new ArrayList<>();
    Iterator<CategoryRecord> iterator = records.iterator();
    while (iterator.hasNext()) {
      CategoryRecord cr = iterator.next();
      list.add(new Photo(cr.getUrl(), cr.getCaption()));
    }
    return list;
  }
  /**
   * Confirms exit with the app's name as title. Yes finishes this activity and all below it in the
   * task; No only closes the dialog.
   */
  public static void showExitDialog(final Activity activity) {
    AlertDialog.Builder builder =
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppTheme_Base)).setTitle(AppConfig.getInstance(activity).appName)
            .setMessage("Are you sure you want to exit the app?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            activity.finishAffinity();
          }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        });
    builder.show();
  }
  /**
   * Opens the photo gallery at position. The selected post goes in the intent with its title; the
   * whole list goes through StoryListHolder, and pos indexes into it.
   */
  public static void openPhotoGallery(Context context, ArrayList<Post> posts, int position) {
    Post post = posts.get(position);
    Intent i = new Intent(context, PhotoGalleryActivity.class);
    i.putExtra("post", post);
    StoryListHolder.setPosts(posts);
    i.putExtra("pos", position);
    i.putExtra("title", post.title);
    context.startActivity(i);
  }
  /**
   * Formats Unix seconds with the given pattern in the named zone, or in the device zone when the
   * name is null or empty. TimeZone.getTimeZone returns GMT for an unknown id. A bad pattern
   * prints the error and returns an empty string.
   */
  public static String formatTimestamp(long timestamp, String timezone, String format) {
    String mDateString = null;
    try {
      Calendar calendar = Calendar.getInstance();
      TimeZone currentTimezone = null;
      if (timezone != null && !TextUtils.isEmpty(timezone)) {
        currentTimezone = TimeZone.getTimeZone(timezone);
      } else {
        currentTimezone = TimeZone.getDefault();
      }
      SimpleDateFormat sdf = new SimpleDateFormat(format);
      sdf.setTimeZone(currentTimezone);
      mDateString = sdf.format(new Date(timestamp * 1000));
    } catch (Exception e) {
      e.printStackTrace();
      mDateString = "";
    }
    return mDateString;
  }
  /**
   * Opens the system chooser with a plain-text share carrying subject and body.
   */
  public static void shareText(final String subject, final String text, Context context) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, text);
    intent.setType("text/plain");
    context.startActivity(Intent.createChooser(intent, "Share to ..."));
  }
  /**
   * True only when both dd-MM-yyyy strings parse to the same day; null or empty input, or text
   * that does not parse, returns false.
   */
  public static boolean isSameDate(String date_1, String date_2) {
    try {
      SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy");
      if (date_1 == null || TextUtils.isEmpty(date_1) || date_2 == null || TextUtils.isEmpty(date_2)) {
        return false;
      }
      Date dateObj2 = curFormater.parse(date_2);
      Date dateObj1 = curFormater.parse(date_1);
      if (dateObj1.equals(dateObj2)) {
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
  /**
   * Height in pixels of the default display as the app sees it, read from its DisplayMetrics.
   */
  public static int getScreenHeightPx(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    return height;
  }
  public static String getDownloadAppText(Context context) {
    String appName = context.getResources().getString(R.string.app_name);
    return "Download " + appName + " official app";
  }
  /**
   * Chooses the first real screen after startup and finishes the calling Activity. With the feed
   * enabled, the language picker shows only if language selection is on and no language has been
   * loaded yet (fetchAppConfig sets the multiplesites flag); otherwise the main feed opens.
   * Without the feed, the e-paper home opens if e-paper is enabled. With neither, nothing starts
   * and the caller stays open.
   */
  public static void openLandingScreen(Context context) {
    if (AppConfig.getInstance(context).feedEnabled) { // if news enabled
      LanguageConfig menu = null;
      try {
        menu = AppConfig.currentInstance().settings.modules.languageConfig;
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (menu != null && menu.enabled && !getPrefBoolean(context, AppConfigSplashScreen.class.getName(), "multiplesites", false)) {
        context.startActivity(new Intent(context, ChooseLanguage.class));
        ((Activity) context).finish();
      } else {
        context.startActivity(new Intent(context, MainActivityNewDesign.class));
        ((Activity) context).finish();
      }
    } else if (AppConfig.getInstance(context).epaperEnabled) {
      openEpaperHome(context);
      ((Activity) context).finish();
    }
  }
  /**
   * Opens e-paper home, or the subscription screen first when the e-paper config is selected and
   * the user has not subscribed yet. It also refreshes the logging flag from the debuggable state.
   */
  public static void openEpaperHome(final Context context) {
    Logger.loggingEnabled = checkDebuggable(context);
    CategoryInfo info = null;
    try {
      info = AppConfig.currentInstance().settings.epaperConfig;
    } catch (Exception e) {
      e.printStackTrace();
    }
    Boolean subscribed =
        getPrefBoolean(context, SubscribeEpaperCollection.class.getName(), "SUBSRIBED_FOR_EPAPPER", false);
    if (info != null && info.isSelected() && !subscribed) {
      Intent intent = new Intent(context, SubscribeEpaperCollection.class);
      // From the news app, Done goes back to it instead of closing it.
      if (context instanceof MainActivityNewDesign)
        intent.putExtra("screen_name", "MainActivity");
      context.startActivity(intent);
    } else {
      context.startActivity(new Intent(context, HomeActivity.class));
    }
  }
  /**
   * Takes Unix seconds as text and is true when that moment is before now. The value is formatted
   * and reparsed in the device zone, so precision drops to whole seconds. Non-numeric input throws
   * NumberFormatException; null or empty input gives false.
   */
  public static boolean isDateInPast(String dateUtc) throws java.text.ParseException {
    if (dateUtc != null && !TextUtils.isEmpty(dateUtc)) {
      String dateStr = formatTimestamp(Long.parseLong(dateUtc), "", "dd-MM-yyyy HH:mm:ss");
      SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
      Date startDate = sdf.parse(dateStr);
      long startMiliSec = startDate.getTime();
      if (System.currentTimeMillis() > startMiliSec) {
        return true;
      }
    }
    return false;
  }
  /**
   * Builds the meta-config URL: base, then the language key, then /v/ and the app version. Debug
   * builds use a staging base and add an environment suffix.
   */
  public static String buildMetaUrl(Context context) {
    Logger.loggingEnabled = checkDebuggable(context);
    String key = "";
    try {
      // The key saved with the chosen language wins; with none saved, the built-in key from native
      // code is used, and a debug build warns with a toast when that is empty too.
      key = getPrefString(context, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (key == null || TextUtils.isEmpty(key)) {
      key = stringFromJNI("starsamachar");
      if (isDebugBuild(context) && !isNotEmpty(key)) {
        Toast.makeText(context, "Meta key is not available", Toast.LENGTH_LONG).show();
      }
    }
    String url = null;
    String appVersion = "";
    String packageStr = "";
    try {
      packageStr = context.getPackageName();
    } catch (Exception e) {
      e.printStackTrace();
    }
    appVersion = getAppVersion(context);
    // The base package always requests the default meta key and default version from AppConfig,
    // whatever was chosen or installed.
    if (isNotEmpty(packageStr) && packageStr.equalsIgnoreCase("com.ralvotor")) {
      key = AppConfig.defaultMetaKey;
      appVersion = AppConfig.defaultAppVersion;
    }
    String initialurl = isDebugBuild(context) ? "https://api.newsplatform.example/v3/post/getmeta/mk/" : AppConfig.postMetaUrl;
    url = initialurl + key;
    url += "/v/" + appVersion;
    url += isDebugBuild(context) ? "/environment/staging" : "";
    return url;
  }
  public static boolean isNotEmpty(String data) {
    if (data != null && !TextUtils.isEmpty(data)) {
      return true;
    }
    return false;
  }
  /**
   * Category list URL with the feed key and the show-all flag appended.
   */
  public static String buildShowAllUrl(Context context) {
    String url = AppConfig.listCategoriesUrl;
    String token = AppConfig.getInstance(context).feedKey;
    url += token;
    url += "/showall/true";
    return url;
  }
  public static String getConfigKey() {
    // Sent as the User-Agent of every API request.
    return AppConfig.appKey;
  }
  /**
   * Same conversion as formatDateOnly, but a null input returns null without trying to parse, and
   * any exception, not just ParseException, is caught.
   */
  public static String formatDateMonth(String dateString) {
    String formattedDate = null;
    if (dateString != null) {
      SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
      try {
        Date date = sdfSource.parse(dateString);
        SimpleDateFormat sdfDestination = new SimpleDateFormat("MMM dd, yyyy");
        formattedDate = sdfDestination.format(date);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return formattedDate;
  }
  /**
   * Reads the debuggable flag directly each time, unlike checkDebuggable, which caches it.
   */
  public static boolean isDebugBuild(Context context) {
    return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
  }
  /**
   * Thumbnail height by density bucket, computed once and then served from the static field. TV
   * density is checked before the numeric thresholds: at or above 2.5 gives 386, 2.0 gives 309,
   * 1.5 gives 232, 1.0 gives 154, lower gives 116. Example: density 3.0 gives 386.
   */
  public static int getThumbHeight(Context context) {
    if (thumbHeight == 0) {
      displayMetrics = getDisplayMetrics(context);
      if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV) {
        thumbHeight = 309;
      } else if (displayMetrics.density >= 2.5f) {
        thumbHeight = 386;
      } else if (displayMetrics.density >= 2.0f) {
        thumbHeight = 309;
        Logger.debug(logTag + " : getThumbHeight xhdpi " + thumbHeight);
      } else if (displayMetrics.density >= 1.5f) {
        thumbHeight = 232;
      } else if (displayMetrics.density >= 1.0f) {
        thumbHeight = 154;
      } else {
        thumbHeight = 116;
      }
    }
    return thumbHeight;
  }
  /**
   * Width counterpart of getThumbHeight with the same buckets and caching: TV 200, density at or
   * above 2.5 gives 250, 2.0 gives 200, 1.5 gives 150, 1.0 gives 100, lower gives 75. At density
   * 3.0 the thumbnail is 250 by 386.
   */
  public static int getThumbWidth(Context context) {
    if (thumbWidth == 0) {
      displayMetrics = getDisplayMetrics(context);
      if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV) {
        thumbWidth = 200;
        Logger.debug(logTag + " : getThumbWidth DENSITY_TV" + thumbWidth);
      } else if (displayMetrics.density >= 2.5f) {
        thumbWidth = 250;
        Logger.debug(logTag + " : getThumbWidth xxhdpi" + thumbWidth);
      } else if (displayMetrics.density >= 2.0f) {
        thumbWidth = 200;
        Logger.debug(logTag + " : getThumbWidth xhdpi" + thumbWidth);
      } else if (displayMetrics.density >= 1.5f) {
        thumbWidth = 150;
        Logger.debug(logTag + " : getThumbWidth hdpi" + thumbWidth);
      } else if (displayMetrics.density >= 1.0f) {
        thumbWidth = 100;
        Logger.debug(logTag + " : getThumbWidth mdpi" + thumbWidth);
      } else {
        thumbWidth = 75;
        Logger.debug(logTag + " : getThumbWidth else" + thumbWidth);
      }
    }
    return thumbWidth;
  }
  /**
   * 8 dp as whole pixels, rounded to nearest: at density 2.75 that is 22.5, cast to 22.
   */
  public static int getSpacerHeight(Activity activity) {
    return (int) dipToPixels(activity, 8);
  }
  /**
   * Returns fresh metrics of the default display; the object is new on each call.
   */
  public static DisplayMetrics getDisplayMetrics(Context context) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(displayMetrics);
    return displayMetrics;
  }
  /**
   * Large and extra-large screen layouts both count, since the test is at or above the large size.
   */
  public static boolean isTablet(Context context) {
    return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        >= Configuration.SCREENLAYOUT_SIZE_LARGE);
  }

  /**
   * Returns whether the app is built debuggable, cached for the process after the first lookup. If
   * the package is not found the answer stays false and is cached too.
   */
  public static boolean checkDebuggable(Context context) {
    Logger.debug(logTag + " isDebuggable starts ");
    Logger.debug(logTag + " isDebuggable debuggable_set " + debuggableChecked);
    if (debuggableChecked) {
      Logger.debug(logTag + " isDebuggable processinf for first time ");
      PackageManager pm = context.getPackageManager();
      try {
        ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
        isDebuggable = (0 != (appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE));
      } catch (PackageManager.NameNotFoundException e) {
        /*debuggable variable will remain false*/
      }
      debuggableChecked = false;
    }
    Logger.debug(logTag + " isDebuggable value = " + isDebuggable);
    return isDebuggable;
  }

  /**
   * MD5 of the string's bytes in the platform default charset, read as a signed number, made
   * positive and written in base 36. Leading zero digits vanish, so result lengths vary.
   */
  public static String hashToBase36(String arg) {
    final byte[] digest = md5Digest(arg.getBytes());
    return new BigInteger(digest).abs().toString(36);
  }
  /**
   * versionName from the package manager, or null if the lookup fails.
   */
  public static String getAppVersion(Context context) {
    String appVersion = null;
    PackageManager pm = context.getPackageManager();
    try {
      PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
      appVersion = pinfo.versionName;
    } catch (Exception e) {
      Logger.error("Helper", "getAppVersion :: Exception==" + e.toString());
    }
    return appVersion;
  }

  /**
   * True only when the config's app type is lite in any case; a missing config or type gives
   * false.
   */
  public static boolean isLiteVersion(Context context) {
    String appType = "";
    try {
      appType = AppConfig.getInstance(context).settings.appType;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return (appType != null && !TextUtils.isEmpty(appType) && appType.equalsIgnoreCase("lite"));
  }
  public static boolean isPushEnabled(Context context) {
    return AppConfig.getInstance(context).isPushNotificationEnabled();
  }
  /**
   * Home-screen startup work; at present that is only the update check.
   */
  public static void runHomeStartupTasks(Activity activity) {
    checkForAppUpdate(activity);
  }
  /**
   * Shows the update dialog at most once per configured interval in hours, and only when
   * isUpdateAvailable says a newer version exists. The time is saved only when the dialog is
   * shown.
   */
  public static void checkForAppUpdate(final Context context) {
    Date date = new Date();
    SharedPreferences globalPref = context.getSharedPreferences(MainActivityNewDesign.class.getName(), Context.MODE_PRIVATE);
    SharedPreferences.Editor globalPref_e = globalPref.edit();
    VersionInfo info = null;
    try {
      info = AppConfig.getInstance(context).design.versionInfo;
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (info != null) {
      int hr_interval = info.getInterval();
      boolean isTimeDiffrentEnough = false;
      try {
        Long interval = TimeUnit.HOURS.toMillis(hr_interval);
        // With nothing saved yet, the default is now minus one interval, so the very first check
        // already counts as elapsed.
        Long brodCastTime = date.getTime() - interval;
        Long savedTime = globalPref.getLong("saved_date", brodCastTime);
        isTimeDiffrentEnough = isIntervalElapsed(date.getTime(), savedTime, interval);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (Helper.isUpdateAvailable(context, info) && isTimeDiffrentEnough) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme));
        alertDialogBuilder.setTitle("" + context.getResources().getString(R.string.app_name));
        alertDialogBuilder.setMessage(info.getMessage());
        alertDialogBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
          }
        });
        alertDialogBuilder.setNegativeButton("Cancel", null);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
        // Recording the time now means the next prompt waits a full interval, whichever button is
        // pressed.
        globalPref_e.putLong("saved_date", date.getTime());
        globalPref_e.commit();
      }
    }
  }
  /**
   * Compares in whole hours, each truncated down. Example: interval 24 hours, last shown 23.5
   * hours ago, gives 23 against 24, so false; at 24.2 hours it gives 24 against 24, so true. An
   * interval of 0 is always elapsed.
   */
  public static boolean isIntervalElapsed(final Long currentTime, final Long lastTime, final Long intervalMillis) {
    try {
      long time_diff = currentTime - lastTime;
      long diffHours = TimeUnit.MILLISECONDS.toHours(time_diff);
      long intervalHours = TimeUnit.MILLISECONDS.toHours(intervalMillis);
      return intervalHours <= diffHours;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
  /**
   * Starts the main feed and finishes every activity below this one in the task, so Back does not
   * return to the old config's screens. c must be an Activity.
   */
  public static void restartMainActivity(Context c) {
    Intent intent = new Intent(c, MainActivityNewDesign.class);
    c.startActivity(intent);
    ((Activity) c).finishAffinity();
  }
  /**
   * Pushes e-paper settings from AppConfig into the viewer library's singleton when e-paper is
   * enabled. Any exception stops the setup silently, so settings after the failing line keep the
   * viewer's earlier values.
   */
  public static void configureViewer(Context context) {
    try {
      if (AppConfig.getInstance(context).epaperEnabled) {
        ViewerConfig.getInstance();
        ViewerConfig.init(context);
        ViewerConfig.getInstance().setPublicationId(context, AppConfig.getInstance(context).settings.publicationId);
        ViewerConfig.getInstance().setEditionId(context, AppConfig.getInstance(context).settings.editionId);
        ViewerConfig.getInstance().setPrimaryColor(AppConfig.getInstance(context).settings.viewerTheme.primaryColor);
        ViewerConfig.getInstance().setSecondaryColor(AppConfig.getInstance(context).settings.viewerTheme.secondaryColor);
        // The download and cache folder name is the app name with all whitespace removed.
        String foldername = AppConfig.getInstance(context).appName.replaceAll("\\s+", "");
        ViewerConfig.getInstance().setFolderName(foldername);
        ViewerConfig.getInstance().setDownloadLocation("external_storage");
        ViewerConfig.getInstance().setCacheLocation("external_storage");
        ViewerConfig.getInstance().setDebugMode(false);
        ViewerConfig viewerConfig = ViewerConfig.getInstance();
        AppConfig.currentInstance();
        viewerConfig.setWebBaseUrl(AppConfig.webBaseUrl);
        ViewerConfig.getInstance().setAdsEnabled(Boolean.valueOf(false));
        ViewerConfig.getInstance().setArchiveDays(7);
        ViewerConfig.getInstance().setPageCacheLimit(15);
        ViewerConfig.getInstance().setAccentColor(AppConfig.getInstance(context).settings.accentColor);
        ViewerConfig.getInstance().setImageQuality(90);
        ViewerConfig.getInstance().setZoomEnabled(false);
        ViewerConfig.getInstance().setShareEnabled(true);
        ViewerConfig.getInstance().setDownloadEnabled(AppConfig.getInstance(context).settings.downloadEnabled);
        ViewerConfig.getInstance().setBookmarkEnabled(AppConfig.getInstance(context).settings.bookmarkEnabled);
        ViewerConfig.getInstance().setClipEnabled(AppConfig.getInstance(context).settings.clipEnabled);
      }
    } catch (Exception e) {
    }
  }
  /**
   * Sets the support action bar title colored with the toolbar font color over its full length.
   * The context must be an AppCompatActivity that has a support action bar.
   */
  public static void setActionBarTitle(final String title, Context context) {
    Spannable text = new SpannableString(title);
    int matchColor = Color.parseColor(AppConfig.getInstance(context).design.toolbar.fontColor);
    text.setSpan(new ForegroundColorSpan(matchColor), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    ((AppCompatActivity) context).getSupportActionBar().setTitle(text);
  }
  /**
   * Shares the text followed by an attribution line, the download message and the app's Play Store
   * page.
   */
  public static void shareAppLink(final String subject, final String text, Context context) {
    String pacjageName = context.getPackageName();
    String appText = getDownloadAppMessage(context) + "\n";
    appText += "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    String textWithRalvotor = text + "\n";
    textWithRalvotor += "-- powered by newsplatform.example\n";
    textWithRalvotor += appText;
    shareText(subject, textWithRalvotor, context);
  }
  /**
   * Photo posts get the gallery icon and video posts the play icon. A news post shows an icon only
   * when it has a video or more than one photo; when both hold, the play icon is set last and
   * wins. Any other case hides the icon.
   */
  public static void setPostTypeIcon(Post post, ImageView imageView) {
    imageView.setVisibility(View.VISIBLE);
    if (post.postType.equalsIgnoreCase("photos")) {
      imageView.setImageResource(R.drawable.galleryicon);
    } else if (post.postType.equalsIgnoreCase("videos")) {
      imageView.setImageResource(R.drawable.youtube_play_icon);
    } else if (post.postType.equalsIgnoreCase("news") && (isNotEmpty(post.videoUrl) || (post.photos != null && post.photos.size() > 1))) {
      if (post.photos != null && post.photos.size() > 1) {
        imageView.setImageResource(R.drawable.galleryicon);
      }
      if (isNotEmpty(post.videoUrl)) {
        imageView.setImageResource(R.drawable.youtube_play_icon);
      }
    } else {
      imageView.setVisibility(View.GONE);
    }
  }
  public static void saveBytesToFile(byte[] byteData, ByteRequest req, String url, String dirPath) {
    if (byteData != null) {
      // Colons become dots and the result is used as a path under dirPath, so any slashes left in
      // it name subdirectories that must already exist.
      url = url.replace(":", ".");
      try {
        final long l = byteData.length;
        final InputStream stream = new ByteArrayInputStream(byteData);
        // Write file
        final File file = new File(dirPath, url);
        // Bytes are copied in 1 KB chunks; a failure to open or write prints the IOException and
        // leaves whatever was written.
        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file))) {
          byte data[] = new byte[1024];
          long total = 0;
          int count = 0;
          while ((count = stream.read(data)) != -1) {
            total += count;
            bufferedOutputStream.write(data, 0, count);
          }
          bufferedOutputStream.flush();
        }
        stream.close();
      } catch (final IOException e) {
        e.printStackTrace();
      }
    }
  }
  /**
   * Paints a vertical gradient from the first to the second color over the view's height. Stops at
   * 0 and 0.5 mean the blend finishes halfway: on a 200-pixel view it runs over the top 100 pixels
   * and the rest is the second color. With fewer than two colors the background is left as it was.
   */
  public static void applyGradientBackground(final View view, String[] gradient) {
    List<String> ld = Arrays.asList(gradient);
    if (ld != null && ld.size() > 1) {
      final int startColor = Color.parseColor(ld.get(0));
      final int endColor = Color.parseColor(ld.get(1));
      ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
        @Override public Shader resize(int i, int i2) {
          int height = view.getHeight();
          // The shader is built when the drawable is sized, so view.getHeight reads the laid-out
          // height.
          LinearGradient linearGradient =
              new LinearGradient(0.0f, 0.0f, 0, height, new int[] { startColor, endColor }, new float[] { 0, 0.5f }, Shader.TileMode.REPEAT);
          return linearGradient;
        }
      };
      PaintDrawable paintDrawable = new PaintDrawable();
      paintDrawable.setShape(new RectShape());
      paintDrawable.setShaderFactory(sf);
      view.setBackground(paintDrawable);
    }
  }
  /**
   * When mark-as-read is on, a post whose id is in readPosts gets dimmed title and subtitle colors
   * and a greyscale image. The image filter is cleared first, so a reused view showing an unread
   * post loses an earlier grey filter.
   */
  public static void dimReadPost(ImageView iv, TextView title, TextView subTitle, Post post, Context context,
      ArrayList<String> readPosts) {
    try {
      boolean markasread = AppConfig.currentInstance().settings.modules.markAsRead;
      if (markasread) {
        iv.setColorFilter(null);
        if (readPosts != null && readPosts.size() > 0) {
          for (int p = 0; p < readPosts.size(); p++) {
            if (post.id.equals(readPosts.get(p))) {
              int color = ContextCompat.getColor(context, R.color.dim_foreground_dark);
              title.setTextColor(color);
              subTitle.setTextColor(color);
              try {
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 turns the image into greyscale.
                matrix.setSaturation(0);
                iv.setColorFilter(new ColorMatrixColorFilter(matrix));
                Log.e("IN READ COLOR CHNAGE- ", "POST ID- " + post.id);
              } catch (Exception e) {
                e.printStackTrace();
              }
              break;
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Constructing AdManager places the ad into adHolder; no reference is kept here.
   */
  public static void setupAd(final LinearLayout adHolder, final Activity activity, Boolean forNews, String sourceActivity) {
    Logger.debug(logTag + " : setAd");
    new AdManager(adHolder, activity, forNews, sourceActivity);
  }
  /**
   * Same as setupAd for the in-content banner slot.
   */
  public static void setupBannerAd(LinearLayout adHolder, Activity activity) {
    Logger.debug(logTag + " : setAd");
    new AdManager(adHolder, true, activity, "Banner - in content");
  }
  public static void openTitleDescription(final Article article, Context context) {
    Intent intent = new Intent(context, TitleDescriptionActivity.class);
    intent.putExtra("title_object", article);
    context.startActivity(intent);
  }
  public static void applyCardBackground(CardConfig card, final View view, final RelativeLayout cardWrapper) {
    applyBackground(card.gradient, card.backgroundColor, view, cardWrapper);
  }
  public static void applyMenuBackground(MenuConfig menu, ExpandableListView list, RelativeLayout menuWrapper) {
    applyBackground(menu.background, menu.backgroundColor, list, menuWrapper);
  }
  /**
   * Two or more configured colors give a gradient on the view alone; otherwise the plain
   * background color is set on both the view and its wrapper. An unparsable color throws
   * IllegalArgumentException to the caller.
   */
  private static void applyBackground(final GradientSpec spec, String backgroundColor, final View view, final RelativeLayout cardWrapper) {
    List<String> ld = spec.colors;
    if (ld != null && ld.size() > 1) {
      final int startColor = Color.parseColor(ld.get(0));
      final int endColor = Color.parseColor(ld.get(1));
      // Two-color gradients end on the second color
      final int midPoint = ld.size() > 2 ? Color.parseColor(ld.get(2)) : endColor;
      ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
        @Override public Shader resize(int i, int i2) {
          int height = 0;
          int width = 0;
          // Direction comes from the end point: diagonal runs to the bottom-right corner, vertical
          // straight down, and any other or missing type straight across.
          if (isNotEmpty(spec.type)) {
            if (spec.type.equalsIgnoreCase("diagonal")) {
              width = view.getWidth();
              height = view.getHeight();
            } else if (spec.type.equalsIgnoreCase("vertical")) {
              height = view.getHeight();
            } else {
              width = view.getWidth();
            }
          } else {
            width = view.getWidth();
          }
          // Stops at 0, 0.5 and 1: the first color blends into the second by the middle and then
          // into the third by the end.
          LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, width, height, new int[] { startColor, endColor, midPoint },
              new float[] { 0, 0.5f, 1.0f }, Shader.TileMode.REPEAT);
          return linearGradient;
        }
      };
      PaintDrawable paintDrawable = new PaintDrawable();
      paintDrawable.setShape(new RectShape());
      paintDrawable.setShaderFactory(sf);
      view.setBackground(paintDrawable);
    } else {
      view.setBackgroundColor(Color.parseColor(backgroundColor));
      cardWrapper.setBackgroundColor(Color.parseColor(backgroundColor));
    }
  }
  /**
   * Paints the support action bar with the toolbar gradient. Diagonal and vertical types both span
   * the screen width and the bar's height; any other type spans only the width. With no type, a
   * fixed 400-pixel horizontal span is used, and with fewer than two colors the plain toolbar
   * color is set.
   */
  private static void applyActionBarBackground(ToolbarConfig toolbarConfig, final Context context) {
    final int width = 400;
    final GradientSpec spec = toolbarConfig.gradient;
    List<String> ld = spec.colors;
    if (ld != null && ld.size() > 1) {
      final int startColor = Color.parseColor(ld.get(0));
      final int endColor = Color.parseColor(ld.get(1));
      // Two-color gradients end on the second color
      final int midPoint = ld.size() > 2 ? Color.parseColor(ld.get(2)) : endColor;
      DisplayMetrics metrics = getDisplayMetrics(context);
      final int screenWidth = metrics != null ? metrics.widthPixels : width;
      ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
        @Override public Shader resize(int i, int i2) {
          int h = 0;
          int w = 0;
          if (isNotEmpty(spec.type)) {
            if (spec.type.equalsIgnoreCase("diagonal")) {
              w = screenWidth;
              h = ((AppCompatActivity) context).getSupportActionBar().getHeight();
            } else if (spec.type.equalsIgnoreCase("vertical")) {
              w = screenWidth;
              h = ((AppCompatActivity) context).getSupportActionBar().getHeight();
            } else {
              w = screenWidth;
            }
          } else {
            w = width;
          }
          LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, w, h, new int[] { startColor, endColor, midPoint },
              new float[] { 0, 0.5f, 1.0f }, Shader.TileMode.REPEAT);
          return linearGradient;
        }
      };
      PaintDrawable paintDrawable = new PaintDrawable();
      paintDrawable.setShape(new RectShape());
      paintDrawable.setShaderFactory(sf);
      ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(paintDrawable);
    } else {
      ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(AppConfig.getInstance(context).design.toolbar.backgroundColor));
      ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
    }
  }
  /**
   * On Android M and later, a missing storage permission is requested with request code 112 and
   * false is returned, so the caller's action runs only on a later call after the grant. Below M a
   * missing permission returns false without asking.
   */
  private static boolean requestStoragePermission(Activity activity) {
    String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    int storage_permission = ContextCompat.checkSelfPermission(activity, perm);
    boolean hasStoragePermission = storage_permission == PackageManager.PERMISSION_GRANTED;
    if (!hasStoragePermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ActivityCompat.requestPermissions(activity, new String[] { perm }, 112);
      return false;
    }
    return hasStoragePermission;
  }
  /**
   * The share view is built only when storage permission is already held; errors are printed and
   * swallowed.
   */
  public static void showShareOptions(Post post, Activity activity, LinearLayout shareLayout) {
    try {
      if (requestStoragePermission(activity)) {
        new ShareOptionsView(activity, post, shareLayout);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Shows the toolbar only when the header module is enabled and the caller does not hide it,
   * tints the overflow icon with the card's icon color, and handles the share and save menu items.
   */
  public static void setupToolbar(final Toolbar toolbar, final Post post, final PostCardLayout cardLayout, final Activity activity, boolean hideToolbar,
      final LinearLayout shareLayout) {
    boolean headerEnabled = false;
    ModuleConfig moduleConfig = null;
    try {
      moduleConfig = AppConfig.currentInstance().settings.modules;
    } catch (Exception e) {
      e.printStackTrace();
    }
    headerEnabled = moduleConfig != null && moduleConfig.headerEnabled;
    if (headerEnabled && !hideToolbar) {
      toolbar.setVisibility(View.VISIBLE);
      Drawable drawable = toolbar.getOverflowIcon();
      if (cardLayout != null && drawable != null) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable.mutate(), Color.parseColor(cardLayout.iconColor));
        toolbar.setOverflowIcon(drawable);
      }
    } else {
      toolbar.setVisibility(View.GONE);
    }
    // The listener is set even when the toolbar is hidden; it returns true for every item, so no
    // click reaches other handlers.
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      public BookmarkStore bookmarks;
      @Override public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share) {
          if (shareLayout != null) {
            showShareOptions(post, activity, shareLayout);
          }
        }
        if (id == R.id.save) {
          // The bookmark store is created on the first save and then reused by this listener; a
          // post already bookmarked by id is not added again.
          if (bookmarks == null) {
            bookmarks = new BookmarkStore(activity);
          }
          if (bookmarks.isBookmarked(post.id)) {
            Toast.makeText(activity, "Already in bookmarks", Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(activity, "Added to bookmarks", Toast.LENGTH_SHORT).show();
            bookmarks.addBookmark(post);
          }
        }
        return true;
      }
    });
  }
  public static void applyDesign(Context context, AppDesign design) {
    // Sections style themselves from their own DesignConfig; nothing app-wide is applied here yet.
  }
  /**
   * Applies the toolbar gradient when the config marks it valid and falls back to the solid
   * toolbar color if that throws or no valid gradient is set. The activity must have a support
   * action bar and a Toolbar with id toolbar.
   */
  public static void applyActionBarStyle(Context context) {
    final ToolbarConfig toolbarConfig = AppConfig.getInstance(context).design.toolbar;
    final GradientSpec spec = toolbarConfig.gradient;
    if (spec != null && spec.valid) {
      try {
        applyActionBarBackground(toolbarConfig, context);
      } catch (Exception e) {
        e.printStackTrace();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(AppConfig.getInstance(context).design.toolbar.backgroundColor));
        ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
      }
    } else {
      ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(AppConfig.getInstance(context).design.toolbar.backgroundColor));
      ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
    }
    // The bar's title and back arrow take the configured colours, whatever the theme gives them.
    ((Toolbar) ((Activity) context).findViewById(R.id.toolbar)).setTitleTextColor(Color.parseColor(toolbarConfig.fontColor));
    Drawable upArrow = ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_material).mutate();
    upArrow.setColorFilter(Color.parseColor(toolbarConfig.iconColor), PorterDuff.Mode.SRC_ATOP);
    ((AppCompatActivity) context).getSupportActionBar().setHomeAsUpIndicator(upArrow);
  }
  public static void showToastOnce(Context context, String text) {
    if (m_currentToast == null) {
      // Built on the application context, so the static field holds no reference to an activity.
      m_currentToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
    }
    if (m_currentToast != null) {
      m_currentToast.setText(text);
    }
    // A text toast has no view from API 30 on; showing it again then updates it in place.
    if (m_currentToast.getView() == null || !m_currentToast.getView().isShown()) {
      m_currentToast.show();
    }
  }
  /**
   * Loads one post by id and opens it in story detail. Unlike openPostOrFallback, a false status
   * or a request error does nothing beyond closing the spinner; the context must be an Activity.
   */
  public static void fetchAndOpenPost(final Context context, String postId) {
    final KProgressHUD hud =
        KProgressHUD.create((Activity) context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setDetailsLabel("").setCancellable(true).setAnimationSpeed(2)
            .setDimAmount(.5f).show();
    String url = AppConfig.postByIdUrl + postId + '/' + "token/" + AppConfig.getInstance(context).feedKey + '/' + "object/full";
    ApiClient.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
      @Override public void onResponse(JSONObject response) {
        hud.dismiss();
        if (response != null) {
          try {
            if (response.getBoolean("status")) {
              JSONObject data = response.getJSONObject("data");
              final Post post = new Post(context, data);
              Helper.openStoryDetailForPost(context, post);
            }
          } catch (Exception e) {
          }
        }
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        hud.dismiss();
      }
    });
  }
  /**
   * True whenever the system reports an active network, even one that is not yet connected.
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
    if (activeNetworkInfo != null) {
      return true;
    }
    return false;
  }
  public static boolean isOnline(Activity activity) {
    // Unlike isNetworkAvailable, the active network must also be connected.
    NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
  /**
   * Handles two link shapes: with ?v= the 11 characters after it are taken; an embed link returns
   * everything after embed/, so embed/abc?x=1 gives abc?x=1. Any other URL returns null, as does
   * an embed URL whose text splits into other than two parts.
   */
  public static String extractYoutubeId(String url) {
    String id = null;
    String parts[] = null;
    if (url.indexOf("?v=") != -1) {
      String toSearch = "?v=";
      int lengthOfParam = 11;
      int paramIndex = url.indexOf(toSearch) + 3;
      id = url.substring(paramIndex, paramIndex + lengthOfParam);
    } else if (url.contains("//www.youtube.com/embed/")) {
      parts = url.split("www.youtube.com/embed/");
      if (parts != null && parts.length == 2) {
        id = parts[1];
      }
    }
    return id;
  }
  /** Regex to find youtube ids from various style urls */
  public static String extractYoutubeIdRegex(String url) {
    String pattern =
        "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch?v=)([^#&?]*).*$";
    Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
    Matcher matcher = compiledPattern.matcher(url);
    // The captured group stops at the first #, & or ?, so a link on youtu.be ending in abc123?t=5
    // gives abc123. When the pattern does not match, the index-based extractYoutubeId is tried.
    return matcher.matches() ? matcher.group(1) : extractYoutubeId(url);
  }
  public static boolean isFeatureEnabled(Context context) {
    AppConfig.getInstance(context);
    return AppConfig.featureEnabled;
  }
  public static String getFontsDirectory(Context context) {
    return Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/" + "Fonts";
  }
  public static Boolean isYoutubeUrl(String url) {
    if (url == null) return false;
    boolean urlValid = URLUtil.isValidUrl(url);
    if (!urlValid)
      return false;
    Uri uri = Uri.parse(url);
    String host = uri.getHost();
    String youtubeHost = "www.youtube.com";
    if (youtubeHost.equals(host)) {
      return true;
    }
    return false;
  }
  public static boolean isExternalLink(String url) {
    // Pages of the publisher's own site open in the in-app WebView; other hosts, and links that are
    // not http(s) such as market:, tel: or intent:, go to the browser.
    return isNotEmpty(url) && (!URLUtil.isNetworkUrl(url)
        || !String.valueOf(Uri.parse(AppConfig.webBaseUrl).getHost()).equalsIgnoreCase(Uri.parse(url).getHost()));
  }
  /**
   * An empty or null link does nothing; otherwise isExternalLink chooses between the system
   * ACTION_VIEW handler and the in-app web view.
   */
  public static void openLink(Activity activity, String link) {
    if (!isNotEmpty(link)) {
      return;
    }
    if (isExternalLink(link)) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    } else {
      activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", link));
    }
  }
  /**
   * Returns the run of digits at the end of the string: story-12345 gives 12345, while a string
   * that does not end in a digit gives an empty string, as does a null input after the printed
   * exception.
   */
  public static String trailingNumber(String url) {
    String lastNumber = "";
    try {
      int len = url.length();
      int start = len;
      while (start > 0) {
        if (!Character.isDigit(url.charAt(start - 1))) {
          break;
        }
        start--;
      }
      lastNumber = url.substring(start);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return lastNumber;
  }
  /**
   * Returns the file's lines each followed by a newline, so the result ends in a newline even when
   * the file does not; a read failure is logged and returns an empty string.
   */
  public static String readFile(File file) {
    String result = "";
    try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
      StringBuilder builder = new StringBuilder();
      while (true) {
        String line = bufferedReader.readLine();
        if (line == null) {
          return builder.toString();
        }
        builder.append(line + "\n");
      }
    } catch (Exception e) {
      Logger.debug("Helper : readData :: Exception==" + e.toString());
    }
    return result;
  }
  public static boolean hasNavigationBar(Context context, WindowManager windowManager) {
    return false;
  }
  public static boolean isLowRamDevice(Activity activity, WindowManager windowManager) {
    return ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
  }
  /**
   * Scans the whole list and matches on id ignoring case, or on equal non-empty URLs ignoring
   * case. A null entry in the list is skipped; a null id in either post falls back to the URL
   * test.
   */
  public static boolean containsPost(ArrayList<Post> posts, Post post) {
    boolean found = false;
    for (Post item : posts) {
      if (item != null && ((item.id != null && item.id.equalsIgnoreCase(post.id))
          || (item.url != null && !TextUtils.isEmpty(item.url) && !TextUtils.isEmpty(post.url) && item.url.equalsIgnoreCase(post.url)))) {
        found = true;
      }
    }
    return found;
  }
  /**
   * Same matching rule as containsPost, applied to related stories.
   */
  public static boolean containsRelatedStory(List<RelatedStory> stories, RelatedStory story) {
    boolean found = false;
    for (RelatedStory item : stories) {
      if (item != null && ((item.getId() != null && item.getId().equalsIgnoreCase(story.getId()))
          || (item.getUrl() != null && !TextUtils.isEmpty(item.getUrl()) && !TextUtils.isEmpty(story.getUrl())
          && item.getUrl().equalsIgnoreCase(story.getUrl())))) {
        found = true;
      }
    }
    return found;
  }
  /**
   * Only an integer value of 1 counts; a missing key or a value optInt cannot read as a number
   * gives 0 and so false.
   */
  public static boolean isFlagSet(JSONObject object, String key) {
    try {
      return object.optInt(key) == 1;
    } catch (Exception e) {
      return false;
    }
  }
  /** Compares dotted version strings; returns -1, 0 or 1. */
  public static int compareVersions(String version1, String version2) {
    int cmp = 0;
    String[] parts1 = version1.split("\\.");
    String[] parts2 = version2.split("\\.");
    // Parts are compared as integers, so 1.2 against 1.10 is 2 against 10 and returns -1. A
    // non-numeric part throws NumberFormatException.
    int length = Math.min(parts1.length, parts2.length);
    for (int i = 0; i < length; i++) {
      int v1 = Integer.valueOf(parts1[i]);
      int v2 = Integer.valueOf(parts2[i]);
      if (v1 < v2) {
        cmp = -1;
        break;
      }
      if (v1 > v2) {
        cmp = 1;
        break;
      }
    }
    // Equal leading parts with different counts make the longer version larger, so 1.2 against
    // 1.2.0 returns -1.
    if (cmp == 0 && parts1.length != parts2.length) {
      return parts1.length > parts2.length ? 1 : -1;
    }
    return cmp;
  }
  /**
   * Reads a whole asset file as text; a missing or unreadable asset prints the error and returns
   * an empty string.
   */
  public static String readAssetFile(Context context, String fileName) {
    String content = "";
    try {
      content = StreamReader.from(context.getAssets().open(fileName)).readText();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return content;
  }
  public static boolean isWhitelabelApp(Context context) {
    return !context.getPackageName().equalsIgnoreCase("com.ralvotor");
  }
  public static boolean isTrackingAllowed(Context context) {
    // As in WhitelabelApplication, only a white-label package (not the base one) sends analytics.
    return isWhitelabelApp(context);
  }
  /**
   * Returns the configured app type, or full when the config cannot be read or the type is null or
   * empty.
   */
  public static String getAppType(Context context) {
    String appType;
    try {
      appType = AppConfig.getInstance(context).settings.appType;
    } catch (Exception e) {
      e.printStackTrace();
      appType = "full";
    }
    return appType == null || TextUtils.isEmpty(appType) ? "full" : appType;
  }
  /**
   * Asks before clearing the app's cache directory. Yes logs clear_cache with 1 only when the
   * delete succeeds; No cancels and logs 0.
   */
  public static void showClearCacheDialog(final Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("Cache Data");
    builder.setMessage("Are you sure you want to clear your Cache").setCancelable(true)
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            File cacheDir = context.getCacheDir();
            if (cacheDir != null && cacheDir.isDirectory()) {
              if (SettingsActivity.deleteDir(cacheDir)) {
                AnalyticsHelper.logStatusEvent(context, "clear_cache", 1);
              }
            }
          }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            AnalyticsHelper.logStatusEvent(context, "clear_cache", 0);
          }
        });
    builder.create().show();
  }
  public static void sendFeedbackEmail(Context context) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // Uses the configured feedback address, or a fixed helpdesk address when the config has none
    // or an empty one.
    String email = AppConfig.getInstance(context).feedbackEmail != null && !AppConfig.getInstance(context).feedbackEmail.equals("")
        ? AppConfig.getInstance(context).feedbackEmail : "helpdesk@newsplatform.example";
    AnalyticsHelper.DeviceInfo deviceInfo = new AnalyticsHelper.DeviceInfo(context);
    String subject = "Feedback For " + AppConfig.getInstance(context).appName + " Android App";
    String body = "\tDevice Info :\n\tModel Name : " + deviceInfo.getModel() + "\n\tAndroid OS Version : " + deviceInfo.getOsVersion()
        + "\n\tMobile Resolution : " + deviceInfo.getScreenSize() + "\n\tManufacturer : " + deviceInfo.getManufacturer()
        + "\n\tApplication Version : " + deviceInfo.getAppVersion() + "\n\n";
    // The mail app is opened with a mailto URI carrying the subject and a device-info body built
    // from DeviceInfo.
    intent.setData(Uri.parse("mailto:" + email + "?subject=" + subject + "&body=" + body));
    context.startActivity(intent);
  }
}
