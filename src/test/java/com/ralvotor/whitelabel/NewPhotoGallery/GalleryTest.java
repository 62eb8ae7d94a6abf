/*
 * Exercises PhotoGalleryActivity opened from the photos feed and through Helper.openPhotoGallery,
 * the video players opened from a livetv misc tile, and the live-TV toolbar item. Setup drops
 * Glide's static instance, loads the meta, applies it as the splash screen does and empties Realm
 * so galleries stored by earlier tests are gone. Helpers replay the host's started intent as the
 * gallery and read the current page by getting its fragment from the pager adapter; tests wait on
 * page() because the gallery fills its pager asynchronously. Tests that mark the server down clear
 * the flag in finally.
 */
package com.ralvotor.whitelabel.NewPhotoGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralvotor.whitelabel.FeedActivities.FeedFragment;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryListHolder;
import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.model.CustomMiscSection;
import com.ralvotor.whitelabel.misc.MiscAdapter;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.starsamachar.R;
import com.ralvotor.whitelabel.video.LiveVideoActivity;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;

/** Issue 9: the photo gallery, the video players and live TV. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends ServerTest {

    @Before
    public void loadMeta() throws Exception {
        // Glide too keeps the first test's context, whose cache directory is gone by now.
        java.lang.reflect.Field glide = com.bumptech.glide.Glide.class.getDeclaredField("glide");
        // The private static field is made writable and set to null so the next Glide use builds a
        // new instance for this test's context.
        glide.setAccessible(true);
        glide.set(null, null);
        // The slot starts null and the callback stores true or false, so the wait ends on either
        // outcome.
        Boolean[] loaded = new Boolean[1];
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).fetchConfig(ok -> loaded[0] = ok);
        waitFor(() -> loaded[0] != null);
        // as the splash screen does once the meta is in
        ((WhitelabelApplication) RuntimeEnvironment.getApplication()).reloadConfig();
        // Emptying Realm means the first opening of a post here goes to the server, which
        // secondOpeningReadsTheStoredCopyWithoutARequest relies on.
        Realm.getDefaultInstance().executeTransaction(Realm::deleteAll);
    }

    @Test
    public void photoCardOpensTheGalleryOnThatPostWithItsFirstPhoto() {
        PhotoGalleryActivity gallery = openFromPhotosFeed();
        // The gallery receives the tapped Post as a Parcelable extra; its title must head the
        // first page.
        Post tapped = gallery.getIntent().getParcelableExtra("post");
        View page = page(gallery);
        assertEquals(tapped.title, text(page, R.id.imageTitle));
        assertEquals("Photo 1", text(page, R.id.imageCaption));
        // The counter is the photo number over the post's photo count: 1/3 is the first of three
        // photos.
        assertEquals("1/3", text(page, R.id.toolbar_title));
        // its action bar offers the menu's share
        assertTrue(((Toolbar) gallery.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_share).isVisible());
    }

    @Test
    public void swipingMovesToTheNextPostAndShareSendsIt() {
        PhotoGalleryActivity gallery = openFromPhotosFeed();
        ViewPager pager = gallery.findViewById(R.id.galleryViewPager);
        // Outer pager pages are posts, not photos; StoryListHolder holds the gallery's post list,
        // so the same index gives the post now shown.
        int next = pager.getCurrentItem() + 1;
        pager.setCurrentItem(next);
        waitFor(() -> page(gallery) != null);
        Post shown = StoryListHolder.getPosts().get(next);
        assertEquals(shown.title, text(page(gallery), R.id.imageTitle));
        // The counter starts again at the new post's first photo.
        assertEquals("1/3", text(page(gallery), R.id.toolbar_title));
        shadowOf(gallery).clickMenuItem(R.id.action_share);
        // Share starts a chooser; the intent inside its EXTRA_INTENT carries the text sent.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shown.link.startsWith("https://"));
        // The text must begin with title, newline, link, newline; anything after the second
        // newline is not checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(shown.title + "\n" + shown.link + "\n"));
    }

    @Test
    public void postWithOnlyAThumbnailShowsIt() throws Exception {
        // The post has only thumbnail_url, no photos or image_url, and the gallery shows that
        // thumbnail as its single photo, hence 1/1.
        PhotoGalleryActivity gallery = open("{\"id\":\"422\",\"type\":\"photos\",\"title\":\"Harbour lights at dusk\",\"thumbnail_url\":\"https://feed-api.example/images/b.png\"}");
        waitFor(() -> page(gallery) != null && text(page(gallery), R.id.toolbar_title).length() > 0);
        assertEquals("1/1", text(page(gallery), R.id.toolbar_title));
        ImageView image = (ImageView) ((ViewPager) page(gallery).findViewById(R.id.pager)).getChildAt(0);
        // Glide waits for the view's size: let the frames lay the screen out.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return image.getDrawable() != null;
        });
        // Showing the thumbnail must not make the gallery close itself.
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void secondOpeningReadsTheStoredCopyWithoutARequest() throws Exception {
        // Empty image_url and no photos, so the gallery must fetch the post's photos; id 405 has
        // three on the server.
        String bare = "{\"id\":\"405\",\"type\":\"photos\",\"title\":\"Gallery\",\"image_url\":\"\"}";
        PhotoGalleryActivity first = open(bare);
        waitFor(() -> page(first) != null && text(page(first), R.id.toolbar_title).equals("1/3"));
        // The first opening stored the post; with the server down, the second can only show 1/3
        // and the caption from that stored copy.
        System.setProperty(ReplacementServer.DOWN, "true");
        try {
            PhotoGalleryActivity second = open(bare);
            waitFor(() -> page(second) != null);
            assertEquals("1/3", text(page(second), R.id.toolbar_title));
            assertEquals("Photo 1", text(page(second), R.id.imageCaption));
        } finally {
            System.clearProperty(ReplacementServer.DOWN);
        }
    }

    @Test
    public void galleryComesBackAfterRotation() throws Exception {
        ActivityController<PhotoGalleryActivity> controller = build("{\"id\":\"422\",\"type\":\"photos\",\"title\":\"Harbour lights at dusk\",\"thumbnail_url\":\"https://feed-api.example/images/b.png\"}");
        waitFor(() -> page(controller.get()) != null);
        // recreate() rebuilds the activity as a configuration change does; controller.get() then
        // returns the new instance, which is why page() is called on it again.
        controller.recreate();
        waitFor(() -> page(controller.get()) != null);
        assertEquals("Harbour lights at dusk", text(page(controller.get()), R.id.imageTitle));
        assertEquals("1/1", text(page(controller.get()), R.id.toolbar_title));
        // and its photo with it
        ImageView image = (ImageView) ((ViewPager) page(controller.get()).findViewById(R.id.pager)).getChildAt(0);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return image.getDrawable() != null;
        });
    }

    @Test
    public void shareWhileThePostIsStillBeingFetchedSendsIt() throws Exception {
        // With the server down the fetch of post 405 cannot finish, so share must use the title
        // and link already in the post passed in.
        System.setProperty(ReplacementServer.DOWN, "true");
        try {
            PhotoGalleryActivity gallery = open("{\"id\":\"405\",\"type\":\"photos\",\"title\":\"Gallery\",\"link\":\"https://www.publisher.example/gallery\",\"image_url\":\"\"}");
            shadowOf(gallery).clickMenuItem(R.id.action_share);
            Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Gallery\nhttps://www.publisher.example/gallery\n"));
        } finally {
            System.clearProperty(ReplacementServer.DOWN);
        }
    }

    @Test
    public void swipingToAPhotoWithoutCaptionClearsTheCaption() throws Exception {
        // Post 990001 carries two inline photos; only the first has a caption.
        PhotoGalleryActivity gallery = open("{\"id\":\"990001\",\"type\":\"photos\",\"title\":\"Two photos\",\"photos\":["
                + "{\"url\":\"https://feed-api.example/images/a.png\",\"caption\":\"First\"},{\"url\":\"https://feed-api.example/images/b.png\",\"caption\":\"\"}]}");
        waitFor(() -> page(gallery) != null);
        View page = page(gallery);
        assertEquals("First", text(page, R.id.imageCaption));
        ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals("2/2", text(page, R.id.toolbar_title));
        assertEquals("", text(page, R.id.imageCaption));
    }

    @Test
    public void youtubeVideoOpensLiveVideoActivityWithTheId() throws Exception {
        // With type youtube the tile opens LiveVideoActivity with only the id parsed from the
        // watch URL; the player then loads the embed URL with autoplay=1.
        Intent opened = tapLiveTvTile("https://www.youtube.com/watch?v=dQw4w9WgXcQ", "youtube");
        assertEquals(LiveVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("dQw4w9WgXcQ", opened.getStringExtra("videos"));
        LiveVideoActivity player = Robolectric.buildActivity(LiveVideoActivity.class, opened).setup().get();
        WebView webView = (WebView) ((FrameLayout) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/dQw4w9WgXcQ?autoplay=1", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void liveVideoWithoutAnIdShowsTheToastAndCloses() {
        // The value holds no video id to parse, so the player shows the toast and finishes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveVideoActivity.class).putExtra("videos", "tps://www.ex");
        LiveVideoActivity player = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup().get();
        assertEquals("Unable to play video", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void nativeVideoOpensNativeVideoPlayActivityWithTheUrl() throws Exception {
        // null keeps the meta's video type; the player gets a URL different from the tile's value,
        // so the tile's value is not what it plays.
        Intent opened = tapLiveTvTile("https://feed-api.example/live", null);
        assertEquals(NativeVideoPlayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://feed-api.example/videos", opened.getStringExtra("video_url"));
        NativeVideoPlayActivity player = Robolectric.buildActivity(NativeVideoPlayActivity.class, opened).setup().get();
        VideoView videoView = (VideoView) ((FrameLayout) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://feed-api.example/videos", shadowOf(videoView).getVideoURIString());
    }

    @Test
    public void liveTvToolbarItemOpensItsUrl() {
        MainActivityNewDesign home = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        // Clicks the home menu item whose id is 3, the live-TV entry.
        shadowOf(home).clickMenuItem(3);
        Intent opened = shadowOf(home).getNextStartedActivity();
        // not the publisher's site: the system opens it
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Compared with the meta's liveTv URL, so the check follows whatever the server serves.
        assertEquals(AppConfig.getInstance(home).settings.features.liveTv.url, opened.getDataString());
    }

    private PhotoGalleryActivity openFromPhotosFeed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Category "4" of type photos makes the feed show photo cards that open the gallery.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FeedFragment.newInstance(
                new CategoryItem("4", "Photos", "photos", "", new ArrayList<CategoryItem>(), ""), new ArrayList<CategoryItem>())).commitNow();
        RecyclerView list = host.findViewById(R.id.itemsRecyclerView);
        // More than one child means rows have been laid out; row 0 is then tapped.
        waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, opened).setup().get();
        // Waits for the caption too, since the post's photos can arrive after the page itself.
        waitFor(() -> page(gallery) != null && text(page(gallery), R.id.imageCaption).length() > 0);
        return gallery;
    }

    /** Opens the gallery as Helper does for a post in hand (parsed from the given JSON). */
    private PhotoGalleryActivity open(String post) throws Exception {
        return build(post).get();
    }

    private ActivityController<PhotoGalleryActivity> build(String post) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Post> posts = new ArrayList<>();
        posts.add(new Post(host, new JSONObject(post)));
        Helper.openPhotoGallery(host, posts, 0);
        // The intent Helper started from the host is replayed, so the gallery gets exactly the
        // extras Helper put in it.
        return Robolectric.buildActivity(PhotoGalleryActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** Taps a misc tile of type livetv; videoType, when given, replaces the meta's video type. */
    private Intent tapLiveTvTile(String value, String videoType) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<CustomMiscSection.SectionItem> items = new ArrayList<>();
        items.add(new CustomMiscSection.SectionItem(host, new JSONObject().put("image_url", "https://feed-api.example/images/a.png").put("type", "livetv").put("value", value).put("m", "0,0,0,0")));
        MiscAdapter adapter = new MiscAdapter(host, items, 100);
        // Holder created and bound by hand so the tile gets its click listener without a
        // RecyclerView.
        MiscAdapter.ImageViewHolder holder = adapter.createHolder(new FrameLayout(host), 0);
        adapter.bindHolder(holder, 0);
        // Changed after binding and just before the click, so the value read when the tile is
        // tapped is the given one.
        if (videoType != null) AppConfig.currentInstance().settings.modules.video.type = videoType;
        holder.imageView.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /** The view of the gallery's current post, or null before the pager has it. */
    private static View page(PhotoGalleryActivity gallery) {
        ViewPager pager = gallery.findViewById(R.id.galleryViewPager);
        // Null while the pager, its adapter or its pages are missing, so callers can wait on it.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) return null;
        // With a fragment pager adapter, instantiateItem hands back the fragment already added for
        // that position; its view is the page in view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
