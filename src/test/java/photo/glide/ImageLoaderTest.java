/*
 * Robolectric test of image loading through the app's Glide setup. It checks that Glide returns
 * the app's own request types, that an SVG decodes into a PictureDrawable of its declared size,
 * and that a photo is rotated by its stored orientation. loadImage fills a view asynchronously and
 * is polled, while loadBitmap blocks, so it runs on another thread as the main looper is pumped.
 */
package photo.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /**
     * Builds a photo entity (media type 1) carrying the path, size and orientation the loader is
     * given.
     */
    private static ImageEntity item(File file, int width, int height, int orientation) {
        ImageEntity entity = new ImageEntity();
        entity.setPath(file.getPath());
        entity.setMediaType(1);
        entity.setWidth(width);
        entity.setHeight(height);
        entity.setOrientation(orientation);
        return entity;
    }

    // Loads go through the app's request API (ImageRequestManager/ImageRequestBuilder); an
    // SVG file is decoded into a picture of its own size, and a photo is turned by its orientation.
    @Test
    public void svgAndRotatedPhotosLoadThroughTheRequestApi() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Glide.with(activity) instanceof ImageRequestManager);
        assertTrue(Glide.with(activity).as(PictureDrawable.class) instanceof ImageRequestBuilder);

        File svg = new File(Environment.getExternalStorageDirectory(), "Download/shape.svg");
        svg.getParentFile().mkdirs();
        // An SVG declared 40 by 20; its intrinsic size is expected to match.
        Files.write(svg.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"20\">"
                + "<rect width=\"40\" height=\"20\" fill=\"#ff0000\"/></svg>").getBytes(StandardCharsets.UTF_8));
        ImageView view = new ImageView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        ImageLoader.loadImage(activity, item(svg, 40, 20, 0), view);
        // Settles up to 10 times until the asynchronous load puts a PictureDrawable in the view.
        for (int i = 0; i < 10 && !(view.getDrawable() instanceof PictureDrawable); i++) {
            TestDevice.settle();
        }
        Drawable drawable = view.getDrawable();
        assertTrue(drawable instanceof PictureDrawable);
        assertEquals(40, drawable.getIntrinsicWidth());
        assertEquals(20, drawable.getIntrinsicHeight());
        // The loader is expected to switch the view to a software layer for drawing the picture.
        assertEquals(View.LAYER_TYPE_SOFTWARE, view.getLayerType());

        File photo = new File(svg.getParentFile(), "wide.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bitmap[] loaded = new Bitmap[1];
        // loadBitmap blocks, so it runs off the main thread. The loop idles the main looper so
        // that work posted there can run, waiting up to 500 × 20 ms, about 10 s, for the thread to
        // finish.
        Thread loader = new Thread(() -> loaded[0] = ImageLoader.loadBitmap(activity, item(photo, 80, 40, 90)));
        loader.start();
        for (int i = 0; i < 500 && loader.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            loader.join(20);
        }
        // Scaled to the screen's size caps, and turned: the 2:1 landscape photo comes out 1:2.
        assertEquals(2 * loaded[0].getWidth(), loaded[0].getHeight());
    }
}
