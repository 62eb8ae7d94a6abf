package com.ralvotor.whitelabel.NewPhotoGallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One gallery image, fitted to the page. A tap is passed to the listener, which toggles the
 * gallery's bars.
 */
public class PhotoPageFragment extends Fragment {

    public interface OnImageTapListener {
        void onTapImage();
    }

    private OnImageTapListener listener;
    private String photoUrl;

    public static Fragment newInstance(OnImageTapListener listener, String photoUrl) {
        PhotoPageFragment frag = new PhotoPageFragment();
        frag.listener = listener;
        frag.photoUrl = photoUrl;
        // kept in the arguments too, so a page that the system recreates still has its photo
        Bundle args = new Bundle();
        args.putString("photoUrl", photoUrl);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (photoUrl == null)
            photoUrl = getArguments().getString("photoUrl");
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(this).load(photoUrl).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A page restored by the system has no listener.
                if (listener != null)
                    listener.onTapImage();
            }
        });
        return imageView;
    }
}
