/*
 * Loads an image file from disk into an ImageView through Glide, cropped to fill the view, with a
 * placeholder while it loads and an error image if it fails.
 */
package util;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;

import photography.sweet.selfie.camera.R;

/**
 * Loads editor material images from files.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(AppCompatActivity activity, String path, ImageView imageView) {
        Glide.with(activity).load(new File(path)).centerCrop().placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_error).into(imageView);
    }
}
