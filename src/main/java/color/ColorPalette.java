/*
 * Loads the palette once per process. getInstance builds the singleton, whose constructor walks
 * the colours asset with a pull parser and sorts color and gradient elements into two lists. The
 * getters hand out those lists directly.
 */
package color;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.prisario.photoeditor.manager.EditorLauncher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor's colours and gradients, read once from the colours config asset: color elements
 * ("#RRGGBB") and gradient elements (comma-separated colours, with a type attribute, 0 linear or 1
 * radial, and an orientation attribute naming a GradientDrawable.Orientation).
 */
public class ColorPalette {

    private static ColorPalette instance;

    private final List<ColorEntity> colors = new ArrayList<>();
    private final List<ColorEntity> gradients = new ArrayList<>();

    /**
     * Any parse or read error is printed and ends the walk, so the lists keep whatever was read
     * before it, possibly nothing.
     */
    private ColorPalette(Context context) {
        String asset = EditorLauncher.getInstance().getPathConfig().getColorsConfig().getAssetName();
        try (InputStream in = context.getAssets().open(asset)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "utf-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("color".equals(parser.getName())) {
                    // nextText moves the parser to the element's end tag, so the loop's next call
                    // continues after this element.
                    colors.add(new ColorEntity(Color.parseColor(parser.nextText().trim())));
                } else if ("gradient".equals(parser.getName())) {
                    // A missing type attribute, or an orientation name that is not an enum
                    // constant, throws and stops loading.
                    int type = Integer.parseInt(parser.getAttributeValue(null, "type"));
                    GradientDrawable.Orientation orientation = GradientDrawable.Orientation.valueOf(
                            parser.getAttributeValue(null, "orientation"));
                    // Example: "#FF0000, #0000FF" splits into two values; the trim below removes
                    // the space before the second.
                    String[] values = parser.nextText().trim().split(",");
                    int[] list = new int[values.length];
                    for (int i = 0; i < values.length; i++) {
                        list[i] = Color.parseColor(values[i].trim());
                    }
                    gradients.add(new ColorEntity(list, type, orientation));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized ColorPalette getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the palette doesn't hold on to the caller's
            // activity.
            instance = new ColorPalette(context.getApplicationContext());
        }
        return instance;
    }

    public List<ColorEntity> getColors() {
        return colors;
    }

    public List<ColorEntity> getGradients() {
        return gradients;
    }
}
