/*
 * Builds the eyeliner entry. It offers nine liner styles, each a group holding the same eight
 * colors, and applies the chosen style, color and strength to an EffectEditor. populateItems makes
 * one EyelinerColorGroup per style row, and each group fills its entries from colorTable.
 * onReverted loads the style bundle when it differs, sets the color and then calls onApplied for
 * the intensity, or sets intensity 0 for the default. setIndex keeps the color index when moving
 * between styles.
 */
package makeup;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

import resources.DrawableLoader;
import effect.BundleEffect;
import photography.sweet.selfie.camera.R;
import app.render.EffectEditor;
import app.makeup.MakeupOption;
import app.makeup.MakeupSubItem;

public class EyelinerMakeupItem  extends MakeupBase {
    /**
     * One liner style. The public bundle field is read by onReverted, and the group's
     * populateItems adds one entry per colorTable row.
     */
    public static class EyelinerColorGroup extends MakeupItemBase {
        public final String bundle;

        public EyelinerColorGroup(String id, int nameRes, int iconRes, String bundle, float intensity) {
            super(id, nameRes, iconRes, 0, intensity, intensity);
            // Assigned before loadItems is called, as in the eyelash group.
            this.bundle = bundle;
            loadItems();
        }

        @Override
        protected void populateItems(List items) {
            for (int i = 0; i < colorTable.length; i++) {
                items.add(new EyelinerColorEntry((String) colorTable[i][0], (Integer) colorTable[i][1], (Integer) colorTable[i][2],
                        (Integer) colorTable[i][3]));
            }
        }
    }

    /**
     * One liner color. Unlike the lash colors, the fourth colorTable column here is a drawable
     * resource, and getIcon loads it rather than drawing a swatch from the color.
     */
    private static class EyelinerColorEntry extends MakeupOption {
        private final int color, nameRes, iconRes;

        public EyelinerColorEntry(String id, int color, int nameRes, int iconRes) {
            this.label = id;
            this.color = color;
            this.nameRes = nameRes;
            this.iconRes = iconRes;
        }

        @Override
        public Drawable getIcon(Context context) {
            return DrawableLoader.getDrawable(context, iconRes);
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(nameRes);
        }
    }
    private final ItemTabs tabs = new ItemTabs(R.string.lip_makeup_switch_item_color_text,
            R.string.lip_makeup_switch_item_style_text, R.drawable.vector_makeup_eyebrow_color,
            R.drawable.vector_makeup_eyeliner_style);

    public EyelinerMakeupItem(int id, int sortIndex) {
        super(id, sortIndex, R.string.makeup_radio_eye_liner, R.drawable.vector_makeup_custom_eye_liner);
    }

    @Override
    public void onApplied(EffectEditor effect) {
        super.onApplied(effect);
        // Pushes the intensity held by the selected style group.
        effect.setEyelinerIntensity(getCurrentSubItem().getIntensity());
    }

    @Override
    public void onReverted(EffectEditor effect) {
        super.onReverted(effect);
        if (isDefault()) {
            // For the default selection, the liner is hidden by zero intensity and the bundle is
            // left in place.
            effect.setEyelinerIntensity(0.0d);
        } else {
            EyelinerColorGroup colorGroup = (EyelinerColorGroup) getCurrentSubItem();
            // A new BundleEffect is built only when the editor's current bundle differs from this
            // style's path.
            if (!isSameBundle(effect.getEyelinerBundle(), colorGroup.bundle)) {
                effect.setEyelinerBundle(new BundleEffect(colorGroup.bundle));
            }
            // Only the color is sent; unlike the eyelash item, no color mode is set here.
            effect.setEyelinerColor(toColorParams(((EyelinerColorEntry) colorGroup.getCurrentItem()).color));
            // Runs after the bundle and color writes so the base apply step and the intensity come
            // last.
            onApplied(effect);
        }
    }


    /**
     * Index n holds file number n+1, so eyeliner_09 below uses bundlePaths[8].
     */
    private static final String[] bundlePaths = new String[] {
            "makeup/item_bundle/mu_style_eyeliner_01.bundle",
            "makeup/item_bundle/mu_style_eyeliner_02.bundle",
            "makeup/item_bundle/mu_style_eyeliner_03.bundle",
            "makeup/item_bundle/mu_style_eyeliner_04.bundle",
            "makeup/item_bundle/mu_style_eyeliner_05.bundle",
            "makeup/item_bundle/mu_style_eyeliner_06.bundle",
            "makeup/item_bundle/mu_style_eyeliner_07.bundle",
            "makeup/item_bundle/mu_style_eyeliner_08.bundle",
            "makeup/item_bundle/mu_style_eyeliner_09.bundle"
    };

    /**
     * Rows are id, ARGB color, title resource and swatch drawable. Each must hold String, Integer,
     * Integer, Integer to pass the casts in the group's populateItems.
     */
    private static final Object[][] colorTable = {
            {"eyeliner_color_01", 0xff171717, R.string.makeup_eye_linear_color1, R.drawable.makeup_eye_linear_color1},
            {"eyeliner_color_02", 0xff5b1919, R.string.makeup_eye_linear_color2, R.drawable.makeup_eye_linear_color2},
            {"eyeliner_color_03", 0xff472814, R.string.makeup_eye_linear_color3, R.drawable.makeup_eye_linear_color3},
            {"eyeliner_color_05", 0xff1a4f13, R.string.makeup_eye_linear_color5, R.drawable.makeup_eye_linear_color5},
            {"eyeliner_color_07", 0xffd161de, R.string.makeup_eye_linear_color7, R.drawable.makeup_eye_linear_color7},
            {"eyeliner_color_04", 0xff7a1503, R.string.makeup_eye_linear_color4, R.drawable.makeup_eye_linear_color4, },
            {"eyeliner_color_06", 0xff1e46db, R.string.makeup_eye_linear_color6, R.drawable.makeup_eye_linear_color6},
            {"eyeliner_color_08", 0xfff32578, R.string.makeup_eye_linear_color8, R.drawable.makeup_eye_linear_color8}
    };

    @Override
    protected void populateItems(List items) {
        // Rows hold the id, title, icon, bundle path and starting intensity (0.7 to 1.0 here), in
        // display order. The last column must be a float literal for the Float cast below.
        Object[][] data = new Object[][] {
                {"eyeliner_09", R.string.makeup_eye_linear9, R.drawable.icon_makeup_eyeliner_09, bundlePaths[8], 0.7f},
                {"eyeliner_01", R.string.makeup_eye_linear1, R.drawable.icon_makeup_eyeliner_01, bundlePaths[0], 0.7f},
                {"eyeliner_05", R.string.makeup_eye_linear5, R.drawable.icon_makeup_eyeliner_05, bundlePaths[4], 0.85f},
                {"eyeliner_02", R.string.makeup_eye_linear2, R.drawable.icon_makeup_eyeliner_02, bundlePaths[1], 0.8f},
                {"eyeliner_07", R.string.makeup_eye_linear7, R.drawable.icon_makeup_eyeliner_07, bundlePaths[6], 1.0f},
                {"eyeliner_06", R.string.makeup_eye_linear6, R.drawable.icon_makeup_eyeliner_06, bundlePaths[5], 0.7f},
                {"eyeliner_03", R.string.makeup_eye_linear3, R.drawable.icon_makeup_eyeliner_03, bundlePaths[2], 1.0f},
                {"eyeliner_04", R.string.makeup_eye_linear4, R.drawable.icon_makeup_eyeliner_04, bundlePaths[3], 0.8f},
                {"eyeliner_08", R.string.makeup_eye_linear8, R.drawable.icon_makeup_eyeliner_08, bundlePaths[7], 0.8f},
        };

        for (Object[] group: data) {
            items.add(new EyelinerColorGroup((String) group[0], (Integer)group[1], (Integer) group[2], (String)group[3], (Float)group[4]));
        }
    }

    @Override
    public String getKey() {
        return "makeup_intensity_eyeLiner";
    }

    /**
     * This is the same color carry-over as in the eyelash item. Every group holds colorTable in
     * the same order, so index 4 means eyeliner_color_07 in whichever style is selected. The old
     * index is read before super.setIndex changes the selection, and it is skipped when the old or
     * new item is the none item.
     */
    @Override
    public void setIndex(int index) {
        MakeupSubItem item = getCurrentSubItem();
        int id = item.getIndex();
        super.setIndex(index);
        // Keep the previously chosen color when switching to another style
        if (!item.isNoneItem() && !getCurrentSubItem().isNoneItem()) {
            getCurrentSubItem().setIndex(id);
        }
    }

    @Override
    public   ItemTabs getTextureSwitch() {
        return tabs;
    }
}
