package photo.glide;

import com.caverock.androidsvg.k_2;

import d2.j_2;

import f2.v_2;

import java.io.IOException;
import java.io.InputStream;

import l2.m_2;

public class SvgDecoder implements j_2<InputStream, com.caverock.androidsvg.h_2> {
    @Override
    public v_2<com.caverock.androidsvg.h_2> b(InputStream source, int width, int height, d2.h_2 options) throws IOException {
        return decodeStream(source, width, height, options);
    }

    public v_2<com.caverock.androidsvg.h_2> decodeStream(InputStream source, int width, int height, d2.h_2 options) throws IOException {
        try {
            com.caverock.androidsvg.h_2 svg = com.caverock.androidsvg.h_2.h(source);
            return new m_2(svg);
        } catch (k_2 ex) {
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    /**
     * This returns true for every stream, so any input reaches decodeStream and non-SVG data fails
     * only there.
     */
    public boolean handles(InputStream source, d2.h_2 options) {
        return true;
    }

    @Override
    public boolean a(InputStream source, d2.h_2 options) {
        return handles(source, options);
    }
}
