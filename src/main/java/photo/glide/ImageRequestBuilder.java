/*
 * Glide request builder that keeps its own type through a call chain. ImageRequestManager.as
 * creates it, and RequestManager's asBitmap, asGif, asDrawable and load all build through as, so
 * every request from that manager is one of these. Each override passes the same arguments to
 * RequestBuilder and adds no behavior of its own. The cast holds because those methods return the
 * builder they were called on, or a clone of it once auto-cloning is on.
 */
package photo.glide;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Each override only narrows the return type, as in ImageRequestOptions. Option setters and model
 * setters (load) can then be chained in any order and still end in an ImageRequestBuilder.
 * Each cast throws ClassCastException if the superclass returns another class.
 */
public class ImageRequestBuilder extends RequestBuilder implements Cloneable {

    /**
     * This constructor is package-private. In this package only ImageRequestManager.as builds one,
     * passing its own glide and context.
     */
    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, final Context context) {
        // transcodeClass is the type the request finally delivers, such as Bitmap or
        // PictureDrawable in ImageLoader.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder addListener(RequestListener requestListener) {
        // Adds to any listeners already set, whereas listener replaces them.
        return (ImageRequestBuilder) super.addListener(requestListener);
    }

    @Override
    public ImageRequestBuilder apply(BaseRequestOptions requestOptions) {
        // Merges the given options into this builder's own; setters called afterwards can still
        // change them.
        return (ImageRequestBuilder) super.apply(requestOptions);
    }

    @Override
    public ImageRequestBuilder centerCrop() {
        return (ImageRequestBuilder) super.centerCrop();
    }

    @Override
    public ImageRequestBuilder centerInside() {
        return (ImageRequestBuilder) super.centerInside();
    }

    @Override
    public ImageRequestBuilder circleCrop() {
        return (ImageRequestBuilder) super.circleCrop();
    }

    @Override
    public ImageRequestBuilder clone() {
        // The copy comes from Object.clone underneath, so it keeps this runtime class and the cast
        // holds.
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public ImageRequestBuilder decode(Class concreteClass) {
        return (ImageRequestBuilder) super.decode(concreteClass);
    }

    @Override
    public ImageRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageRequestBuilder dontAnimate() {
        return (ImageRequestBuilder) super.dontAnimate();
    }

    @Override
    public ImageRequestBuilder dontTransform() {
        // Drops every transformation set so far, including ones added by centerCrop and similar
        // calls.
        return (ImageRequestBuilder) super.dontTransform();
    }

    @Override
    public ImageRequestBuilder downsample(DownsampleStrategy transformation) {
        return (ImageRequestBuilder) super.downsample(transformation);
    }

    @Override
    public ImageRequestBuilder error(int errorId) {
        // errorId is a drawable resource shown when the load fails, while the other overload runs
        // a whole fallback request.
        return (ImageRequestBuilder) super.error(errorId);
    }

    /**
     * This parameter is a RequestBuilder, the class this one extends; the request it builds
     * runs when this one fails.
     */
    @Override
    public ImageRequestBuilder error(RequestBuilder transitionOptions) {
        return (ImageRequestBuilder) super.error(transitionOptions);
    }

    @Override
    public ImageRequestBuilder format(DecodeFormat strategy) {
        return (ImageRequestBuilder) super.format(strategy);
    }

    @Override
    public ImageRequestBuilder listener(RequestListener requestListener) {
        // Replaces any listeners set before; addListener keeps them.
        return (ImageRequestBuilder) super.listener(requestListener);
    }

    @Override
    public ImageRequestBuilder load(Uri uri) {
        return (ImageRequestBuilder) super.load(uri);
    }

    @Override
    public ImageRequestBuilder load(File file) {
        return (ImageRequestBuilder) super.load(file);
    }

    @Override
    public ImageRequestBuilder load(Integer resourceId) {
        return (ImageRequestBuilder) super.load(resourceId);
    }

    @Override
    public ImageRequestBuilder load(Object bitmap) {
        // Accepts any model object, not only bitmaps; Glide picks a loader from its runtime class.
        return (ImageRequestBuilder) super.load(bitmap);
    }

    @Override
    public ImageRequestBuilder load(String string) {
        // ImageLoader passes file paths here.
        return (ImageRequestBuilder) super.load(string);
    }

    @Override
    public ImageRequestBuilder optionalCenterCrop() {
        // The optional variants apply the crop or fit only to resource types that have a
        // transformation for it, instead of failing on the rest.
        return (ImageRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public ImageRequestBuilder optionalCenterInside() {
        return (ImageRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public ImageRequestBuilder optionalCircleCrop() {
        return (ImageRequestBuilder) super.optionalCircleCrop();
    }

    @Override
    public ImageRequestBuilder optionalFitCenter() {
        return (ImageRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public ImageRequestBuilder override(int overrideSize) {
        // A single size sets both width and height, so 720 requests 720x720.
        return (ImageRequestBuilder) super.override(overrideSize);
    }

    @Override
    public ImageRequestBuilder override(int overrideWidth, int overrideHeight) {
        // Fixes the target size instead of measuring the view; ImageLoader passes its caps here.
        return (ImageRequestBuilder) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public ImageRequestBuilder placeholder(int resourceId) {
        return (ImageRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public ImageRequestBuilder priority(Priority priority) {
        return (ImageRequestBuilder) super.priority(priority);
    }

    @Override
    public ImageRequestBuilder set(Option guideline, Object value) {
        return (ImageRequestBuilder) super.set(guideline, value);
    }

    @Override
    public ImageRequestBuilder signature(Key arg) {
        // The key joins the cache key, so a new key bypasses results cached under the old one.
        return (ImageRequestBuilder) super.signature(arg);
    }

    @Override
    public ImageRequestBuilder sizeMultiplier(float sizeMultiplier) {
        // Scales the target size by the factor; Glide rejects values outside 0 to 1.
        return (ImageRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public ImageRequestBuilder skipMemoryCache(boolean skip) {
        return (ImageRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    public ImageRequestBuilder theme(Resources.Theme theme) {
        return (ImageRequestBuilder) super.theme(theme);
    }

    @Override
    public ImageRequestBuilder transform(Transformation transformation) {
        // ImageLoader passes its RotateTransformation here.
        return (ImageRequestBuilder) super.transform(transformation);
    }

    @Override
    public ImageRequestBuilder useAnimationPool(boolean newValue) {
        return (ImageRequestBuilder) super.useAnimationPool(newValue);
    }
}
