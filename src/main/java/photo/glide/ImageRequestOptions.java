/*
 * RequestOptions subclass whose setters return ImageRequestOptions, so chains on option objects
 * keep this type; ImageRequestManager stores its defaults as this class. Every override forwards
 * to RequestOptions unchanged and casts the result. That result is the same object, or a copy made
 * through clone once autoClone is on.
 */
package photo.glide;

import android.content.res.Resources;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    public ImageRequestOptions override(int overrideWidth, int overrideHeight) {
        // Fixes width and height in pixels instead of using the target's measured size.
        return (ImageRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public ImageRequestOptions placeholder(int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public ImageRequestOptions priority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    /**
     * Sets one keyed option; y is the value stored for option.
     */
    @Override
    public ImageRequestOptions set(Option option, Object y) {
        return (ImageRequestOptions) super.set(option, y);
    }

    @Override
    public ImageRequestOptions signature(Key key) {
        // The key becomes part of every cache key these options produce.
        return (ImageRequestOptions) super.signature(key);
    }

    @Override
    public ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Glide accepts only factors from 0 to 1 and throws otherwise.
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public ImageRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public ImageRequestOptions theme(Resources.Theme theme) {
        return (ImageRequestOptions) super.theme(theme);
    }

    /**
     * The transformation applies to every resource class the request may decode.
     */
    @Override
    public ImageRequestOptions transform(Transformation arg) {
        return (ImageRequestOptions) super.transform(arg);
    }

    @Override
    public ImageRequestOptions useAnimationPool(boolean useAnimationPool) {
        return (ImageRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    /**
     * ImageRequestManager.setRequestOptions calls this on a fresh instance to turn options of another class into
     * this one.
     */
    @Override
    public ImageRequestOptions apply(BaseRequestOptions requestOptions) {
        return (ImageRequestOptions) super.apply(requestOptions);
    }

    @Override
    public ImageRequestOptions autoClone() {
        // After this call, each setter leaves the original untouched and returns a changed copy,
        // so shared defaults are not altered by later setters.
        return (ImageRequestOptions) super.autoClone();
    }

    @Override
    public ImageRequestOptions clone() {
        // The copy is made by Object.clone underneath, so it keeps this runtime class and the cast
        // holds.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public ImageRequestOptions decode(Class<?> concreteClass) {
        return (ImageRequestOptions) super.decode(concreteClass);
    }

    @Override
    public ImageRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageRequestOptions dontTransform() {
        // Removes all transformations set so far.
        return (ImageRequestOptions) super.dontTransform();
    }

    @Override
    public ImageRequestOptions downsample(DownsampleStrategy transformation) {
        // Chooses how Glide scales the source down toward the target size.
        return (ImageRequestOptions) super.downsample(transformation);
    }

    @Override
    public ImageRequestOptions error(int errorId) {
        // errorId is a drawable resource shown when the load fails.
        return (ImageRequestOptions) super.error(errorId);
    }
}
