package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Shows the category of the "custom_cat_object" extra (a Category2) with its subcategories.
 */
public class CustomCategoryActivity extends BaseActivity {
}
