package photo.glide;

import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.i_2;

import f2.q_2;

/**
 * Both callbacks cast the target to reach its ImageView. That holds for the ImageView loads in
 * ImageLoader; any other target throws ClassCastException.
 */
public class SvgRequestListener implements u2.g_2<PictureDrawable> {
    public boolean handleReady(PictureDrawable resource, Object model, i_2 target, d2.a_2 dataSource, boolean isFirstResource) {
        ImageView imageView = ((ImageView) ((com.bumptech.glide.request.target.e_2)target).j());
        // Picture content is drawn on a software layer.
        imageView.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        return false;
    }

    @Override
    public boolean d(PictureDrawable resource, Object model, i_2 target, d2.a_2 dataSource, boolean isFirstResource) {
        return handleReady(resource, model, target, dataSource, isFirstResource);
    }

    @Override
    public boolean j(q_2 e, Object model, i_2 target, boolean isFirstResource) {
        ImageView imageView = (ImageView) ((com.bumptech.glide.request.target.e_2) target).j();
        // A failed load restores the default layer type, so the view is not left on software
        // rendering.
        imageView.setLayerType(ImageView.LAYER_TYPE_NONE, null);
        return false;
    }
}
