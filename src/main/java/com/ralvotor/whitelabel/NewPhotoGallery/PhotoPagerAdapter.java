/*
 * Pages over a list of posts, one PhotoGalleryFragment per post built by newInstance. Fragments go
 * through an LruCache of one entry keyed by position. getItem returns the cached fragment or
 * creates it, and destroyItem evicts it before the base class removes the page.
 */
package com.ralvotor.whitelabel.NewPhotoGallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.config.Post;

import java.util.ArrayList;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter
{
    private final PhotoFragmentCache cache;
    /**
     * Held by reference, not copied, so entries set in the caller's list show on pages built
     * afterwards.
     */
    private ArrayList<Post> posts;

    public PhotoPagerAdapter(FragmentManager fm, ArrayList<Post> posts) {
        super(fm);
        this.posts = posts;
        cache = new PhotoFragmentCache(1);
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
    public int getCount()
    {
        // `posts` must be non-null.
        return posts.size();
    }


    private class PhotoFragmentCache extends LruCache<Integer, Fragment>
    {
        public PhotoFragmentCache(int sizeLimit)
        {
            super(sizeLimit);
        }

        @Override
        protected Fragment create(Integer key)
        {
            return createFragment(key);
        }

        protected Fragment createFragment(Integer position)
        {
            Post post=posts.get(position);
            return PhotoGalleryFragment.newInstance(post);
        }
    }
}
