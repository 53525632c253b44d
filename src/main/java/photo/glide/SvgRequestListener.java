/*
 * Glide listener for SVG requests that puts the target view on a software layer when a
 * PictureDrawable arrives and clears the layer type when the load fails. Both callbacks cast the
 * target to ImageViewTarget, so requests must load into an ImageView, as every SVG branch in
 * ImageLoader does.
 */
package photo.glide;

import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

public class SvgRequestListener implements RequestListener<PictureDrawable> {
    public boolean handleReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView imageView = ((ImageView) ((ImageViewTarget<?>) target).getView());
        imageView.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        // Returning false lets Glide go on and set the drawable on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        return handleReady(resource, model, target, dataSource, isFirstResource);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        ImageView imageView = (ImageView) ((ImageViewTarget<?>) target).getView();
        // Returns false so Glide still applies its usual error handling to the target.
        imageView.setLayerType(ImageView.LAYER_TYPE_NONE, null);
        return false;
    }
}
