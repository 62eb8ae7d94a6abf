/*
 * Shows a two-item dialog as soon as it is built, then runs the share path the user picks.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * Offers the ways to share a post: its link as text, or a picture of the given layout.
 */
public class ShareOptionsView {

    public ShareOptionsView(final Activity activity, final Post post, final LinearLayout shareLayout) {
        new AlertDialog.Builder(activity)
                .setItems(new String[] { "Share link", "Share as image" }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is Share link; the only other index, 1, shares the image.
                        if (which == 0) {
                            // The text is the title, a newline and then shareUrl, with the title
                            // as subject.
                            Helper.shareText(post.title, post.title + "\n" + post.shareUrl, activity);
                        } else {
                            // PostImageSharer draws the layout at its current size, so a layout
                            // not yet measured (width or height 0) makes createBitmap throw.
                            new PostImageSharer(activity, post, shareLayout);
                        }
                    }
                })
                .show();
    }
}
