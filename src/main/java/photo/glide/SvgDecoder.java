/*
 * Glide decoder that parses a stream into an AndroidSVG document; SvgDrawableTranscoder then
 * renders that document into a PictureDrawable.
 */
package photo.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {
    @Override
    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
        // width, height and options are passed on but not used; the document keeps its own size.
        return decodeStream(source, width, height, options);
    }

    public Resource<SVG> decodeStream(InputStream source, int width, int height, Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            // A parse error is rethrown as IOException, so Glide reports the load as failed.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    @Override
    public boolean handles(InputStream source, Options options) {
        // Claims every stream and never declines a source.
        return true;
    }
}
