// Stands in for com.getkeepsafe.taptargetview.TapTargetSequence (TapTargetView). The served versions
// need AndroidX and cannot take the app's support-library Toolbar, so this is a stand-in: it shows
// its targets one after another with the stand-in TapTargetView, the next one after a tap on the
// current one.
package com.getkeepsafe.taptargetview;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class TapTargetSequence {

    private final Activity activity;
    private final Queue<TapTarget> targets = new LinkedList<>();
    private boolean active;

    public TapTargetSequence(Activity activity) {
        this.activity = activity;
    }

    public TapTargetSequence targets(List<TapTarget> targets) {
        this.targets.addAll(targets);
        return this;
    }

    public void start() {
        if (active) {
            return;
        }
        active = true;
        showNext();
    }

    private void showNext() {
        TapTarget target = targets.poll();
        if (target == null) {
            active = false;
            return;
        }
        TapTargetView.showFor(activity, target, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
                showNext();
            }
        });
    }
}
