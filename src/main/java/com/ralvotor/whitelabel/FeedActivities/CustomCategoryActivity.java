/*
 * Reads the CategoryItem passed as "custom_cat_object", titles the toolbar with its name and adds
 * an up arrow that closes the screen. It builds one list of pages, and a pager adapter reads that
 * list for its count, fragments and tab titles. The tab strip is attached after the adapter is
 * set, so it can read the titles.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.astuetz.PagerSlidingTabStrip;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.ArrayList;

/**
 * Shows the category of the "custom_cat_object" extra (a CategoryItem): one feed page per
 * subcategory, or the category itself as the only page when it has none.
 */
public class CustomCategoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_category);
        // The extra is required: without it category is null and reading its name below throws.
        CategoryItem category = (CategoryItem) getIntent().getSerializableExtra("custom_cat_object");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.applyActionBarStyle(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(category.name);

        final ArrayList<CategoryItem> pages = new ArrayList<>();
        // A category with three subcategories gives three tabs, one per subcategory; a null or
        // empty subcategory list gives a single tab for the category itself.
        if (category.subCategories != null && category.subCategories.size() > 0) {
            pages.addAll(category.subCategories);
        } else {
            pages.add(category);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The state adapter can destroy and recreate fragments as the user swipes, and getItem
        // builds a new FeedFragment each time it is asked.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page also gets the whole pages list, not only its own category.
                return FeedFragment.newInstance(pages.get(position), pages);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).name;
            }
        });
        ((PagerSlidingTabStrip) findViewById(R.id.tabs)).setViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen rather than navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
