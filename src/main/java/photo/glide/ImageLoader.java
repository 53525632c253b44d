/*
 * Loads gallery media into views through Glide. There is one static entry point per use: a
 * blocking bitmap fetch, two zoomable ScaleImageView variants, plain thumbnails, group covers and
 * cropped thumbnails. Most paths read the shared caps maxWidth and maxHeight, which initMaxSize
 * sets from the screen, so it should run before the first load. The ScaleImageView paths first ask
 * isLongImage whether to skip Glide and let the view read the file itself. The other paths pick an
 * SVG request, a rotated request or a plain one from the entity's type and orientation. Exceptions
 * thrown while a request is built are caught and dropped; loadBitmap returns null instead.
 */
package photo.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ImageEntityUtil;
import com.prisario.gallery.view.subscaleview.ImageSource;
import com.prisario.gallery.view.subscaleview.ScaleImageView;
import com.lb.library.ScreenUtil;

import photography.sweet.selfie.camera.R;

public abstract class ImageLoader {
    /**
     * Upper bounds for decoded sizes, shared by every call; both stay 0 until initMaxSize runs.
     */
    private static int maxWidth;
    private static int maxHeight;

    public static void initMaxSize(Context context) {
        // Each side is capped on its own at the screen size and at 720 or 1280: a 1080x2340 screen
        // gives 720x1280, a 480x800 screen gives 480x800, and a 2340x1080 landscape screen gives
        // 720x1080.
        maxWidth = Math.min(ScreenUtil.getScreenWidth(context), 720);
        maxHeight = Math.min(ScreenUtil.getScreenHeight(context),1280);
    }

    /**
     * Decides when a picture bypasses Glide in the ScaleImageView paths. Only plain images with
     * both sides non-zero can count; SVGs, special formats and non-images are never long.
     */
    private static boolean isLongImage(ImageEntity imageEntity) {
        if (imageEntity.isImage() && !ImageEntityUtil.isSvg(imageEntity) && !ImageEntityUtil.isSpecialFormat(imageEntity) && imageEntity.getWidth() != 0 && imageEntity.getHeight() != 0) {
            // Either side above 10000 pixels is long whatever the ratio.
            if (imageEntity.getWidth() > 10000 || imageEntity.getHeight() > 10000) {
                return true;
            }
            // Integer division truncates the ratio: 3000x1000 gives 3 and is long, while 2900x1000
            // gives 2 and is not.
            return Math.max(imageEntity.getWidth(), imageEntity.getHeight()) / Math.min(imageEntity.getWidth(), imageEntity.getHeight()) >= 3;
        } else {
            return false;
        }
    }

    /**
     * Blocks the calling thread until Glide delivers the bitmap, decoded within the caps and
     * rotated by the entity's orientation. The cache signature is part of the cache key, so a
     * changed signature forces a fresh decode.
     */
    public static Bitmap loadBitmap(Context context, ImageEntity imageEntity) {
        try {
            return Glide.with(context)
                    .asBitmap()
                    .load(imageEntity.getPath())
                    .override(maxWidth, maxHeight)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(new RotateTransformation(imageEntity.getOrientation()))
                    .signature(new ObjectKey(imageEntity.getCacheSignature()))
                    .submit(maxWidth, maxHeight)
                    .get();
        } catch (Exception e) {
            // A failed decode, an interrupted wait or any other exception yields null, so callers
            // must check for it.
            return null;
        }
    }

    /**
     * Long images go to the view as a path plus orientation, and SVGs load as PictureDrawable.
     * Everything else is decoded by Glide and handed over as a bitmap, with a GIF request as the
     * fallback for other drawable types.
     */
    public static void showScaleImage(Context context, ImageEntity imageEntity, ScaleImageView imageView) {
        if (isLongImage(imageEntity)) {
            imageView.setImage(ImageSource.fromPath(imageEntity.getPath()), imageEntity.getOrientation());
            return;
        }
        try {
            final String path = imageEntity.getPath();
            if (ImageEntityUtil.isSvg(imageEntity)) {
                // SVGs skip the caps and the cache signature; SvgRequestListener sets the view's
                // layer type when the drawable arrives or the load fails.
                Glide.with(context)
                        .as(PictureDrawable.class)
                        .listener(new SvgRequestListener())
                        .load(path)
                        .into(imageView);
                return;
            }

            // The image keeps its own size if it fits within the caps. Otherwise both sides are
            // replaced by the caps, not scaled in proportion: with 720x1280 caps, 600x400 stays
            // and 800x400 becomes 720x1280. Non-images and images of unknown size always use the caps.
            int tempMaxWidth = imageEntity.getWidth();
            int tempMaxHeight = imageEntity.getHeight();
            if (!imageEntity.isImage() || tempMaxWidth <= 0 || tempMaxHeight <= 0 || tempMaxWidth > maxWidth || tempMaxHeight > maxHeight) {
                tempMaxWidth = maxWidth;
                tempMaxHeight = maxHeight;
            }
            // The result goes to a custom target rather than to the view, so the bitmap can be
            // passed to ScaleImageView.setImage instead of being set as an ordinary drawable.
            Glide.with(context)
                    .load(path)
                    .override(tempMaxWidth, tempMaxHeight)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .signature(new ObjectKey(imageEntity.getCacheSignature()))
                    .placeholder(R.drawable.image_placeholder)
                    .into(new SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // A BitmapDrawable is unwrapped and shown as a bitmap source. Any
                            // other drawable type starts a second request for the same path as a
                            // GIF, which loads into the view without the caps or the cache
                            // signature.
                            if (resource instanceof BitmapDrawable) {
                                imageView.setImage(ImageSource.fromBitmap(((BitmapDrawable) resource).getBitmap()));
                            } else {
                                Glide.with(context)
                                        .asGif()
                                        .load(path)
                                        .into(imageView);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as showScaleImage, except that SVGs get no branch of their own and no placeholder
     * is set. The orientation is applied as a RotateTransformation to both the decoded bitmap and
     * the GIF fallback.
     */
    public static void showRotatedScaleImage(Context context, ImageEntity imageEntity, ScaleImageView imageView) {
        if (isLongImage(imageEntity)) {
            imageView.setImage(ImageSource.fromPath(imageEntity.getPath()), imageEntity.getOrientation());
            return;
        }
        try {
            final String path = imageEntity.getPath();
            int tempMaxWidth = imageEntity.getWidth();
            int tempMaxHeight = imageEntity.getHeight();
            // Same cap rule as in showScaleImage: the entity's own size if it fits, else both
            // caps.
            if (!imageEntity.isImage() || tempMaxWidth <= 0 || tempMaxHeight <= 0 || tempMaxWidth > maxWidth || tempMaxHeight > maxHeight) {
                tempMaxWidth = maxWidth;
                tempMaxHeight = maxHeight;
            }
            Glide.with(context)
                    .load(path)
                    .override(tempMaxWidth, tempMaxHeight)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(new RotateTransformation(imageEntity.getOrientation()))
                    .signature(new ObjectKey(imageEntity.getCacheSignature()))
                    .into(new SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (resource instanceof BitmapDrawable) {
                                imageView.setImage(ImageSource.fromBitmap(((BitmapDrawable) resource).getBitmap()));
                            } else {
                                // The fallback repeats the rotation so it is turned like the
                                // bitmap path.
                                Glide.with(context)
                                        .asGif()
                                        .load(path)
                                        .transform(new RotateTransformation(imageEntity.getOrientation()))
                                        .into(imageView);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Fills an ordinary ImageView at the size Glide measures from the view. Only unrotated
     * non-images are capped and fitted inside.
     */
    public static void loadImage(Context context, ImageEntity imageEntity, ImageView imageView) {
        try {
            String path = imageEntity.getPath();
            if (ImageEntityUtil.isSvg(imageEntity)) {
                Glide.with(context)
                        .as(PictureDrawable.class)
                        .listener(new SvgRequestListener())
                        .load(path)
                        .into(imageView);
                return;
            }
            // Any non-zero orientation takes this branch whatever the entity type, so rotated
            // non-images get no caps and the image error drawable.
            if (imageEntity.getOrientation() != 0) {
                Glide.with(context)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.image_placeholder)
                        .signature(new ObjectKey(imageEntity.getCacheSignature()))
                        .transform(new RotateTransformation(imageEntity.getOrientation()))
                        .error(R.drawable.image_error)
                        .into(imageView);
            } else {
                RequestBuilder<Drawable> requestOptions = Glide.with(context)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .signature(new ObjectKey(imageEntity.getCacheSignature()));
                if (imageEntity.isImage()) {
                    requestOptions = requestOptions.placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_error);
                } else {
                    // Non-images are capped at maxWidth x maxHeight, scaled to fit inside without
                    // cropping, and fall back to default_content_video on error.
                    requestOptions = requestOptions.override(maxWidth, maxHeight)
                            .placeholder(R.drawable.image_placeholder)
                            .centerInside()
                            .error(R.drawable.default_content_video);
                }
                requestOptions.into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills a group's cover view from the group's path. No cache signature is set here, so cached
     * covers are keyed by path and options alone.
     */
    public static void loadGroupCover(Context context, GroupEntity groupEntity, ImageView imageView) {
        try {
            String path = groupEntity.getPath();
            // The check reads the path itself, since a group has no entity to test.
            if (ImageEntityUtil.isSvgPath(path)) {
                Glide.with(context)
                        .as(PictureDrawable.class)
                        .listener(new SvgRequestListener())
                        .load(path)
                        .into(imageView);
                return;
            }
            if (groupEntity.getOrientation() == 0) {
                // Unrotated covers are capped to a square of the smaller cap: with 720x1280 caps
                // the override is 720x720. Rotated covers below get no size cap.
                Glide.with(context)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .override(Math.min(maxWidth, maxHeight))
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_error)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(path)
                        .transform(new RotateTransformation(groupEntity.getOrientation()))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_error)
                        .into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Like loadImage but with dontAnimate set and no placeholder. Here the rotated branch is also
     * capped at maxWidth x maxHeight, while unrotated images load at the view's size.
     */
    public static void loadCroppedImage(Context context, ImageEntity imageEntity, ImageView imageView) {
        try {
            String path = imageEntity.getPath();
            if (ImageEntityUtil.isSvg(imageEntity)) {
                Glide.with(context)
                        .as(PictureDrawable.class)
                        .listener(new SvgRequestListener())
                        .load(path)
                        .into(imageView);
                return;
            }

            if (imageEntity.getOrientation() != 0) {
                Glide.with(context)
                        .load(path)
                        .override(maxWidth, maxHeight)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .signature(new ObjectKey(imageEntity.getCacheSignature()))
                        .transform(new RotateTransformation(imageEntity.getOrientation()))
                        .error(R.drawable.image_error)
                        .into(imageView);
            } else {
                RequestBuilder<Drawable> requestOptions = Glide.with(context)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .signature(new ObjectKey(imageEntity.getCacheSignature()))
                        .dontAnimate();
                if (imageEntity.isImage()) {
                    requestOptions = requestOptions.error(R.drawable.image_error);
                } else {
                    requestOptions = requestOptions.override(maxWidth, maxHeight).centerInside()
                            .error(R.drawable.default_content_video);
                }
                requestOptions.into(imageView);
            }
        } catch (Exception e) {
        }
    }
}
