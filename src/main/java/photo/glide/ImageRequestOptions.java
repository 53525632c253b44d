package photo.glide;

import android.content.res.Resources;

import d2.l_2;

import f2.j_2;

import m2.p_2;

/**
 * Every override calls the superclass method and casts its result, so a chain started from
 * ImageRequestOptions keeps this type through each step. The cast throws ClassCastException if the
 * superclass hands back an object of another class.
 */
public final class ImageRequestOptions extends u2.h_2 implements Cloneable {

    @Override
    public ImageRequestOptions Q() {
        return (ImageRequestOptions) super.Q();
    }

    @Override
    public ImageRequestOptions R() {
        return (ImageRequestOptions) super.R();
    }

    @Override
    public ImageRequestOptions S() {
        return (ImageRequestOptions) super.S();
    }

    @Override
    public ImageRequestOptions T() {
        return (ImageRequestOptions) super.T();
    }

    @Override
    public ImageRequestOptions X(int overrideWidth, int overrideHeight) {
        return (ImageRequestOptions) super.X(overrideWidth, overrideHeight);
    }

    @Override
    public ImageRequestOptions Y(int resourceId) {
        return (ImageRequestOptions) super.Y(resourceId);
    }

    @Override
    public ImageRequestOptions Z(com.bumptech.glide.h_2 priority) {
        return (ImageRequestOptions) super.Z(priority);
    }

    @Override
    public ImageRequestOptions f0(d2.g_2 option, Object y) {
        return (ImageRequestOptions) super.f0(option, y);
    }

    @Override
    public ImageRequestOptions g0(d2.f_2 key) {
        return (ImageRequestOptions) super.g0(key);
    }

    @Override
    public ImageRequestOptions h0(float sizeMultiplier) {
        return (ImageRequestOptions) super.h0(sizeMultiplier);
    }

    @Override
    public ImageRequestOptions i0(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.i0(skipMemoryCache);
    }

    @Override
    public ImageRequestOptions j0(Resources.Theme theme) {
        return (ImageRequestOptions) super.j0(theme);
    }

    /**
     * Here l_2 is the imported d2.l_2, not the same short name used in the builder and manager
     * files.
     */
    @Override
    public ImageRequestOptions k0(l_2 arg) {
        return (ImageRequestOptions) super.k0(arg);
    }

    @Override
    public ImageRequestOptions o0(boolean useAnimationPool) {
        return (ImageRequestOptions) super.o0(useAnimationPool);
    }

    /**
     * ImageRequestManager.A calls this on a fresh instance to turn options of another class into
     * this one.
     */
    @Override
    public ImageRequestOptions a(u2.a_2 requestOptions) {
        return (ImageRequestOptions) super.a(requestOptions);
    }

    @Override
    public ImageRequestOptions b() {
        return (ImageRequestOptions) super.b();
    }

    /**
     * Being Cloneable with a covariant clone lets a copy be changed without a cast at the call
     * site.
     */
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public ImageRequestOptions g(Class<?> concreteClass) {
        return (ImageRequestOptions) super.g(concreteClass);
    }

    @Override
    public ImageRequestOptions h(j_2 strategy) {
        return (ImageRequestOptions) super.h(strategy);
    }

    @Override
    public ImageRequestOptions j() {
        return (ImageRequestOptions) super.j();
    }

    @Override
    public ImageRequestOptions k(p_2 transformation) {
        return (ImageRequestOptions) super.k(transformation);
    }

    @Override
    public ImageRequestOptions l(int errorId) {
        return (ImageRequestOptions) super.l(errorId);
    }
}
