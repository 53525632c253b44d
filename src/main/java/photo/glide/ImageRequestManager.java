package photo.glide;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.m_2;
import com.bumptech.glide.manager.l_2;
import com.bumptech.glide.manager.q_2;

import java.io.File;

public class ImageRequestManager extends m_2 {

    public ImageRequestManager(com.bumptech.glide.c_2 glide, l_2 lifecycle, q_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Only ImageRequestOptions instances reach the superclass. Any other options are first applied
     * onto a new ImageRequestOptions, so the stored options always fit the casts in that class.
     */
    @Override
    protected void A(u2.h_2 requestOptions) {
        if (requestOptions instanceof ImageRequestOptions) {
            super.A(requestOptions);
        } else {
            super.A(new ImageRequestOptions().a(requestOptions));
        }
    }

    /**
     * Building ImageRequestBuilder here is what the casts below depend on; a builder made any
     * other way would make them throw ClassCastException.
     */
    @Override
    public ImageRequestBuilder d(Class resourceClass) {
        return new ImageRequestBuilder(a, this, resourceClass, b);
    }

    @Override
    public ImageRequestBuilder j() {
        return (ImageRequestBuilder) super.j();
    }

    @Override
    public ImageRequestBuilder k() {
        return (ImageRequestBuilder) super.k();
    }

    @Override
    public ImageRequestBuilder l() {
        return (ImageRequestBuilder) super.l();
    }

    @Override
    public ImageRequestBuilder r(Uri uri) {
        return (ImageRequestBuilder) super.r(uri);
    }

    @Override
    public ImageRequestBuilder s(File file) {
        return (ImageRequestBuilder) super.s(file);
    }

    @Override
    public ImageRequestBuilder t(Integer resourceId) {
        return (ImageRequestBuilder) super.t(resourceId);
    }

    @Override
    public ImageRequestBuilder u(Object bitmap) {
        return (ImageRequestBuilder) super.u(bitmap);
    }

    @Override
    public ImageRequestBuilder v(String string) {
        return (ImageRequestBuilder) super.v(string);
    }
}
