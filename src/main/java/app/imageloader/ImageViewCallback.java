/*
 * Applies load results to one ImageView, held weakly so a pending load does not keep a discarded
 * view alive. The url is stored as a view tag at start, and a result is shown only while its url
 * still matches the tag, so a reused view is not overwritten by an older request.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.prisario.adv.R;
import com.lb.library.ObjectUtils2;

import java.lang.ref.WeakReference;

public class ImageViewCallback
        implements BitmapCallback
{
    private WeakReference viewRef;
    private Drawable placeholder;

    public ImageViewCallback(ImageView imageView, Drawable placeholder)
    {
        viewRef = new WeakReference(imageView);
        this.placeholder = placeholder;
    }

    public void onLoadStart(String url)
    {
        ImageView imageView = (ImageView) viewRef.get();
        if (imageView != null)
            imageView.setTag(R.id.image_url_tag, url);
    }

    /**
     * Shows the placeholder and clears the tag only if the failure is for the url still bound to
     * the view.
     */
    public void onLoadFailed(String failedUrl)
    {
        ImageView imageView = (ImageView) viewRef.get();
        if (imageView != null)
        {
            Object bindUrl = imageView.getTag(R.id.image_url_tag);
            if (ObjectUtils2.isEqual(failedUrl, bindUrl))
            {
                imageView.setImageDrawable(placeholder);
                imageView.setTag(R.id.image_url_tag, null);
            }
        }
    }

    /**
     * Shown regardless of the tag while the load continues.
     */
    public void onPlaceholder(String url)
    {
        ImageView imageView = (ImageView) viewRef.get();
        if (imageView != null)
            imageView.setImageDrawable(placeholder);
    }

    public void onLoaded(String url, Bitmap bitmap)
    {
        ImageView imageView = (ImageView) viewRef.get();
        if (imageView != null)
        {
            Object bindUrl = imageView.getTag(R.id.image_url_tag);
            if (ObjectUtils2.isEqual(url, bindUrl))
                imageView.setImageBitmap(bitmap);
        }
    }
}
