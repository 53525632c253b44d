/*
 * Reads the layout list from an XML asset whose path comes from the editor launcher's
 * configuration, and keeps it grouped by LayoutType. A lazily created singleton parses the file
 * once, in its constructor, into a static map, and getLayouts then only looks entries up in that
 * map. Parsing walks pull-parser events and builds one LayoutInfo per layout element from its type
 * attribute and its child elements. Each LayoutInfo is added when its element closes. If opening
 * or parsing fails, the map stays null and every getLayouts call returns null.
 */
package app.layout;

import android.content.Context;
import android.content.res.AssetManager;

import app.entity.LayoutInfo;
import app.entity.LayoutType;

import com.prisario.photoeditor.manager.EditorLauncher;
import com.lb.library.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** 从assets中的XML解析布局列表 */
public class LayoutManager {

    /**
     * Created on the first getInstance call and then reused; the private constructor is called
     * only from there, so this is the only path that triggers parsing.
     */
    private static LayoutManager instance;

    /**
     * Maps LayoutType.TWO_D and LayoutType.THREE_D to lists of LayoutInfo; it is null when the
     * asset could not be opened or parsed.
     */
    private static HashMap layouts;

    private LayoutManager(Context context) {
        AssetManager asset = context.getAssets();
        try {
            // The asset path is read from the launcher's layout configuration at this moment, so
            // that configuration must be in place before the first getInstance call.
            InputStream inputStream = asset.open(EditorLauncher.getInstance().getConfig().getLayoutConfig().getAssetPath());
            try {
                layouts = parseLayouts(inputStream);
            } finally {
                // Closing in finally releases the stream even when parsing throws an unchecked
                // exception such as NumberFormatException.
                inputStream.close();
            }
        } catch (IOException e) {
            // An IOException from open or close is only printed; the instance is still created, so
            // later getInstance calls do not retry and keep getting a null map.
            e.printStackTrace();
        }
    }

    public static LayoutManager getInstance() {
        if (instance == null) {
            // The context comes from AppContext, not from the caller.
            instance = new LayoutManager(AppContext.getInstance().getContext());
        }

        return instance;
    }

    /**
     * Returns null on XmlPullParserException or IOException; otherwise it returns a map with both
     * keys present, where either list may be empty.
     */
    private static HashMap parseLayouts(InputStream inputStream) {
        List<LayoutInfo> layoutInfos = new ArrayList<>();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "utf-8");

            int eventType = parser.getEventType();
            LayoutInfo layout = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:

                        String name = parser.getName();

                        // A layout start tag begins a new LayoutInfo; its type attribute is parsed
                        // as an integer, so type="1" gives 1.
                        if (name != null && name.equals("layout")) {
                            layout = new LayoutInfo();

                            String attrValue = parser.getAttributeValue(null, "type");
                            layout.setType(Integer.parseInt(attrValue));
                        }

                        // Each child's text is read with nextText, which leaves the parser on that
                        // child's end tag; the loop's next() then moves past it, so those end tags
                        // never reach the END_TAG case. The layout != null check drops children
                        // seen before the first layout element.
                        if (name != null && name.equals("name") && layout != null) {
                            layout.setName(parser.nextText().trim());
                        }

                        if (name != null && name.equals("number") && layout != null) {
                            layout.setNumber(Integer.parseInt(parser.nextText().trim()));
                        }

                        if (name != null && name.equals("orientation") && layout != null) {
                            layout.setOrientation(Integer.parseInt(parser.nextText().trim()));
                        }

                        if (name != null && name.equals("rotate") && layout != null) {
                            layout.setRotate(Float.parseFloat(parser.nextText().trim()));
                        }

                        if (name != null && name.equals("one") && layout != null) {
                            layout.setOne(Integer.parseInt(parser.nextText().trim()));
                        }

                        if (name != null && name.equals("two") && layout != null) {
                            layout.setTwo(Integer.parseInt(parser.nextText().trim()));
                        }

                        if (name != null && name.equals("three") && layout != null) {
                            layout.setThree(Integer.parseInt(parser.nextText().trim()));
                        }

                        if (name != null && name.equals("four") && layout != null) {
                            layout.setFour(Integer.parseInt(parser.nextText().trim()));
                        }

                        if (name != null && name.equals("thumbPath") && layout != null) {
                            layout.setThumbPath(parser.nextText().trim());
                        }

                        if (name != null && name.equals("overPath") && layout != null) {
                            layout.setOverPath(parser.nextText().trim());
                        }

                        break;

                    case XmlPullParser.END_TAG:

                        String itemNode = parser.getName();
                        // Only the closing layout tag adds the object; for example, <layout
                        // type="0"><name>A</name></layout> adds one LayoutInfo named A with type
                        // 0.
                        if (itemNode.equals("layout")) {
                            layoutInfos.add(layout);
                        }

                        break;
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return null;
        }

        HashMap map = new HashMap<>();
        List<LayoutInfo> twoList = new ArrayList<>();
        List<LayoutInfo> threeList = new ArrayList<>();

        // 按类型分组：0 为二维，1 为三维
        for (LayoutInfo layoutInfo : layoutInfos) {
            // Types other than 0 and 1 match no case and are left out of both lists; within each
            // list, order follows the XML.
            switch (layoutInfo.getType()) {
                case 0:
                    twoList.add(layoutInfo);
                    break;
                case 1:
                    threeList.add(layoutInfo);
                    break;
            }
        }

        map.put(LayoutType.TWO_D, twoList);
        map.put(LayoutType.THREE_D, threeList);

        return map;
    }

    /**
     * Returns null when parsing failed; otherwise it returns the list stored for that mode, which
     * is the stored list itself and not a copy.
     */
    public List getLayouts(LayoutType mode) {
        if (layouts == null) {
            return null;
        }

        return (List) layouts.get(mode);
    }
}
