/*
 * Glide target that puts a loaded Drawable, or the failure drawable, into the wrapped ImageView.
 * The clearing and loading callbacks do nothing, so the view keeps its current image while those
 * happen.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageViewTarget extends CustomViewTarget {

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    public void setDrawable(Drawable drawable, Transition transition) {
        ImageView imageView = (ImageView) view;
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void onResourceReady(Object o, Transition transition) {
        // The raw target type makes the resource an Object; it is cast to Drawable, so a resource
        // of another type throws ClassCastException.
        setDrawable((Drawable) o, transition);
    }

    @Override
    protected void onResourceCleared(Drawable drawable) {

    }

    @Override
    protected void onResourceLoading(Drawable drawable) {

    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        ImageView imageView = (ImageView) view;
        imageView.setImageDrawable(drawable);
    }
}
