package com.ralvotor.whitelabel.config.model;

import com.ralvotor.whitelabel.config.CategoryItem;

/**
 * A banner ad at the top of a section list.
 */
public class TopAdSection extends CategoryItem {
}
