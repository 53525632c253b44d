/*
 * Parses the watermark catalogue XML into a list of WatermarkCategory objects, each holding
 * WatermarkSettings items, and names the file's asset, its test or production URL, and its storage
 * path. parse reads the pull-parser events once. A root tag fixes the host and derives the
 * thumbnail and zip URL prefixes, each group tag opens a new category, and each watermark tag adds
 * a setting to the most recently opened category. Only start tags are acted on, so nesting is
 * never checked.
 */
package app.watermark;

import android.util.Xml;

import com.prisario.camera.watermarks.WatermarkCategory;
import com.prisario.camera.watermarks.WatermarkSettings;
import com.lb.library.DebugConfig;
import com.lb.library.FileNameUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.onlineconfig.OnlineConfigLoader;

public class WatermarkXmlLoader extends OnlineConfigLoader {

    /**
     * This is the default host for parse. It follows the global test-server flag, not an isTest
     * argument, and a root "server" attribute overrides it.
     */
    private String getBaseUrl() {
        return DebugConfig.USE_TEST_SERVER ? "http://192.168.1.172:9090/files/camera_watermark/" : "https://res.example/watermark/";
    }

    @Override
    protected String assetName() {
        return "watermark/camera_sweet_ar_version_v1.xml";
    }

    @Override
    protected String onlineUrl(boolean isTest) {
        return isTest ? "http://192.168.1.172:9090/files/camera_watermark/camera_sweet_ar_version_v1.xml"
                : "https://res.example/watermark/camera_sweet_ar_version_v1.xml";
    }

    @Override
    protected String sdcardPath(boolean isTest) {
        return isTest ? FileNameUtil.getRootPath() + "watermark_test/camera_sweet_ar_version_v1.xml"
                : FileNameUtil.getRootPath() + "watermark/camera_sweet_ar_version_v1.xml";
    }

    @Override
    protected List parse(InputStream inputStream) throws IOException, XmlPullParserException {
        List list = new ArrayList<WatermarkCategory>();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "utf-8");
        int event = xmlPullParser.getEventType();
        String host = getBaseUrl();
        // Both prefixes stay null until a root tag is read, so root must come before any watermark
        // tag for that watermark's URLs to get a host.
        String thumbPrefix = null;
        String zipPrefix = null;
        WatermarkCategory category = null;
        // Each loop turn handles one event and then moves on; text and end-tag events reach no
        // case and are skipped.
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String name = xmlPullParser.getName();
                    if ("root".equals(name)) {
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            String attributeName = xmlPullParser.getAttributeName(i);
                            String attributeValue = xmlPullParser.getAttributeValue(i);
                            // A server attribute with a null value is ignored, and the default
                            // host is kept.
                            if ("server".equals(attributeName) && attributeValue != null) {
                                host = attributeValue;
                            }
                        }
                        // Worked example: with host "H/", thumbPrefix becomes "H/image_r9/thumb"
                        // and zipPrefix becomes "H/zip/mark". The host needs its own trailing
                        // slash, because none is added here.
                        thumbPrefix = host + "image_r9/thumb";
                        zipPrefix = host + "zip/mark";
                    } else if ("group".equals(name)) {
                        // The category is added to the list before any watermark is read, so a
                        // group with no watermarks still appears in the list as an empty category.
                        category = new WatermarkCategory();
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            String attributeName = xmlPullParser.getAttributeName(i);
                            String attributeValue = xmlPullParser.getAttributeValue(i);
                            if ("name".equals(attributeName)) {
                                category.setName(attributeValue);
                            } else if ("type".equals(attributeName)) {
                                category.setType(attributeValue);
                            }
                        }
                        list.add(category);
                    } else if ("watermark".equals(name)) {
                        // a watermark outside of any group is skipped
                        if (category == null) {
                            // This break leaves only the switch, so the parser still advances to
                            // the next event.
                            break;
                        }
                        WatermarkSettings watermarkSettings = new WatermarkSettings();
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            String attributeName = xmlPullParser.getAttributeName(i);
                            String attributeValue = xmlPullParser.getAttributeValue(i);
                            if ("id".equals(attributeName)) {
                                // For id "12" with host "H/", the thumbnail URL is
                                // "H/image_r9/thumb12" and the zip URL is "H/zip/mark12.zip".
                                watermarkSettings.setThumbUrl(thumbPrefix + attributeValue);
                                watermarkSettings.setZipUrl(zipPrefix + attributeValue + ".zip");
                                watermarkSettings.setId(attributeValue);
                            } else if ("format".equals(attributeName)) {
                                // Only the presence of the format attribute matters; its value is
                                // never read.
                                watermarkSettings.setHasFormat(true);
                            }
                        }
                        // End tags are ignored, so the category stays the last group opened. A
                        // watermark that appears after that group's closing tag still joins it.
                        category.addWatermark(watermarkSettings);
                    }
                    break;
            }
            event = xmlPullParser.next();
        }
        return list;
    }
}
