package photo.glide;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import f2.v_2;

import l2.m_2;

/**
 * Wraps the Picture from the decoded SVG in a PictureDrawable, the type ImageLoader requests for
 * SVG.
 */
public class SvgDrawableTranscoder implements r2.e_2<com.caverock.androidsvg.h_2, PictureDrawable> {
    @Override
    public v_2<PictureDrawable> a(v_2<com.caverock.androidsvg.h_2> toTranscode, d2.h_2 options) {
        com.caverock.androidsvg.h_2 svg = toTranscode.get();
        Picture picture = svg.n();
        PictureDrawable drawable = new PictureDrawable(picture);
        return new m_2<>(drawable);
    }
}
