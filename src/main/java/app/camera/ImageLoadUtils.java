/*
 * Wraps Glide requests for album thumbnails, sticker icons and puzzle images, each with its own
 * placeholder and error drawables. Every loader first returns without doing anything when its
 * context is a destroyed BaseActivity, because Glide refuses to start a load for a destroyed
 * activity. The nested casts only restore the RequestBuilder type after each chained option.
 */
package app.camera;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.face.entity.StickerItem;
import com.lb.library.DensityUtil;

import java.io.File;

import photography.sweet.selfie.camera.R;

import app.glide.LastModifiedKey;
import app.glide.SizeTransform;

import app.image.ImageViewTarget;

public abstract class ImageLoadUtils {
    /**
     * Pixel size of 42dp, computed on the first mode-0 sticker load and reused by later calls;
     * zero means it has not been computed yet.
     */
    private static int iconSize;

    /**
     * Only BaseActivity contexts are checked; any other context reports not destroyed.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).isDestroyed();
        }
        return false;
    }

    public static void loadImage(ImageView imageView, String str) {
        Context context = imageView.getContext();
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestManager requestManager = Glide.with(context);
        // For an empty path, clearing the view cancels any pending request so a late result cannot
        // replace the default album drawable.
        if (TextUtils.isEmpty(str)) {
            requestManager.clear(imageView);
            imageView.setImageResource(R.drawable.default_gallery_albums);
            imageView.setTag(null);
            return;
        }
        // The file's last-modified time is the cache signature, so a file rewritten at the same
        // path gets a fresh 80x80 circular thumbnail instead of a cached one.
        File file = new File(str);
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) requestManager.load(file)
                .error(R.drawable.default_gallery_albums))
                .dontAnimate())
                .signature(new LastModifiedKey(file.lastModified())))
                .override(80, 80))
                .circleCrop())
                .into(new ImageViewTarget(imageView));
        // The tag holds the path last requested, or null after the empty case.
        imageView.setTag(str);
    }

    /**
     * Mode 0 loads a square icon of iconSize pixels with the sticker placeholder, and items of
     * type 102 also get SizeTransform(iconSize / 7). Any other mode loads at natural size with the
     * fu placeholder. All branches cache the transformed result on disk.
     */
    public static void loadSticker(ImageView imageView, StickerItem stickerItem, int mode) {
        Context context = imageView.getContext();
        if (isActivityDestroyed(context)) {
            return;
        }
        if (mode == 0) {
            if (iconSize == 0) {
                // If dp2px yields 126, the icon is 126x126 and SizeTransform receives 18.
                iconSize = DensityUtil.dp2px(context, 42.0f);
            }
            if (stickerItem.getType() == 102) {
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                        .load(stickerItem.getIconPath())
                        .placeholder(R.drawable.sticker_default_icon))
                        .error(R.drawable.sticker_default_icon))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .override(iconSize, iconSize))
                        .transform(new SizeTransform(iconSize / 7))).into(imageView);
            } else {
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                        .load(stickerItem.getIconPath())
                        .placeholder(R.drawable.sticker_default_icon))
                        .error(R.drawable.sticker_default_icon))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .override(iconSize, iconSize)).into(imageView);
            }
            // Keeps a mode-0 load from also issuing the generic request below.
            return;
        }
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(stickerItem.getIconPath())
                .placeholder(R.drawable.fu_sticker_default)).error(R.drawable.fu_sticker_default))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }

    /**
     * Same request as the non-zero-mode sticker branch, but it starts from a raw path or URL
     * string.
     */
    public static void loadFuSticker(ImageView imageView, String str) {
        Context context = imageView.getContext();
        if (isActivityDestroyed(context)) {
            return;
        }
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(str)
                .placeholder(R.drawable.fu_sticker_default)).error(R.drawable.fu_sticker_default))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }

    /**
     * Takes the context separately from the view and uses one drawable as both placeholder and
     * error.
     */
    public static void loadPuzzleImage(Context context, String str, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(str)
                .error(R.drawable.puzzle_error))
                .placeholder(R.drawable.puzzle_error))
                .into(imageView);
    }
}
