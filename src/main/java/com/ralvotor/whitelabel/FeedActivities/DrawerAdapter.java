/*
 * Builds the drawer's group and child rows from a list of CategoryItem. A group row shows the
 * name, an icon loaded with Glide when the category has a usable icon URL, and an expand or
 * collapse icon only when the group has children. A child row shows only its name. Ids are plain
 * positions and are declared unstable, so the list does not try to match rows across data changes.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.ArrayList;

/**
 * The drawer menu: one group per category, its subcategories as children. The groups' expand
 * icon opens and closes the children, since a tap on the group itself selects it.
 * expandedPosition is shared with the activity: {group, child}, child -1 when a group was picked;
 * that entry is shown in bold.
 */
public class DrawerAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<CategoryItem> categories;
    /**
     * The array reference is kept, not copied, so values the activity writes into it show up the
     * next time rows are bound; null means no row is bold.
     */
    private int[] expandedPosition;

    public DrawerAdapter(Context context, ArrayList<CategoryItem> categories, int[] expandedPosition) {
        this.context = context;
        this.categories = categories;
        this.expandedPosition = expandedPosition;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null subcategory list counts as zero children, so that group shows no expand icon and
        // no child rows.
        ArrayList<CategoryItem> children = categories.get(groupPosition).subCategories;
        return children == null ? 0 : children.size();
    }

    @Override
    public CategoryItem getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public CategoryItem getChild(int groupPosition, int childPosition) {
        // Relies on getChildrenCount having reported children for this group, since a null
        // subcategory list would throw here.
        return categories.get(groupPosition).subCategories.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (child 0 of every group has id 0); they are positions
        // only, matching hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        // Rows are recycled, so every attribute below is set in both branches (typeface, icon
        // visibility, expand icon) and a reused row keeps nothing from the group it showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_group_item, parent, false);
        }
        CategoryItem category = getGroup(groupPosition);
        TextView title = (TextView) convertView.findViewById(R.id.drawer_title);
        title.setText(category.name);
        // With expandedPosition {2, -1}, group 2 is bold; with {2, 0}, group 2 stays normal and
        // only its first child is bold.
        title.setTypeface(null, expandedPosition != null && expandedPosition[0] == groupPosition && expandedPosition[1] == -1
                ? Typeface.BOLD : Typeface.NORMAL);
        ImageView icon = (ImageView) convertView.findViewById(R.id.drawer_icon);
        // Null, empty or "default" in any letter case hides the icon.
        if (category.icon != null && !TextUtils.isEmpty(category.icon) && !category.icon.equalsIgnoreCase("default")) {
            icon.setVisibility(View.VISIBLE);
            Glide.with(context).load(category.icon).into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        ImageView expandIcon = (ImageView) convertView.findViewById(R.id.iconExpandCollapse);
        if (getChildrenCount(groupPosition) > 0) {
            expandIcon.setVisibility(View.VISIBLE);
            expandIcon.setImageResource(isExpanded ? R.drawable.drawer_collapse : R.drawable.drawer_expand);
            // isExpanded is the state when this row was bound; a tap toggles from that state.
            expandIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // parent is the list that asked for this row, so the cast holds while the
                    // adapter is attached to an ExpandableListView.
                    ExpandableListView list = (ExpandableListView) parent;
                    if (isExpanded) {
                        list.collapseGroup(groupPosition);
                    } else {
                        list.expandGroup(groupPosition);
                    }
                }
            });
        } else {
            expandIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_child_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.drawer_title);
        title.setText(getChild(groupPosition, childPosition).name);
        // A child is bold only when both its group and its child index match.
        title.setTypeface(null, expandedPosition != null && expandedPosition[0] == groupPosition && expandedPosition[1] == childPosition
                ? Typeface.BOLD : Typeface.NORMAL);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets a tap on a child reach the list's child-click listener.
        return true;
    }
}
