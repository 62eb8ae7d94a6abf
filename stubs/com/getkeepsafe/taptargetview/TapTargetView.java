// Stands in for com.getkeepsafe.taptargetview.TapTargetView (TapTargetView). The served versions
// need AndroidX and cannot take the app's support-library Toolbar, so this is a stand-in: a plain
// overlay over the activity's content, in the target's outer-circle colour, showing the target's
// title. A tap counts as a tap on the target (onTargetClick, which dismisses it by default), a long
// press as onTargetLongClick.
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TapTargetView extends FrameLayout {

    private final Listener listener;

    private TapTargetView(Activity activity, TapTarget target, Listener listener) {
        super(activity);
        this.listener = listener;
        int color = target.outerCircleColorRes == 0 ? Color.BLACK : ContextCompat.getColor(activity, target.outerCircleColorRes);
        setBackgroundColor(Color.argb(Math.round(target.outerCircleAlpha * 255), Color.red(color), Color.green(color), Color.blue(color)));
        TextView title = new TextView(activity);
        title.setText(target.title);
        title.setTextColor(target.textColor);
        title.setTextSize(20);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TapTargetView.this.listener.onTargetClick(TapTargetView.this);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TapTargetView.this.listener.onTargetLongClick(TapTargetView.this);
                return true;
            }
        });
    }

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        TapTargetView view = new TapTargetView(activity, target, listener == null ? new Listener() : listener);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void dismiss(boolean tappedTarget) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            listener.onTargetDismissed(this, tappedTarget);
        }
    }

    public static class Listener {

        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }

        public void onTargetLongClick(TapTargetView view) {
            onTargetClick(view);
        }

        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
        }
    }
}
