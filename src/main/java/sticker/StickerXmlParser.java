/*
 * Reads the sticker catalog XML with a pull parser and turns it into StickerGroup objects that
 * hold StickerItem entries. Root, group and item tags can each set server, bundlePath, imagePath
 * and type, and AttributeValues picks the most specific value when an item is built.
 * StickerMappings turns the string and number attributes into the integer codes stored on each
 * item. Items are filtered by screen ratio as they are read, and any exception yields an empty
 * list.
 */
package sticker;

import android.util.SparseIntArray;
import android.util.Xml;

import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.face.entity.StickerItem;
import com.lb.library.IoUtil;
import com.lb.library.LogUtil;
import com.lb.library.ObjectUtils2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import photography.sweet.selfie.camera.R;
import sticker.StickerGroup;

public abstract class StickerXmlParser {
    // The most specific value wins: item, then group, then root.
    private static final class AttributeValues {
        private Object rootValue;
        private Object groupValue;
        private Object itemValue;

        /**
         * Example: with a root server set and no group or item server, the root value is returned;
         * an item server overrides both.
         */
        public Object resolve() {
            if (itemValue != null) return itemValue;
            if (groupValue != null) return groupValue;
            return rootValue;
        }
    }

    /**
     * Lookup tables built once per parse call; every getter falls back to a fixed default rather
     * than failing on an unknown key.
     */
    private static final class StickerMappings {
        private final SparseIntArray movementLabels = createMovementLabels();
        private final Map typeIds = createTypeIds();
        private final SparseIntArray movementFlags = createMovementFlags();
        private final Map ratioIds = createRatioIds();

        /**
         * Keyed by the type id from createTypeIds: ids 5 and 6 (background and gesture) get flags
         * 2 and the listed others get 4. Unlisted ids also get 4 through the default in
         * getMovementFlags.
         */
        private SparseIntArray createMovementFlags() {
            SparseIntArray movementFlags = new SparseIntArray();
            movementFlags.put(1, 4);
            movementFlags.put(2, 4);
            movementFlags.put(4, 4);
            movementFlags.put(5, 2);
            movementFlags.put(6, 2);
            movementFlags.put(10, 4);
            return movementFlags;
        }

        /**
         * Movement numbers 1 to 23 each map to a string resource; any other number, including the
         * default 0, yields 0 from getMovementLabel.
         */
        private SparseIntArray createMovementLabels() {
            SparseIntArray movementLabels = new SparseIntArray();
            movementLabels.put(1, R.string.movement_1);
            movementLabels.put(2, R.string.movement_2);
            movementLabels.put(3, R.string.movement_3);
            movementLabels.put(4, R.string.movement_4);
            movementLabels.put(5, R.string.movement_5);
            movementLabels.put(6, R.string.movement_6);
            movementLabels.put(7, R.string.movement_7);
            movementLabels.put(8, R.string.movement_8);
            movementLabels.put(9, R.string.movement_9);
            movementLabels.put(10, R.string.movement_10);
            movementLabels.put(11, R.string.movement_11);
            movementLabels.put(12, R.string.movement_12);
            movementLabels.put(13, R.string.movement_13);
            movementLabels.put(14, R.string.movement_14);
            movementLabels.put(15, R.string.movement_15);
            movementLabels.put(16, R.string.movement_16);
            movementLabels.put(17, R.string.movement_17);
            movementLabels.put(18, R.string.movement_18);
            movementLabels.put(19, R.string.movement_19);
            movementLabels.put(20, R.string.movement_20);
            movementLabels.put(21, R.string.movement_21);
            movementLabels.put(22, R.string.movement_22);
            movementLabels.put(23, R.string.movement_23);
            return movementLabels;
        }

        /**
         * Codes don't follow the listing order: 16:9 maps to 3 and 1:1 to 2. Both any and an
         * unknown ratio give -1.
         */
        private Map createRatioIds() {
            Map ratioIds = new HashMap();
            ratioIds.put("full", 0);
            ratioIds.put("4:3", 1);
            ratioIds.put("16:9", 3);
            ratioIds.put("1:1", 2);
            ratioIds.put("any", -1);
            return ratioIds;
        }

        /**
         * Type names mapped to type ids; a missing or unknown name falls back to 1, the same id as
         * sticker.
         */
        private Map createTypeIds() {
            Map types = new HashMap();
            types.put("mesh", 2);
            types.put("expression", 4);
            types.put("background", 5);
            types.put("gesture", 6);
            types.put("facewarp", 10);
            types.put("sticker", 1);
            return types;
        }

        public int getMovementFlags(int type) {
            return movementFlags.get(type, 4);
        }

        public int getMovementLabel(int id) {
            return movementLabels.get(id, 0);
        }

        /**
         * Returns -1 for a null or unlisted ratio, the same code as any.
         */
        public int getRatioId(String ratio) {
            if (ratio != null) {
                Integer id = (Integer) ratioIds.get(ratio);
                if (id != null) return id;
            }
            return -1;
        }

        /**
         * A null type is looked up too; HashMap accepts a null key and, having none stored,
         * returns null, so the result is 1.
         */
        public int getTypeId(String type) {
            Integer id = (Integer) typeIds.get(type);
            if (id != null) return id;
            return 1;
        }
    }

    /**
     * filter is a ratio code, or -1 to keep every item. Groups come back in document order,
     * including groups whose items were all filtered out. The stream is closed in every case.
     */
    public static List parse(InputStream in, int filter) {
        // Only the initial capacity; more groups still fit.
        List groups = new ArrayList(14);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            int event = parser.getEventType();
            StickerGroup current = null;
            // One resolver per inheritable attribute. They live across the whole loop, so root and
            // group values carry over to later items.
            AttributeValues server = new AttributeValues();
            AttributeValues bundlePath = new AttributeValues();
            AttributeValues imagePath = new AttributeValues();
            AttributeValues type = new AttributeValues();
            StickerMappings mappings = new StickerMappings();
            // Only START_TAG events are handled; end tags, text and other events just advance the
            // parser. Nesting is therefore not checked, and a group lasts until the next group
            // tag.
            while (event != XmlPullParser.END_DOCUMENT) {
                String tag;
                String name;
                String value;
                String itemName;
                String screen;
                boolean makeup;
                String file;
                String url;
                int typeId;
                int movementLabel;
                int movementFlags;
                StickerItem item;
                switch (event) {
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        if ("root".equals(tag)) {
                            // A root tag clears only root-level values; group and item values from
                            // earlier tags stay until the next group or item resets them.
                            server.rootValue = null;
                            bundlePath.rootValue = null;
                            imagePath.rootValue = null;
                            type.rootValue = null;
                            for (int i = 0, size = parser.getAttributeCount(); i < size; i++) {
                                name = parser.getAttributeName(i);
                                value = parser.getAttributeValue(i);
                                if ("server".equals(name)) {
                                    server.rootValue = value;
                                } else if ("bundlePath".equals(name)) {
                                    bundlePath.rootValue = value;
                                } else if ("imagePath".equals(name)) {
                                    imagePath.rootValue = value;
                                } else if ("type".equals(name)) {
                                    type.rootValue = value;
                                }
                            }
                        } else if ("group".equals(tag)) {
                            // Cleared so a group never inherits attributes from the group before
                            // it; attributes not listed below are ignored.
                            server.groupValue = null;
                            bundlePath.groupValue = null;
                            imagePath.groupValue = null;
                            type.groupValue = null;
                            // Item values are reset here and again at each item, so an item
                            // attribute applies to that item only.
                            server.itemValue = null;
                            bundlePath.itemValue = null;
                            imagePath.itemValue = null;
                            type.itemValue = null;
                            String groupName = null;
                            // Used when the group has no viewType attribute.
                            String viewType = "none";
                            for (int i = 0, size = parser.getAttributeCount(); i < size; i++) {
                                name = parser.getAttributeName(i);
                                value = parser.getAttributeValue(i);
                                if ("name".equals(name)) {
                                    groupName = value;
                                } else if ("bundlePath".equals(name)) {
                                    bundlePath.groupValue = value;
                                } else if ("imagePath".equals(name)) {
                                    imagePath.groupValue = value;
                                } else if ("type".equals(name)) {
                                    type.groupValue = value;
                                } else if ("server".equals(name)) {
                                    server.groupValue = value;
                                } else if ("viewType".equals(name)) {
                                    viewType = value;
                                }
                            }
                            // The group is added before its items are read, so later item tags
                            // fill current in place.
                            current = new StickerGroup();
                            current.setName(groupName);
                            if (viewType != null) current.setViewType(viewType);
                            groups.add(current);
                        } else if ("item".equals(tag) && current != null) {
                            // Items before the first group tag are skipped because current is
                            // still null. Per-item fields start from defaults: movement 0, no
                            // screen, makeup false.
                            itemName = null;
                            int movement = 0;
                            screen = null;
                            makeup = false;
                            server.itemValue = null;
                            bundlePath.itemValue = null;
                            imagePath.itemValue = null;
                            type.itemValue = null;
                            for (int i = 0, size = parser.getAttributeCount(); i < size; i++) {
                                name = parser.getAttributeName(i);
                                value = parser.getAttributeValue(i);
                                if ("name".equals(name)) {
                                    itemName = value;
                                } else if ("bundlePath".equals(name)) {
                                    bundlePath.itemValue = value;
                                } else if ("imagePath".equals(name)) {
                                    imagePath.itemValue = value;
                                } else if ("type".equals(name)) {
                                    type.itemValue = value;
                                } else if ("server".equals(name)) {
                                    server.itemValue = value;
                                } else if ("movement".equals(name)) {
                                    movement = ObjectUtils2.parseInt(value, 0);
                                } else if ("screen".equals(name)) {
                                    screen = value;
                                } else if ("makeup".equals(name)) {
                                    makeup = Boolean.parseBoolean(value);
                                }
                            }
                            // Example: server s/, bundlePath b/, imagePath i/ and name cat give
                            // file cat.bundle, icon url s/i/cat and download url s/b/cat.bundle.
                            file = itemName + ".bundle";
                            url = (String) server.resolve() + imagePath.resolve() + itemName;
                            String bundle = (String) server.resolve() + bundlePath.resolve() + file;
                            // The type id is resolved first because getMovementFlags is keyed by
                            // the id, not the string; for example, type background gives id 5 and
                            // flags 2.
                            typeId = mappings.getTypeId((String) type.resolve());
                            movementLabel = mappings.getMovementLabel(movement);
                            movementFlags = mappings.getMovementFlags(typeId);
                            item = new StickerItem();
                            item.setName(itemName);
                            item.setIconPath(url);
                            item.setMovementFlags(movementFlags);
                            item.setType(typeId);
                            item.setMovementLabel(movementLabel);
                            item.setUrl(bundle);
                            // Stored without the server prefix, unlike the download url set above;
                            // in the example, b/cat.bundle.
                            item.setBundle((String) bundlePath.resolve() + file);
                            // StickerDownloads receives the item after the name, url and bundle
                            // fields above are set.
                            item.setLocalPath(StickerDownloads.getLocalPath(item));
                            item.setScreenRatio(mappings.getRatioId(screen));
                            item.setMakeup(makeup);
                            // Keeps the item when no filter is given, when the item's ratio index
                            // is -1, or when the index equals the filter. With filter 1, an item
                            // reporting index 2 is dropped, but its group stays in the list.
                            if (filter == -1 || item.getRatioIndex() == -1 || filter == item.getRatioIndex()) {
                                current.addSticker(item);
                            }
                        }
                        break;
                }
                // Advances to the next event; END_DOCUMENT ends the loop.
                event = parser.next();
            }
        } catch (Exception e) {
            LogUtil.error("StickerXmlParser", e);
            // On any exception the partly built groups are discarded, so callers get an empty list
            // rather than part of the catalog.
            groups.clear();
        } finally {
            // Closed here whether parsing succeeded or not, so callers must not read the stream
            // afterwards.
            IoUtil.closeQuietly(in);
        }
        return groups;
    }
}
