/*
 * Defines the eyebrow makeup entry as sixteen styles. Each style names an effect bundle, a sort
 * order, an enabled flag and a default intensity, and holds seven color entries from EYEBROW_DATA.
 * onReverted loads the style's bundle when it changed, pushes the flag, order and chosen color to
 * the editor, then reapplies intensity through onApplied. The default selection instead zeroes
 * intensity and disables the eyebrow effect. setIndex keeps the color index when switching styles.
 */
package makeup;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

import app.render.EffectEditor;
import effect.BundleEffect;
import app.makeup.MakeupOption;
import app.makeup.MakeupSubItem;
import photography.sweet.selfie.camera.R;

public class EyebrowItem extends MakeupBase {
    /**
     * Rows hold key, packed color int and name string. Every style builds its color entries from
     * these same seven rows.
     */
    private static final Object[][] EYEBROW_DATA = {
            new Object[]{"brow_color_00", -10807015, R.string.makeup_eyebrow_color1},
            new Object[]{"brow_color_01", -11266515, R.string.makeup_eyebrow_color2},
            new Object[]{"brow_color_02", -12113900, R.string.makeup_eyebrow_color3},
            new Object[]{"brow_color_03", -11588808, R.string.makeup_eyebrow_color4},
            new Object[]{"brow_color_04", -7127021, R.string.makeup_eyebrow_color5},
            new Object[]{"brow_color_05", -8698822, R.string.makeup_eyebrow_color6},
            new Object[]{"brow_color_06", -13300731, R.string.makeup_eyebrow_color7}};
    /**
     * Two string and two drawable resources, handed out unchanged by getTextureSwitch, with the
     * color tab first.
     */
    private final ItemTabs switchConfig = new ItemTabs(R.string.lip_makeup_switch_item_color_text, R.string.lip_makeup_switch_item_style_text, R.drawable.vector_makeup_eyebrow_color, R.drawable.vector_makeup_eyebrow_style);

    public EyebrowItem(int i, int i2) {
        super(i, i2, R.string.makeup_radio_eyebrow, R.drawable.vector_makeup_custom_eye_brow);
    }

    @Override
    public void onApplied(EffectEditor editor) {
        super.onApplied(editor);
        // Intensity is read from the current style, so it changes with setIndex.
        editor.setEyebrowIntensity(getCurrentSubItem().getIntensity());
    }

    @Override
    public void onReverted(EffectEditor editor) {
        super.onReverted(editor);
        // Default selection: intensity 0 and the effect disabled, returning before any cast or
        // bundle load.
        if (isDefault()) {
            editor.setEyebrowIntensity(0.0d);
            editor.setEyebrowEnabled(false);
            return;
        }
        // Past the default check, the current sub item is cast to EyebrowStyleItem; a sub item of
        // another type throws ClassCastException here.
        EyebrowStyleItem eyebrowStyleItem = (EyebrowStyleItem) getCurrentSubItem();
        // Only reload the bundle when it differs from the one already set
        if (!isSameBundle(editor.getEyebrowBundle(), eyebrowStyleItem.bundlePath)) {
            editor.setEyebrowBundle(new BundleEffect(eyebrowStyleItem.bundlePath));
        }
        // Several rows share one bundle file, for example brow_11, brow_13 and brow_12. They still
        // differ in the enabled flag and sort order pushed here and in the intensity set
        // afterwards.
        editor.setEyebrowEnabled(eyebrowStyleItem.enabled);
        editor.setEyebrowSortOrder(eyebrowStyleItem.sortOrder);
        // The current color entry's packed color is converted by toColorParams before being handed
        // to the editor.
        editor.setEyebrowColor(toColorParams(((EyebrowColorItem) eyebrowStyleItem.getCurrentItem()).colorValue));
        // Intensity is applied last, through onApplied.
        onApplied(editor);
    }

    @Override
    protected void populateItems(List list) {
        int i = 0;
        // Each row holds key, name string, icon drawable, bundle path, sort order, enabled flag
        // and default intensity, matching EyebrowStyleItem's parameter order. List order follows
        // the rows, not the key numbers.
        Object[][] items = new Object[][]{new Object[]{"brow_11", Integer.valueOf(R.string.makeup_eyebrow_crescent), Integer.valueOf(R.drawable.icon_makeup_eyebrow_11), "makeup/item_bundle/mu_style_eyebrow_03.bundle", 2, true, Float.valueOf(0.7f)}, new Object[]{"brow_16", Integer.valueOf(R.string.makeup_eyebrow_natural), Integer.valueOf(R.drawable.icon_makeup_eyebrow_16), "makeup/item_bundle/mu_style_eyebrow_04.bundle", 5, true, Float.valueOf(0.7f)}, new Object[]{"brow_13", Integer.valueOf(R.string.makeup_eyebrow_thin), Integer.valueOf(R.drawable.icon_makeup_eyebrow_13), "makeup/item_bundle/mu_style_eyebrow_03.bundle", 5, true, Float.valueOf(0.7f)}, new Object[]{"brow_09", Integer.valueOf(R.string.makeup_eyebrow_thick), Integer.valueOf(R.drawable.icon_makeup_eyebrow_09), "makeup/item_bundle/mu_style_eyebrow_02.bundle", 3, true, Float.valueOf(0.5f)}, new Object[]{"brow_03", Integer.valueOf(R.string.makeup_eyebrow_classical), Integer.valueOf(R.drawable.icon_makeup_eyebrow_03), "makeup/item_bundle/mu_style_eyebrow_03.bundle", 3, false, Float.valueOf(0.7f)}, new Object[]{"brow_05", Integer.valueOf(R.string.makeup_eyebrow_leaf), Integer.valueOf(R.drawable.icon_makeup_eyebrow_05), "makeup/item_bundle/mu_style_eyebrow_01.bundle", 2, true, Float.valueOf(0.5f)}, new Object[]{"brow_02", Integer.valueOf(R.string.makeup_eyebrow_wild), Integer.valueOf(R.drawable.icon_makeup_eyebrow_02), "makeup/item_bundle/mu_style_eyebrow_02.bundle", 3, false, Float.valueOf(0.5f)}, new Object[]{"brow_08", Integer.valueOf(R.string.makeup_eyebrow_handsome), Integer.valueOf(R.drawable.icon_makeup_eyebrow_08), "makeup/item_bundle/mu_style_eyebrow_02.bundle", 2, true, Float.valueOf(0.5f)}, new Object[]{"brow_07", Integer.valueOf(R.string.makeup_eyebrow_curved), Integer.valueOf(R.drawable.icon_makeup_eyebrow_07), "makeup/item_bundle/mu_style_eyebrow_01.bundle", 5, true, Float.valueOf(0.7f)}, new Object[]{"brow_14", Integer.valueOf(R.string.makeup_eyebrow_flat), Integer.valueOf(R.drawable.icon_makeup_eyebrow_14), "makeup/item_bundle/mu_style_eyebrow_04.bundle", 2, true, Float.valueOf(0.6f)}, new Object[]{"brow_06", Integer.valueOf(R.string.makeup_eyebrow_peak), Integer.valueOf(R.drawable.icon_makeup_eyebrow_06), "makeup/item_bundle/mu_style_eyebrow_01.bundle", 3, true, Float.valueOf(0.7f)}, new Object[]{"brow_15", Integer.valueOf(R.string.makeup_eyebrow_straight), Integer.valueOf(R.drawable.icon_makeup_eyebrow_15), "makeup/item_bundle/mu_style_eyebrow_04.bundle", 3, true, Float.valueOf(0.7f)}, new Object[]{"brow_10", Integer.valueOf(R.string.makeup_eyebrow_arched), Integer.valueOf(R.drawable.icon_makeup_eyebrow_10), "makeup/item_bundle/mu_style_eyebrow_02.bundle", 5, true, Float.valueOf(0.7f)}, new Object[]{"brow_04", Integer.valueOf(R.string.makeup_eyebrow_standard), Integer.valueOf(R.drawable.icon_makeup_eyebrow_04), "makeup/item_bundle/mu_style_eyebrow_04.bundle", 3, false, Float.valueOf(0.7f)}, new Object[]{"brow_01", Integer.valueOf(R.string.makeup_eyebrow_willow), Integer.valueOf(R.drawable.icon_makeup_eyebrow_01), "makeup/item_bundle/mu_style_eyebrow_01.bundle", 3, false, Float.valueOf(0.6f)}, new Object[]{"brow_12", Integer.valueOf(R.string.makeup_eyebrow_sharp_angle), Integer.valueOf(R.drawable.icon_makeup_eyebrow_12), "makeup/item_bundle/mu_style_eyebrow_03.bundle", 3, true, Float.valueOf(0.6f)}};
        while (i < items.length) {
            Object[] row = items[i];
            // Each style loads its own seven color entries in its constructor, so this builds
            // sixteen separate color lists.
            list.add(new EyebrowStyleItem((String) row[0], ((Integer) row[1]).intValue(), ((Integer) row[2]).intValue(), (String) row[3], ((Integer) row[4]).intValue(), ((Boolean) row[5]).booleanValue(), ((Float) row[6]).floatValue()));
            i++;
        }
    }

    @Override
    public String getKey() {
        return "makeup_intensity_eyeBrow";
    }

    @Override
    public void setIndex(int i) {
        // The old style and its color index are read first, because super.setIndex can change
        // which style is current.
        MakeupSubItem currentSubItem = getCurrentSubItem();
        int index = currentSubItem.getIndex();
        super.setIndex(i);
        // Carry the previous selection over to the newly chosen sub item
        if (!(currentSubItem.isNoneItem() || getCurrentSubItem().isNoneItem())) {
            // Example: with color 2 chosen on one style, picking another style selects color 2
            // there too. Moving to or from the none item leaves the new item's selection alone.
            getCurrentSubItem().setIndex(index);
        }
    }

    @Override
    public ItemTabs getTextureSwitch() {
        return this.switchConfig;
    }

    /**
     * Color entry, drawn as a swatch built from its packed color and titled from its string
     * resource.
     */
    private static class EyebrowColorItem extends MakeupOption {
        private final int colorValue;
        private final int nameRes;

        public EyebrowColorItem(String key, int colorValue, int nameRes) {
            this.colorValue = colorValue;
            this.label = key;
            this.nameRes = nameRes;
        }

        @Override
        public Drawable getIcon(Context context) {
            return MakeupBase.createColorDrawable(context, this.colorValue);
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(this.nameRes);
        }
    }

    /**
     * One eyebrow style. onReverted reads its bundle path, enabled flag and sort order directly.
     */
    public static class EyebrowStyleItem extends MakeupItemBase {
        private final String bundlePath;
        private final boolean enabled;
        private final int sortOrder;

        public EyebrowStyleItem(String key, int nameRes, int iconRes, String bundlePath, int sortOrder, boolean enabled, float intensity) {
            // The single intensity argument is passed twice to the base constructor.
            super(key, nameRes, iconRes, 0, intensity, intensity);
            this.bundlePath = bundlePath;
            this.sortOrder = sortOrder;
            this.enabled = enabled;
            // loadItems runs last, after every field is set.
            loadItems();
        }

        @Override
        protected void populateItems(List list) {
            for (int i = 0; i < EyebrowItem.EYEBROW_DATA.length; i++) {
                // Columns are passed in table order: key, color, name.
                list.add(new EyebrowColorItem((String) EyebrowItem.EYEBROW_DATA[i][0], ((Integer) EyebrowItem.EYEBROW_DATA[i][1]).intValue(), ((Integer) EyebrowItem.EYEBROW_DATA[i][2]).intValue()));
            }
        }
    }
}
