/*
 * Defines the blusher makeup entry as ten styles. Each style has a fixed color, a default
 * intensity and its own ten bundle-backed inner entries. onReverted loads the chosen inner entry's
 * bundle when it changed, sets the style's color and then reapplies intensity through onApplied.
 * When the default is selected it sets intensity 0 instead. setIndex keeps the inner selection
 * when switching between styles.
 */
package makeup;

import java.util.List;

import app.render.EffectEditor;
import effect.BundleEffect;
import app.makeup.MakeupSubItem;
import photography.sweet.selfie.camera.R;

public class BlusherItem extends MakeupBase {
    /**
     * Two string and two drawable resources, handed out unchanged by getTextureSwitch. The style
     * tab comes first here, while EyebrowItem puts its color tab first.
     */
    private final ItemTabs switchConfig = new ItemTabs(R.string.lip_makeup_switch_item_style_text, R.string.lip_makeup_switch_item_color_text, R.drawable.vector_makeup_blush_style, R.drawable.vector_makeup_eyebrow_color);

    public BlusherItem(int i, int i2) {
        super(i, i2, R.string.makeup_radio_blusher, R.drawable.vector_makeup_custom_blusher);
    }

    @Override
    public void onApplied(EffectEditor editor) {
        super.onApplied(editor);
        // Intensity is read from whichever style is current, so it follows the selection made
        // through setIndex.
        editor.setBlusherIntensity(getCurrentSubItem().getIntensity());
    }

    @Override
    public void onReverted(EffectEditor editor) {
        super.onReverted(editor);
        // With the default selection nothing is cast or read: intensity is set to 0 and the method
        // returns without calling onApplied.
        if (isDefault()) {
            editor.setBlusherIntensity(0.0d);
            return;
        }
        // Past the default check, the current sub item is cast to BlusherStyleItem and its inner
        // entry to BlusherColorItem. A null inner entry skips only the bundle step.
        BlusherStyleItem blusherStyleItem = (BlusherStyleItem) getCurrentSubItem();
        BlusherColorItem blusherColorItem = (BlusherColorItem) blusherStyleItem.getCurrentItem();
        if (blusherColorItem != null) {
            // Only reload the bundle when it differs from the one already set
            if (!isSameBundle(editor.getBlusherBundle(), blusherColorItem.bundlePath)) {
                editor.setBlusherBundle(new BundleEffect(blusherColorItem.bundlePath));
            }
        }
        // The color comes from the style row, not from the inner entry, so every inner entry of
        // one style shares that style's color.
        editor.setBlusherColor(toColorParams(blusherStyleItem.colorValue));
        // Intensity is applied last, through onApplied, after the bundle and color are in place.
        onApplied(editor);
    }

    @Override
    protected void populateItems(List list) {
        int i = 0;
        // Each row holds key, name string, icon drawable, packed color int and default intensity,
        // in the order BlusherStyleItem's constructor takes them. List order follows the rows, not
        // the key numbers.
        Object[][] items = new Object[][]{
                new Object[]{"blush_00", Integer.valueOf(R.string.makeup_blusher_0), Integer.valueOf(R.drawable.makeup_blusher_0), Integer.valueOf(-2261379), Float.valueOf(0.85f)},
                new Object[]{"blush_05", Integer.valueOf(R.string.makeup_blusher_5), Integer.valueOf(R.drawable.makeup_blusher_5), Integer.valueOf(-40111), Float.valueOf(0.8f)},
                new Object[]{"blush_06", Integer.valueOf(R.string.makeup_blusher_6), Integer.valueOf(R.drawable.makeup_blusher_6), Integer.valueOf(-3838616), Float.valueOf(0.85f)},
                new Object[]{"blush_04", Integer.valueOf(R.string.makeup_blusher_4), Integer.valueOf(R.drawable.makeup_blusher_4), Integer.valueOf(-1267303), Float.valueOf(0.95f)},
                new Object[]{"blush_02", Integer.valueOf(R.string.makeup_blusher_2), Integer.valueOf(R.drawable.makeup_blusher_2), Integer.valueOf(-1222291), Float.valueOf(0.8f)},
                new Object[]{"blush_08", Integer.valueOf(R.string.makeup_blusher_8), Integer.valueOf(R.drawable.makeup_blusher_8), Integer.valueOf(-1805418), Float.valueOf(0.85f)},
                new Object[]{"blush_01", Integer.valueOf(R.string.makeup_blusher_1), Integer.valueOf(R.drawable.makeup_blusher_1), Integer.valueOf(-757653), Float.valueOf(0.85f)},
                new Object[]{"blush_09", Integer.valueOf(R.string.makeup_blusher_9), Integer.valueOf(R.drawable.makeup_blusher_9), Integer.valueOf(-1949082), Float.valueOf(0.7f)},
                new Object[]{"blush_07", Integer.valueOf(R.string.makeup_blusher_7), Integer.valueOf(R.drawable.makeup_blusher_7), Integer.valueOf(-16182), Float.valueOf(0.95f)},
                new Object[]{"blush_03", Integer.valueOf(R.string.makeup_blusher_3), Integer.valueOf(R.drawable.makeup_blusher_3), Integer.valueOf(-1949113), Float.valueOf(0.65f)}};
        while (i < items.length) {
            Object[] row = items[i];
            // Each style loads its own inner entries in its constructor, so ten rows build ten
            // separate sets of ten.
            list.add(new BlusherStyleItem((String) row[0], ((Integer) row[1]).intValue(), ((Integer) row[2]).intValue(), ((Integer) row[3]).intValue(), ((Float) row[4]).floatValue()));
            i++;
        }
    }

    @Override
    public String getKey() {
        return "makeup_intensity_blusher";
    }

    @Override
    public void setIndex(int i) {
        // The old style and its inner index are read before super.setIndex, because that call can
        // make a different style current.
        MakeupSubItem currentSubItem = getCurrentSubItem();
        int index = currentSubItem.getIndex();
        super.setIndex(i);
        // Carry the previous selection over to the newly chosen sub item
        if (!(currentSubItem.isNoneItem() || getCurrentSubItem().isNoneItem())) {
            // Example: with inner entry 4 chosen on one style, picking another style selects entry
            // 4 there too. Moving to or from the none item leaves the new item's selection alone.
            getCurrentSubItem().setIndex(index);
        }
    }

    @Override
    public ItemTabs getTextureSwitch() {
        return this.switchConfig;
    }

    /**
     * Inner entry of a blusher style. It holds a display key in label and the bundle path that
     * onReverted loads.
     */
    private static class BlusherColorItem extends ResourceItemBase {
        private final String bundlePath;

        public BlusherColorItem(String key, int iconRes, int nameRes, String bundlePath) {
            super(iconRes, nameRes);
            this.label = key;
            this.bundlePath = bundlePath;
        }
    }

    /**
     * One blusher style: a fixed packed color plus inner entries built from STYLE_DATA.
     */
    public static class BlusherStyleItem extends MakeupItemBase {
        /**
         * Rows hold key, name string, icon drawable and bundle path. Every style builds its
         * entries from these same ten rows.
         */
        private static final Object[][] STYLE_DATA = {
                new Object[]{"blush_style_02", Integer.valueOf(R.string.makeup_blusher_fan), Integer.valueOf(R.drawable.icon_makeup_blush_02), "makeup/item_bundle/mu_style_blush_02.bundle"},
                new Object[]{"blush_style_01", Integer.valueOf(R.string.makeup_blusher_apple), Integer.valueOf(R.drawable.icon_makeup_blush_01), "makeup/item_bundle/mu_style_blush_01.bundle"},
                new Object[]{"blush_style_09", Integer.valueOf(R.string.makeup_blusher_cute), Integer.valueOf(R.drawable.icon_makeup_blush_09), "makeup/item_bundle/mu_style_blush_09.bundle"},
                new Object[]{"blush_style_07", Integer.valueOf(R.string.makeup_blusher_honey), Integer.valueOf(R.drawable.icon_makeup_blush_07), "makeup/item_bundle/mu_style_blush_07.bundle"},
                new Object[]{"blush_style_05", Integer.valueOf(R.string.makeup_blusher_sweet), Integer.valueOf(R.drawable.icon_makeup_blush_05), "makeup/item_bundle/mu_style_blush_05.bundle"},
                new Object[]{"blush_style_06", Integer.valueOf(R.string.makeup_blusher_sunburn), Integer.valueOf(R.drawable.icon_makeup_blush_06), "makeup/item_bundle/mu_style_blush_06.bundle"},
                new Object[]{"blush_style_03", Integer.valueOf(R.string.makeup_blusher_eye_corner), Integer.valueOf(R.drawable.icon_makeup_blush_03), "makeup/item_bundle/mu_style_blush_03.bundle"},
                new Object[]{"blush_style_08", Integer.valueOf(R.string.makeup_blusher_fresh), Integer.valueOf(R.drawable.icon_makeup_blush_08), "makeup/item_bundle/mu_style_blush_08.bundle"},
                new Object[]{"blush_style_04", Integer.valueOf(R.string.makeup_blusher_slight_drunk), Integer.valueOf(R.drawable.icon_makeup_blush_04), "makeup/item_bundle/mu_style_blush_04.bundle"},
                new Object[]{"blush_style_10", Integer.valueOf(R.string.makeup_blusher_spirit), Integer.valueOf(R.drawable.icon_makeup_blush_10), "makeup/item_bundle/mu_style_blush_10.bundle"}};
        private final int colorValue;

        public BlusherStyleItem(String key, int nameRes, int iconRes, int colorValue, float intensity) {
            super(key, nameRes, iconRes, 0, intensity, intensity);
            this.colorValue = colorValue;
            // loadItems runs as the last step of construction, after colorValue is stored.
            loadItems();
        }

        @Override
        protected void populateItems(List list) {
            for (int i = 0; i < STYLE_DATA.length; i++) {
                Object[] row = STYLE_DATA[i];
                // Columns are passed as key, icon, name, path to match BlusherColorItem's
                // constructor, which takes the icon before the name, the reverse of the table's
                // column order.
                list.add(new BlusherColorItem((String) row[0], ((Integer) row[2]).intValue(), ((Integer) STYLE_DATA[i][1]).intValue(), (String) STYLE_DATA[i][3]));
            }
        }
    }
}
