/*
 * Loads an image through Glide into a view, centre-cropped with rounded corners, and shows
 * placeholder and error drawables.
 */
package imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import photography.sweet.selfie.camera.R;

public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Loads url into the view, centre-cropped with corners of radiusDp.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int radiusDp) {
        // dp to pixels through the screen density; for example, 8 dp at density 2.75 gives 22 px.
        int radius = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
        // CenterCrop runs first, so the corners are cut on the cropped image that fills the view.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius))
                .placeholder(R.drawable.image_placeholder).error(R.drawable.image_error).into(imageView);
    }
}
