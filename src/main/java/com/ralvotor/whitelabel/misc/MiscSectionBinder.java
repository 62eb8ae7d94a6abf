/*
 * Binds a CustomMiscSection to its section view. It shows the view, sets the header, sizes a
 * horizontal RecyclerView and attaches a new MiscAdapter to it. When there is no section it hides
 * the view instead. bind must run before bindViews, which reads the stored section.
 */
package com.ralvotor.whitelabel.misc;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.model.CustomMiscSection;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;

public class MiscSectionBinder {
    private CustomMiscSection section;
    private RecyclerView recyclerView;
    private Activity activity;
    private MiscAdapter adapter;
    public MiscSectionBinder(){

    }
    public MiscSectionBinder(Activity activity){
        this.activity=activity;
    }

    private void bindViews(View v){
        recyclerView=v.findViewById(R.id.miscRV);
        TextView tvHeader=v.findViewById(R.id.headerTV);
        // With an empty title the header keeps whatever text the layout gives it.
        if(Helper.isNotEmpty(section.getTitle()))
            tvHeader.setText(section.getTitle());
        //-------- Applying height -----------
        ViewGroup.LayoutParams lp=recyclerView.getLayoutParams();
        // cellHeight sets the row height and is also passed to the adapter, which scales the tile
        // widths by it.
        lp.height=section.cellHeight;
        recyclerView.setLayoutParams(lp);
        LinearLayoutManager lm=new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);
        // A new adapter is created on every bind rather than updating the old one.
        adapter=new MiscAdapter(activity,section.items,section.cellHeight);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A category that is not a CustomMiscSection leaves section unchanged, so a fresh binder hides
     * the view and a reused one shows the section bound before.
     */
    public void bind(View view, CategoryItem category)   {
        try {
            if(category instanceof CustomMiscSection)
                this.section=(CustomMiscSection)category;
        }catch (Exception e){
            e.printStackTrace();
        }
        if (section != null) {
            view.setVisibility(View.VISIBLE);

            bindViews(view);
        } else {
            view.setVisibility(View.GONE);
        }

    }

}
