package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import com.ralvotor.whitelabel.config.Post;

/**
 * Shares a post as a picture of the given layout, with the post's title and link as text. The
 * picture goes into the device's image store, hence the storage permission its callers ask for.
 */
public class PostImageSharer {

    public PostImageSharer(Activity activity, Post post, LinearLayout contentLayout) {
        Bitmap bitmap = Bitmap.createBitmap(contentLayout.getWidth(), contentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        contentLayout.draw(new Canvas(bitmap));
        String imageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, post.title, post.title);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
        intent.putExtra(Intent.EXTRA_SUBJECT, post.title);
        intent.putExtra(Intent.EXTRA_TEXT, post.title + "\n" + post.shareUrl);
        activity.startActivity(Intent.createChooser(intent, "Share to ..."));
    }
}
