package photo.glide;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.l_2;
import com.bumptech.glide.m_2;

import f2.j_2;

import java.io.File;

import m2.p_2;

/**
 * Each override only narrows the return type, as in ImageRequestOptions. Option setters and model
 * setters (F0 to J0) can then be chained in any order and still end in an ImageRequestBuilder.
 * Each cast throws ClassCastException if the superclass returns another class.
 */
public class ImageRequestBuilder extends l_2 implements Cloneable {

    /**
     * This constructor is package-private. In this package only ImageRequestManager.d builds one,
     * passing its own a and b fields as glide and context.
     */
    ImageRequestBuilder(com.bumptech.glide.c_2 glide, m_2 requestManager, Class transcodeClass, final Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder p0(u2.g_2 requestListener) {
        return (ImageRequestBuilder) super.p0(requestListener);
    }

    @Override
    public ImageRequestBuilder a(u2.a_2 requestOptions) {
        return (ImageRequestBuilder) super.a(requestOptions);
    }

    @Override
    public ImageRequestBuilder c() {
        return (ImageRequestBuilder) super.c();
    }

    @Override
    public ImageRequestBuilder d() {
        return (ImageRequestBuilder) super.d();
    }

    @Override
    public ImageRequestBuilder e() {
        return (ImageRequestBuilder) super.e();
    }

    /**
     * The covariant clone lets a builder be copied and reused for a second load without a cast.
     */
    @Override
    public ImageRequestBuilder clone() {
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public ImageRequestBuilder g(Class<?> concreteClass) {
        return (ImageRequestBuilder) super.g(concreteClass);
    }

    @Override
    public ImageRequestBuilder h(j_2 strategy) {
        return (ImageRequestBuilder) super.h(strategy);
    }

    @Override
    public ImageRequestBuilder i() {
        return (ImageRequestBuilder) super.i();
    }

    @Override
    public ImageRequestBuilder j() {
        return (ImageRequestBuilder) super.j();
    }

    @Override
    public ImageRequestBuilder k(p_2 transformation) {
        return (ImageRequestBuilder) super.k(transformation);
    }

    @Override
    public ImageRequestBuilder l(int errorId) {
        return (ImageRequestBuilder) super.l(errorId);
    }

    /**
     * This l_2 parameter is the imported com.bumptech.glide.l_2, the class this one extends. It is
     * not d2.l_2, which k0 takes.
     */
    @Override
    public ImageRequestBuilder w0(l_2 transitionOptions) {
        return (ImageRequestBuilder) super.w0(transitionOptions);
    }

    @Override
    public ImageRequestBuilder m(d2.b_2 strategy) {
        return (ImageRequestBuilder) super.m(strategy);
    }

    @Override
    public ImageRequestBuilder E0(u2.g_2 requestListener) {
        return (ImageRequestBuilder) super.E0(requestListener);
    }

    @Override
    public ImageRequestBuilder F0(Uri uri) {
        return (ImageRequestBuilder) super.F0(uri);
    }

    @Override
    public ImageRequestBuilder G0(File file) {
        return (ImageRequestBuilder) super.G0(file);
    }

    @Override
    public ImageRequestBuilder H0(Integer resourceId) {
        return (ImageRequestBuilder) super.H0(resourceId);
    }

    /**
     * This takes any Object despite the parameter name; no type check happens here.
     */
    @Override
    public ImageRequestBuilder I0(Object bitmap) {
        return (ImageRequestBuilder) super.I0(bitmap);
    }

    @Override
    public ImageRequestBuilder J0(String string) {
        return (ImageRequestBuilder) super.J0(string);
    }

    @Override
    public ImageRequestBuilder Q() {
        return (ImageRequestBuilder) super.Q();
    }

    @Override
    public ImageRequestBuilder R() {
        return (ImageRequestBuilder) super.R();
    }

    @Override
    public ImageRequestBuilder S() {
        return (ImageRequestBuilder) super.S();
    }

    @Override
    public ImageRequestBuilder T() {
        return (ImageRequestBuilder) super.T();
    }

    @Override
    public ImageRequestBuilder W(int overrideSize) {
        return (ImageRequestBuilder) super.W(overrideSize);
    }

    @Override
    public ImageRequestBuilder X(int overrideWidth, int overrideHeight) {
        return (ImageRequestBuilder) super.X(overrideWidth, overrideHeight);
    }

    @Override
    public ImageRequestBuilder Y(int resourceId) {
        return (ImageRequestBuilder) super.Y(resourceId);
    }

    @Override
    public ImageRequestBuilder Z(com.bumptech.glide.h_2 priority) {
        return (ImageRequestBuilder) super.Z(priority);
    }

    @Override
    public ImageRequestBuilder f0(d2.g_2 guideline, Object value) {
        return (ImageRequestBuilder) super.f0(guideline, value);
    }

    @Override
    public ImageRequestBuilder g0(d2.f_2 arg) {
        return (ImageRequestBuilder) super.g0(arg);
    }

    @Override
    public ImageRequestBuilder h0(float sizeMultiplier) {
        return (ImageRequestBuilder) super.h0(sizeMultiplier);
    }

    @Override
    public ImageRequestBuilder i0(boolean skip) {
        return (ImageRequestBuilder) super.i0(skip);
    }

    @Override
    public ImageRequestBuilder j0(Resources.Theme theme) {
        return (ImageRequestBuilder) super.j0(theme);
    }

    @Override
    public ImageRequestBuilder k0(d2.l_2 transformation) {
        return (ImageRequestBuilder) super.k0(transformation);
    }

    @Override
    public ImageRequestBuilder o0(boolean newValue) {
        return (ImageRequestBuilder) super.o0(newValue);
    }
}
