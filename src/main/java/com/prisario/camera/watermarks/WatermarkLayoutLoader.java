/*
 * Rebuilds a watermark view from a layout.xml file kept in the watermark folder named after the
 * settings id. The layout is emptied first. An XmlPullParser then walks the file, and each
 * ImageView, TextView or Space start tag becomes a child view whose attributes are applied in
 * document order. Each child is added with ConstraintLayout parameters that parseLayoutParams
 * decodes from its layout_params string, and parseDimension turns sizes into pixels. A file that
 * cannot be opened or read removes the folder and its zip, while malformed XML is only logged.
 */
package com.prisario.camera.watermarks;

import app.camera.FormatUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Xml;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.lb.library.AppContext;
import com.lb.library.DensityUtil;
import com.lb.library.FileNameUtil;
import com.lb.library.IoUtil;

import storage.StoragePaths;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class WatermarkLayoutLoader {
    /**
     * Children are cleared before the null check, so a null settings object leaves the layout
     * empty. Neither catch handles NumberFormatException or IllegalArgumentException from
     * attribute parsing, so a bad number, colour or scale type name reaches the caller once the
     * finally block has run.
     */
    public static void inflateLayout(WatermarkSettings info, WaterMarkLayout layout) {
        InputStream inputStream = null;
        try {
            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            if (info == null)
                return;
            // For id 7 the folder is the watermark directory plus /mark7; pictures and fonts named
            // in the XML are resolved relative to it.
            String url = StoragePaths.getDirPath("watermark") + "/mark" + info.getId();
            String xmlPath = url + "/layout.xml";
            Context context = layout.getContext();
            // A path starting with a slash is read from the file system; any other path is opened
            // as an asset of the app.
            if (xmlPath.startsWith("/")) {
                inputStream = new FileInputStream(xmlPath);
            } else {
                inputStream = context.getAssets().open(xmlPath);
            }
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            // Only START_TAG events do work; end tags, text and unknown tags are passed over.
            // Nesting is ignored, so every recognised element becomes a direct child of the
            // layout.
            for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xmlPullParser.getName();
                    if ("ImageView".equals(tagName)) {
                        ImageView imageView = new WatermarkImageView(context);
                        // FIT_XY is the default, and a later scaleType attribute replaces it.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        ConstraintLayout.LayoutParams layoutParams = null;
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            String name = xmlPullParser.getAttributeName(i);
                            String attributeValue = xmlPullParser.getAttributeValue(i);
                            if ("layout_params".equals(name)) {
                                layoutParams = parseLayoutParams(context, attributeValue);
                            } else if ("src".equals(name)) {
                                // Sources beginning with picture are image files inside the
                                // watermark folder, loaded through Glide with its disk cache
                                // turned off. Because the load is asynchronous, the image can
                                // appear after the view has been added.
                                if (attributeValue != null && attributeValue.startsWith("picture")) {
                                    String imagePath = url + "/" + attributeValue;
                                    Glide.with(AppContext.getInstance().getContext())
                                            .load(imagePath)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(imageView);
                                } else {
                                    // Any other source is looked up as a drawable resource name in
                                    // the app package; an unknown name yields identifier 0.
                                    imageView.setImageResource(context.getResources().getIdentifier(attributeValue, "drawable", context.getPackageName()));
                                }
                            } else if ("id".equals(name)) {
                                // Ids are plain integers, so other elements' layout_params
                                // constraints can refer to this view by the same number.
                                imageView.setId(Integer.parseInt(attributeValue));
                            } else if ("scaleType".equals(name)) {
                                // The value must be an ImageView.ScaleType constant name such as
                                // CENTER_CROP, otherwise valueOf throws IllegalArgumentException.
                                imageView.setScaleType(ImageView.ScaleType.valueOf(attributeValue));
                            } else if ("backgroundColor".equals(name)) {
                                imageView.setBackgroundColor(Color.parseColor(attributeValue));
                            } else if ("adjustViewBounds".equals(name)) {
                                // The attribute's presence is enough; its value is never read.
                                imageView.setAdjustViewBounds(true);
                            }
                        }
                        // An element without layout_params is built but never added.
                        if (layoutParams != null)
                            layout.addView(imageView, layoutParams);
                    } else if ("TextView".equals(tagName)) {
                        WatermarkTextView textView = new WatermarkTextView(context);
                        ConstraintLayout.LayoutParams layoutParams = null;
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            String name = xmlPullParser.getAttributeName(i);
                            String attributeValue = xmlPullParser.getAttributeValue(i);
                            if ("layout_params".equals(name)) {
                                layoutParams = parseLayoutParams(context, attributeValue);
                            } else if ("pattern".equals(name)) {
                                textView.setPattern(attributeValue);
                            } else if ("font".equals(name)) {
                                // The font file is taken from the watermark folder; a typeface
                                // attribute later in the element replaces it.
                                textView.setTypeface(Typeface.createFromFile(url + "/" + attributeValue));
                            } else if ("textSize".equals(name)) {
                                // The integer goes to setTextSize(float), which treats it as sp.
                                textView.setTextSize(Integer.parseInt(attributeValue));
                            } else if ("textColor".equals(name)) {
                                textView.setTextColor(Color.parseColor(attributeValue));
                            } else if ("locationType".equals(name)) {
                                textView.setLocationType(attributeValue);
                            } else if ("singleLine".equals(name)) {
                                textView.setSingleLine();
                            } else if ("format".equals(name)) {
                                textView.setFormat(attributeValue);
                            } else if ("id".equals(name)) {
                                textView.setId(Integer.parseInt(attributeValue));
                            } else if ("lineSpacing".equals(name)) {
                                // Two values are extra spacing in pixels and a multiplier, so
                                // 4,1.2 adds 4 px and scales by 1.2; a single value such as 1.2 is
                                // only the multiplier.
                                if (attributeValue.contains(",")) {
                                    String[] split = FormatUtils.splitOnChar(attributeValue, ',');
                                    textView.setLineSpacing(Float.parseFloat(split[0]), Float.parseFloat(split[1]));
                                } else {
                                    textView.setLineSpacing(0, Float.parseFloat(attributeValue));
                                }
                            } else if ("vertical".equals(name)) {
                                textView.setVertical(true);
                            } else if ("setGravity".equals(name)) {
                                textView.setGravity(Integer.parseInt(attributeValue));
                            } else if ("autoSize".equals(name)) {
                                // Stores a width or height limit for the size search in
                                // WatermarkTextView; that search runs whenever the text changes,
                                // including through the updateText call below.
                                textView.autoSize(attributeValue);
                            } else if ("allCaps".equals(name)) {
                                textView.setAllCaps(Boolean.parseBoolean(attributeValue));
                            } else if ("text".equals(name)) {
                                textView.setText(attributeValue);
                            } else if ("rotation".equals(name)) {
                                textView.setRotation(Float.parseFloat(attributeValue));
                            } else if ("letterSpacing".equals(name)) {
                                textView.setLetterSpacing(Float.parseFloat(attributeValue));
                            } else if ("includeFontPadding".equals(name)) {
                                textView.setIncludeFontPadding(Boolean.parseBoolean(attributeValue));
                            } else if ("padding".equals(name)) {
                                // Four comma-separated dp values in left, top, right, bottom
                                // order, e.g. 8,4,8,4; fewer than four throw
                                // ArrayIndexOutOfBoundsException.
                                String[] split = attributeValue.split(",");
                                int left = DensityUtil.dpToPx(context, Float.parseFloat(split[0]));
                                int top = DensityUtil.dpToPx(context, Float.parseFloat(split[1]));
                                int right = DensityUtil.dpToPx(context, Float.parseFloat(split[2]));
                                int bottom = DensityUtil.dpToPx(context, Float.parseFloat(split[3]));
                                textView.setPadding(left, top, right, bottom);
                            } else if ("shadowColor".equals(name)) {
                                // Only the colour is configurable; radius 6 with zero offsets
                                // gives a glow centred on the glyphs.
                                textView.setShadowLayer(6, 0, 0, Color.parseColor(attributeValue));
                            } else if ("typeface".equals(name)) {
                                // A family name with a BOLD suffix, such as sans-serifBOLD,
                                // becomes sans-serif in bold; replace removes every BOLD in the
                                // string, not only the suffix.
                                if (attributeValue.endsWith("BOLD")) {
                                    attributeValue = attributeValue.replace("BOLD", "");
                                    textView.setTypeface(Typeface.create(attributeValue, Typeface.BOLD));
                                } else {
                                    textView.setTypeface(Typeface.create(attributeValue, Typeface.NORMAL));
                                }
                            }
                        }
                        // Time and location text are filled only after all attributes are read, so
                        // format, pattern and location type are already set whatever their order
                        // in the XML.
                        if (layoutParams != null) {
                            textView.updateText(System.currentTimeMillis());
                            textView.setLocation();
                            layout.addView(textView, layoutParams);
                        }
                    } else if ("Space".equals(tagName)) {
                        Space space = new Space(context);
                        ConstraintLayout.LayoutParams layoutParams = null;
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            String name = xmlPullParser.getAttributeName(i);
                            String attributeValue = xmlPullParser.getAttributeValue(i);
                            if ("layout_params".equals(name)) {
                                layoutParams = parseLayoutParams(context, attributeValue);
                            } else if ("id".equals(name)) {
                                space.setId(Integer.parseInt(attributeValue));
                            }
                        }
                        if (layoutParams != null)
                            layout.addView(space, layoutParams);
                    }
                }
            }
        } catch (IOException ignore) {
            // info cannot be null here because the null case returns before any file is opened;
            // both the watermark folder and its zip are deleted.
            String url = StoragePaths.getDirPath("watermark") + "/mark" + info.getId();
            File file = new File(url);
            File zip = new File(url + ".zip");
            FileNameUtil.delete(file);
            FileNameUtil.delete(zip);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, including the early return for null settings.
            IoUtil.close(inputStream);
        }
    }

    /**
     * Decodes a semicolon-separated list of key:value items. For example,
     * width:-2;height:24;leftToLeft:0;topMargin:4 gives wrap_content width, a 24 dp height in
     * pixels, a left edge tied to the parent (ConstraintLayout's parent id is 0) and a 4 dp top
     * margin. Width and height start at 0, which ConstraintLayout reads as match-constraint.
     */
    private static ConstraintLayout.LayoutParams parseLayoutParams(Context context, String value) {
        String[] split = value.split(";");
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        for (String item : split) {
            // The value is the text after the first colon; an item with no colon keeps its whole
            // text, because indexOf returns -1.
            String substring = item.substring(item.indexOf(':') + 1);
            // Keys are matched with contains in this order, so the first key found anywhere in the
            // item wins; a new key must not contain an earlier one.
            if (item.contains("width")) {
                layoutParams.width = parseDimension(context, substring);
            } else if (item.contains("height")) {
                layoutParams.height = parseDimension(context, substring);
            } else if (item.contains("bottomToBottom")) {
                layoutParams.bottomToBottom = Integer.parseInt(substring);
            } else if (item.contains("leftToLeft")) {
                layoutParams.leftToLeft = Integer.parseInt(substring);
            } else if (item.contains("topToTop")) {
                layoutParams.topToTop = Integer.parseInt(substring);
            } else if (item.contains("rightToRight")) {
                layoutParams.rightToRight = Integer.parseInt(substring);
            } else if (item.contains("topToBottom")) {
                layoutParams.topToBottom = Integer.parseInt(substring);
            } else if (item.contains("bottomToTop")) {
                layoutParams.bottomToTop = Integer.parseInt(substring);
            } else if (item.contains("leftToRight")) {
                layoutParams.leftToRight = Integer.parseInt(substring);
            } else if (item.contains("rightToLeft")) {
                layoutParams.rightToLeft = Integer.parseInt(substring);
            } else if (item.contains("leftMargin")) {
                // Margins must be whole dp numbers, unlike width and height, which accept
                // fractions.
                layoutParams.leftMargin = DensityUtil.dpToPx(context, Integer.parseInt(substring));
            } else if (item.contains("bottomMargin")) {
                layoutParams.bottomMargin = DensityUtil.dpToPx(context, Integer.parseInt(substring));
            } else if (item.contains("rightMargin")) {
                layoutParams.rightMargin = DensityUtil.dpToPx(context, Integer.parseInt(substring));
            } else if (item.contains("topMargin")) {
                layoutParams.topMargin = DensityUtil.dpToPx(context, Integer.parseInt(substring));
            } else if (item.contains("rect")) {
                if (substring.contains("h")) {
                    layoutParams.dimensionRatio = "h,1:1";
                } else {
                    layoutParams.dimensionRatio = "w,1:1";
                }
            } else if (item.contains("verticalChainStyle")) {
                layoutParams.verticalChainStyle = Integer.parseInt(substring);
            } else if (item.contains("horizontalChainStyle")) {
                layoutParams.horizontalChainStyle = Integer.parseInt(substring);
            }
        }
        return layoutParams;
    }

    /**
     * Only the exact strings -1 and -2 map to match_parent and wrap_content. Any other value,
     * including -1.0, is read as dp and converted to pixels through the display density.
     */
    private static int parseDimension(Context context, String str) {
        if ("-1".equals(str))
            return ViewGroup.LayoutParams.MATCH_PARENT;
        if ("-2".equals(str))
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        return DensityUtil.dpToPx(context, Float.parseFloat(str));
    }

}
