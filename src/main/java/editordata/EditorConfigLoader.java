/*
 * Loads and parses one editor config described by a ResourceConfig, supplying the online-config
 * base class with the asset name, storage path and URL it asks for. If the online load gives
 * nothing and a mirror URL is set, the download is retried against the mirror by setting a flag
 * that the URL getter reads. Parsing picks JSON or XML by the asset name's extension and returns a
 * list: template groups, sticker paths, material groups, or one attribute map per XML element.
 */
package editordata;

import android.util.Xml;

import app.onlineconfig.OnlineConfigLoader;

import com.lb.library.Cancellable;
import com.lb.library.IoUtil;

import editorconfig.ResourceConfig;

import com.prisario.camera.config.peditor.TemplateListParser;
import com.prisario.photoeditor.entity.MaterialGroup;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads one editor config from its online URL, else its mirror, else storage, else the assets. A
 * JSON config lists downloadable material groups ({"groups": [{"name", "preview", "zip"}]}, paths
 * relative to the download server), bundled stickers ({"stickers": [asset path, ...]}) or is a
 * template list as the home screen's (template groups); an XML config has one element per
 * material, whose attributes are read.
 */
class EditorConfigLoader extends OnlineConfigLoader {
    private final ResourceConfig entry;
    /**
     * Read by onlineUrl; it is true only during the retry inside loadOnline, so every other URL
     * request gets the primary URL.
     */
    private boolean mirror;

    EditorConfigLoader(ResourceConfig entry) {
        this.entry = entry;
    }

    @Override
    public Object loadOnline(Cancellable cancel, boolean temp) {
        Object value = super.loadOnline(cancel, temp);
        if (value == null && entry.getDownloadUrl() != null) {
            mirror = true;
            value = super.loadOnline(cancel, temp);
            // Reset so that a later load, or any other caller of onlineUrl, starts again from the
            // primary URL.
            mirror = false;
        }
        return value;
    }

    @Override
    protected String assetName() {
        return entry.getAssetName();
    }

    @Override
    protected String onlineUrl(boolean test) {
        return mirror ? entry.getDownloadUrl() : entry.getOnlineUrl();
    }

    @Override
    protected String sdcardPath(boolean test) {
        // The test flag is ignored, because the stored copy has one path in either mode.
        return entry.getSdcardPath();
    }

    @Override
    protected Object parse(InputStream in) throws IOException, JSONException, XmlPullParserException {
        List items = new ArrayList();
        if (assetName().endsWith(".json")) {
            // The whole text is read first because its keys decide the parser. The template parser
            // then gets a fresh UTF-8 stream of the same text, since the input stream is already
            // consumed.
            String text = IoUtil.readString(in);
            JSONObject json = new JSONObject(text);
            if (json.has("templates")) {
                return new Templates().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
            }
            if (json.has("stickers")) {
                JSONArray array = json.getJSONArray("stickers");
                for (int i = 0; i < array.length(); i++) {
                    items.add(array.getString(i));
                }
                return items;
            }
            // Checked last: when neither templates nor stickers is present, groups must exist, or
            // getJSONArray throws JSONException. A group missing name, preview or zip throws the
            // same way.
            JSONArray array = json.getJSONArray("groups");
            for (int i = 0; i < array.length(); i++) {
                JSONObject group = array.getJSONObject(i);
                items.add(new MaterialGroup(group.getString("name"), group.getString("preview"), group.getString("zip")));
            }
            return items;
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "utf-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Depth 1 is the root element, which is skipped. Every deeper start tag, nested or
            // not, becomes one map, and a tag with no attributes gives an empty map.
            if (event == XmlPullParser.START_TAG && parser.getDepth() > 1) {
                Map<String, String> item = new HashMap<>();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    item.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                items.add(item);
            }
        }
        return items;
    }

    private static final class Templates extends TemplateListParser {
        @Override
        public List parse(InputStream in) {
            return super.parse(in);
        }
    }
}
