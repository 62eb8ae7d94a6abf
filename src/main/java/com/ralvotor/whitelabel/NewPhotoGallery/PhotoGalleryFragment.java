/*
 * Shows one post's photos in an inner pager, with a title bar, a caption bar and a toolbar holding
 * back, share and an "n/total" counter. onCreateView recovers the post and initViews wires the
 * views. A post with no photo list but an image or thumbnail URL becomes a one-photo post, and one
 * with neither closes the activity. Each page is a PhotoPageFragment whose tap calls toggleBars.
 * Page changes update the counter and caption and count views toward the next AdController.
 * Sharing waits on the storage permission and finishes in onRequestPermissionsResult when the
 * permission had to be asked for.
 */
package com.ralvotor.whitelabel.NewPhotoGallery;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotor.whitelabel.config.Photo;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.other.ads.AdController;
import com.ralvotor.whitelabel.other.utilities.PostImageSharer;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.ArrayList;

/**
 * One post's photos, with paging, a caption bar, a share button, a page counter and tap-to-hide
 * toolbars. `post` is set through newInstance, and read back from the arguments when the system
 * recreates the fragment.
 */
public class PhotoGalleryFragment extends Fragment implements PhotoPageFragment.OnImageTapListener
{
    /**
     * Inflated layout; every view lookup, including those in toggleBars, goes through it.
     */
    private View rootView;
    /**
     * Passed to PostImageSharer along with the post when sharing.
     */
    private LinearLayout contentLayout;
    private ViewPager pager;
    public static Fragment newInstance(Post post)
    {
        PhotoGalleryFragment frag = new PhotoGalleryFragment();
        frag.post = post;
        // kept in the arguments too, so a fragment that the system recreates has its post
        Bundle args = new Bundle();
        args.putParcelable("post", post);
        frag.setArguments(args);
        return frag;
    }

    Post post;
    private FragmentActivity activity;
    private TextView toolbarTitle;
    AdController adController;
    /**
     * viewCount counts page selections since the last AdController. adBlock counts AdControllers
     * created and widens the next interval.
     */
    int viewCount=0, adBlock=0;
    private RelativeLayout toolbarLayout;
    /**
     * True while the caption shows its short form; the caption's click listener flips it.
     */
    private boolean captionShown=true;


    /**
     * Shows the shortened caption now. Each tap then switches between the full text and the short
     * form, starting again from the short form whenever this is called for a page.
     */
    private void toggleCaption(int i){

        final String cap=setCaptionText(i);
        captionShown=true;

        // Each call replaces the listener, capturing this page's index and full plain caption, so
        // taps act on the page last set up.
        captionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(captionShown) { //expand to the full caption
                    captionView.setText(cap);
                    captionShown=false;
                }
                else { //back to the shortened caption
                    setCaptionText(i);
                    captionShown=true;
                }
            }
        });
    }

    /**
     * Strips the caption's HTML to plain text. Text over 200 characters is cut there and followed
     * by "..." and a blue " read more"; the full plain text is returned for the expanded view.
     * Example: a 250-character caption shows its first 200 characters and the link, and a tap
     * shows all 250. At 200 or fewer the formatted caption is shown, and a tap shows the same text
     * unformatted.
     */
    private String setCaptionText(int i){
        Spanned spanned = Html.fromHtml(post.photos.get(i).getCaption());
        String displayCaption = spanned.toString();

        int charLimit=200;

        if(displayCaption.length()>charLimit){
            String limitCaption=displayCaption.substring(0,charLimit)+"...  ";
            captionView.setText(Html.fromHtml(limitCaption + "<font color='#3377FF'> read more</font>"));

        }
        else
            captionView.setText(spanned);

        return displayCaption;
    }

    /**
     * Starts the animation and sets the final visibility at once, so the view is already INVISIBLE
     * while it animates out; a null bar is skipped.
     */
    private void hideWithAnimation(Animation animation, RelativeLayout bar){
        if(null != bar){
            bar.startAnimation(animation);
            bar.setVisibility(View.INVISIBLE);
        }
    }

    private void showWithAnimation(Animation animation, RelativeLayout bar){
        if(null != bar){
            bar.startAnimation(animation);
            bar.setVisibility(View.VISIBLE);
        }
    }

    TextView captionView, titleView;

    private ImageView backIcon, shareIcon;

    private void initViews() {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.inflatedLL);
        pager = (ViewPager) rootView.findViewById(R.id.pager);

        toolbarLayout = (RelativeLayout) rootView.findViewById(R.id.toolbarRL);

        ColorDrawable one = new ColorDrawable(Color.parseColor("#88000000"));
        ColorDrawable two = new ColorDrawable(getResources().getColor(android.R.color.transparent));

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{one,two});
        // The toolbar background is the partly transparent black drawable.
        toolbarLayout.setBackground(one);
        captionView = (TextView) rootView.findViewById(R.id.imageCaption);
        titleView = (TextView)rootView.findViewById(R.id.imageTitle);

        backIcon = (ImageView) rootView.findViewById(R.id.backIV);
        // backIcon must be assigned before tintBackIcon, which sets its drawable.
        tintBackIcon();
        LinearLayout backLL = (LinearLayout) rootView.findViewById(R.id.backLL);
        backLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // Back finishes the whole hosting activity, not just this fragment.
                activity.finish();
            }
        });

        shareIcon = (ImageView) rootView.findViewById(R.id.shareIV);
        LinearLayout shareLL = (LinearLayout) rootView.findViewById(R.id.shareLL);
        shareLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                shareImage();
            }
        });
        com.joanzapata.iconify.IconDrawable fontIcon = new com.joanzapata.iconify.IconDrawable(activity, com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_share)
                .color(Color.parseColor("#ffffff"))
                .sizeDp(20);

        shareIcon.setImageDrawable(fontIcon);


        titleView.setText(post.title);
        toolbarTitle = (TextView)rootView.findViewById(R.id.toolbar_title);

        if (post.photos != null && post.photos.size() > 0) {
            // No adapter is set yet, so this is the first page. Its caption is set up here because
            // onPageSelected is not called for the initial page.
            int i = pager.getCurrentItem();
            if (post.photos.get(i).getCaption() != null && !TextUtils.isEmpty(post.photos.get(i).getCaption())) {
                toggleCaption(i);
            }
        } else {
            // The image URL is preferred, with the thumbnail as fallback.
            String photoURL = ((post.imageUrl != null && !TextUtils.isEmpty(post.imageUrl)) ? post.imageUrl : post.thumbnailUrl);
            if(photoURL != null && !TextUtils.isEmpty(photoURL)) {

                // If the post has a single photo link, add it to the post's photo list
                Post tempPost = new Post(activity);
                tempPost.title = post.title;
                tempPost.link = post.link;
                tempPost.thumbnailUrl = photoURL;
                tempPost.imageUrl = photoURL;
                tempPost.id = post.id;
                Photo singlePhoto = new Photo();
                singlePhoto.setUrl(photoURL);
                singlePhoto.setCaption("");
                tempPost.photos = new ArrayList<>();
                tempPost.photos.add(singlePhoto);
                // The replacement lives only in this fragment; the activity's post list keeps the
                // original object.
                post = tempPost;
            } else {
                Toast.makeText(getActivity(), "No gallery photos to show", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
        }
        // Built after the post is final, so the adapter also counts the one-photo list.
        final CaptionPagerAdapter adapter = new CaptionPagerAdapter(this.getChildFragmentManager(), post);
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(1);

        // The counter starts at 1 here because onPageSelected does not fire for the first page.
        toolbarTitle.setText("1/" + post.photos.size());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state) { Log.e("pager", "onPageScrollState- "+state); }
            @Override
            public void onPageScrolled(int index, float f, int amount) { }
            @Override
               public void onPageSelected(int i) {
                Log.e("pager", "onPageSelected- "+i);
                   if(post != null && post.photos != null && post.photos.size() > 0) {
                       int pos = i + 1;
                       toolbarTitle.setText(pos + "/" + post.photos.size());
                       if (post.photos.get(i).getCaption() != null && !TextUtils.isEmpty(post.photos.get(i).getCaption())) {
                           toggleCaption(i);
                       } else {
                           // this photo has no caption: the previous page's caption goes
                           captionView.setText("");
                           captionView.setOnClickListener(null);
                       }
                       viewCount++;

                       // Create a new ad controller after each block of page views
                       final int maxView = (adBlock+1)*AppConfig.getInstance(activity).design.ads.galleryInterval;
                       if(viewCount % maxView == 0){
                           adBlock++;
                           viewCount=0;
                           adController = new AdController(activity, false);
                       }
                   }

               }
        });

    }

    /**
     * Tints the back arrow white; SRC_ATOP keeps the arrow's shape and replaces its colour. The
     * two-argument getDrawable is used from Lollipop on, and the older form below that.
     */
    public void tintBackIcon(){
        Drawable final_drawable;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            final_drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha,null);
        else
            final_drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        final_drawable.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        backIcon.setImageDrawable(final_drawable);
    }

    /**
     * Shares only when the permission is already held. Otherwise the request started by
     * checkStoragePermission completes the share in onRequestPermissionsResult. Exceptions are
     * printed and ignored.
     */
    public void shareImage(){
        try {
            if (checkStoragePermission()) {
                new PostImageSharer(activity,post , contentLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns whether WRITE_EXTERNAL_STORAGE is granted now. From Android 6.0, a missing grant
     * also starts a request with code 112 and the method returns false; below that, no request is
     * made.
     */
    public boolean checkStoragePermission(){
        int result = android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean permFlag = result == PackageManager.PERMISSION_GRANTED;

        if (!permFlag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
        }

        return  permFlag;
    }

    @Override
    public void onTapImage() {

        toggleBars();
    }

    private boolean barsVisible = true;
    /**
     * Hides or shows the caption bar, title bar and toolbar together, using the top animations for
     * the title bar and toolbar and the bottom ones for the caption bar. Showing also resets the
     * current page's caption to its short form through toggleCaption.
     */
    public void toggleBars(){
        try {
            if(barsVisible) {
                //Hidden
                barsVisible = !barsVisible;
                Animation topAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_top_out);
                Animation bottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_bottom_out);
                toolbarLayout.setVisibility(View.INVISIBLE);

                hideWithAnimation(bottomAnimation, (RelativeLayout) rootView.findViewById(R.id.galleryCaptionBar));
                hideWithAnimation(topAnimation, (RelativeLayout) rootView.findViewById(R.id.galleryTitleBar));
                hideWithAnimation(topAnimation, toolbarLayout);
            }
            else{
                // Showing
                barsVisible = !barsVisible;
                Animation topAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_top_in);
                Animation bottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_bottom_in);

                showWithAnimation(bottomAnimation, (RelativeLayout) rootView.findViewById(R.id.galleryCaptionBar));
                showWithAnimation(topAnimation, (RelativeLayout) rootView.findViewById(R.id.galleryTitleBar));
                showWithAnimation(topAnimation, toolbarLayout);

                try {
                    // With no pager, the first photo's caption is used.
                    int item=(pager != null) ? pager.getCurrentItem() : 0;
                    if (post.photos.get(item).getCaption() != null && !TextUtils.isEmpty(post.photos.get(item).getCaption())) {
                        toggleCaption(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.photo_sub_frag,container,false);
        // Must be set before initViews, which uses it for icons, sharing and finishing.
        activity=getActivity();
        // A fragment recreated by the system has no `post` field set, so it is read from the
        // arguments that newInstance stored.
        if (post == null)
            post = getArguments().getParcelable("post");
        initViews();
        return rootView;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112:
                // An empty result, as when the request is interrupted, counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new PostImageSharer(activity, post, contentLayout);
                } else {

                    Toast.makeText(activity, "Please allow the permission to share this post", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }




    /**
     * Pages over one post's photos, creating each PhotoPageFragment through an LruCache of one
     * entry. getItem returns the cached fragment for a position or creates it, and destroyItem
     * evicts it. With one slot, only the page created last stays cached.
     */
    public class CaptionPagerAdapter extends FragmentStatePagerAdapter
    {
        private final CaptionFragmentCache cache;
        private Post post;

        public CaptionPagerAdapter(FragmentManager fm, Post post) {
            super(fm);
            this.post = post;
            cache = new CaptionFragmentCache(1);
        }

        @Override
        public Fragment getItem(int position)
        {
            return cache.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            cache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The photo count; with no photos, 1 page for a non-empty imageUrl and 0 otherwise.
            // Example: no photos and an image URL give one page showing that URL.
            return post.photos.size() == 0 ? (!post.imageUrl.equalsIgnoreCase("") ? 1 : 0) : post.photos.size();
        }

        private class CaptionFragmentCache extends LruCache<Integer, Fragment>
        {
            public CaptionFragmentCache(int sizeLimit)
            {
                super(sizeLimit);
            }

            @Override
            protected Fragment create(Integer key)
            {
                return createFragment(key);
            }

            protected Fragment createFragment(Integer position) {
                // An empty photo list falls back to the post's imageUrl, matching the single page
                // that getCount gives.
                String photoURL = post.photos.size() == 0 ? post.imageUrl : post.photos.get(position).getUrl();
                // The page's tap goes to toggleBars on this fragment.
                return PhotoPageFragment.newInstance(new PhotoPageFragment.OnImageTapListener() {
                    @Override
                    public void onTapImage() {
                        toggleBars();
                    }
                }, photoURL);

            }
        }
    }
}
