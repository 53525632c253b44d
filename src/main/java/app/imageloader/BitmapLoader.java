/*
 * Entry points for image loading: the memory cache is checked first, then the local file on disk,
 * and a download starts only when that file is absent. display binds results to an ImageView
 * through ImageViewCallback, loadBitmap decodes synchronously on the calling thread, and preload
 * only fetches the file, with no listener.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.prisario.adv.R;
import com.prisario.appwall.util.AppWallFiles;
import com.prisario.appwall.util.AppWallLogger;
import com.lb.library.FileNameUtil;
import androidx.appcompat.content.res.AppCompatResources;

public abstract class BitmapLoader
{

    /**
     * Returns null when neither the cache nor the decoded local file yields a bitmap; a successful
     * decode is cached under the url.
     */
    public static Bitmap loadBitmap(String url)
    {
        Bitmap bitmap = MemoryCache.getBitmap(url);
        if (bitmap != null)
        {
            return bitmap;
        }
        String parth = AppWallFiles.localPath(url);
        bitmap = DiskLoader.decodeFile(url, parth);
        if (bitmap != null)
        {
            MemoryCache.putBitmap(url, bitmap);
        }
        return bitmap;
    }

    public static void display(ImageView imageView, String url)
    {
        display(imageView, url, AppCompatResources.getDrawable(imageView.getContext(), R.drawable.image_placeholder));
    }

    public static void display(ImageView imageView, String url, Drawable placeholder)
    {

        BitmapCallback callback = new ImageViewCallback(imageView, placeholder);
        // The view is tagged with this url first, so the callback ignores later results for an
        // older url.
        callback.onLoadStart(url);
        if (url == null)
        {
            callback.onLoadFailed(url);
            return;
        }
        Bitmap bitmap = MemoryCache.getBitmap(url);
        if (bitmap != null)
        {
            callback.onLoaded(url, bitmap);
            return;
        }
        callback.onPlaceholder(url);
        String patchUrl = AppWallFiles.localPath(url);
        // A missing file goes to GiftLoader, which downloads it and then hands the callback on to
        // DiskLoader.
        if (!FileNameUtil.exists(patchUrl))
        {
            GiftLoader.load(callback, url, patchUrl);
        } else
        {
            DiskLoader.load(callback, url, patchUrl);
        }

    }

    public static void preload(String url)
    {
        if (AppWallLogger.isDebug())
        {
            Log.v("AppWallBitmapLoader", "url:" + url);
        }
        String patchUrl = AppWallFiles.localPath(url);
        if (FileNameUtil.exists(patchUrl))
        {
            return;
        }
        GiftLoader.load(null, url, patchUrl);
    }
}
