/*
 * Defines the eyelash makeup entry. It offers twelve lash styles, each a group holding the same
 * ten colors, and it pushes the chosen style, color and strength into an EffectEditor.
 * populateItems builds one EyelashColorGroup per style row, and each group builds its color
 * entries from colorTable. onReverted writes the bundle, color and color mode for the current
 * selection and then calls onApplied to set the intensity; when the default is selected it zeroes
 * the intensity instead. setIndex carries the color index across style changes, which works
 * because every group lists colorTable in the same order.
 */
package makeup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.List;

import com.lb.library.DensityUtil;
import effect.BundleEffect;
import photography.sweet.selfie.camera.R;
import app.render.EffectEditor;
import app.makeup.MakeupOption;
import app.makeup.MakeupSubItem;

public class EyelashMakeupItem extends MakeupBase {
    /**
     * One selectable lash color. Its id goes into the inherited label field, and it keeps its
     * color, title resource and the fourth colorTable column for getIcon, getTitle and onReverted.
     */
    private static class EyelashColorEntry extends MakeupOption {
        private final int color, nameRes, iconRes;

        public EyelashColorEntry(String id, int color, int nameRes, int iconRes) {
            label = id;
            this.color = color;
            this.nameRes = nameRes;
            this.iconRes = iconRes;
        }

        @Override
        public Drawable getIcon(Context context) {
            // White gets a rounded, outlined swatch so it stays visible on a light background
            if (color == 0xffffffff) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(color);
                drawable.setCornerRadius(DensityUtil.dp2px(context, 4.0f));
                // A 1dp border in black at alpha 0x0d (13 of 255, about 5%) outlines the white
                // swatch.
                drawable.setStroke(DensityUtil.dp2px(context, 1.0f), 0x0d000000);
                return drawable;
            }
            return MakeupBase.createColorDrawable(context, color);
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(nameRes);
        }
    }

    /**
     * One lash style: the bundle path it renders with, plus selectable colors, because its
     * populateItems adds one entry per colorTable row.
     */
    public static class EyelashColorGroup extends MakeupItemBase {
        private final String bundle;

        public EyelashColorGroup(String id, int nameRes,  int iconRes, String bundle, float intensity) {
            super(id, nameRes, iconRes, 0, intensity, intensity);

            // bundle is assigned before loadItems is called, so it is already set for anything
            // that call reaches.
            this.bundle = bundle;
            loadItems();
        }

        @Override
        protected void populateItems(List items) {
            for (int i = 0; i < colorTable.length; i++) {
                items.add(new EyelashColorEntry((String) colorTable[i][0], (Integer) colorTable[i][1], (Integer) colorTable[i][2], (Integer) colorTable[i][3]));
            }
        }
    }
    /**
     * Labels and icons for the color/style switch; getTextureSwitch returns this single instance.
     */
    private final ItemTabs tabs = new ItemTabs(R.string.lip_makeup_switch_item_color_text,
            R.string.lip_makeup_switch_item_style_text, R.drawable.vector_makeup_eyebrow_color,
            R.drawable.vector_makeup_eyelash_style);

    public EyelashMakeupItem(int id, int sortIndex) {
        super(id, sortIndex, R.string.makeup_radio_eyelash, R.drawable.vector_makeup_custom_eyelash);
    }


    @Override
    public void onApplied(EffectEditor effect) {
        super.onApplied(effect);
        // The intensity is read from the selected style group, which was constructed with that
        // style row's starting value.
        effect.setEyelashIntensity(getCurrentSubItem().getIntensity());
    }

    @Override
    public void onReverted(EffectEditor effect) {
        super.onReverted(effect);
        // The default selection turns the lashes off by setting intensity 0, without touching the
        // bundle.
        if (isDefault()) {
            effect.setEyelashIntensity(0.0d);
        } else {
            EyelashColorGroup colorGroup = (EyelashColorGroup) getCurrentSubItem();
            // isSameBundle compares the editor's current bundle with this style's path. A new
            // BundleEffect is built only when they differ; when the style is unchanged, only the
            // color and intensity are rewritten.
            if (!isSameBundle(effect.getEyelashBundle(), colorGroup.bundle)) {
                effect.setEyelashBundle(new BundleEffect(colorGroup.bundle));
            }
            EyelashColorEntry color = (EyelashColorEntry) colorGroup.getCurrentItem();
            effect.setEyelashColor(toColorParams(color.color));
            // The fourth colorTable column is passed as the color mode: 1 for the white entry and
            // 0 for all the others.
            effect.setEyelashColorMode(color.iconRes);
            // Called last, after the bundle and color are set, to rerun the base apply step and
            // push the style's intensity.
            onApplied(effect);
        }
    }


    /**
     * Style bundle assets. Index n holds file number n+1, so eyelash_04 below uses bundlePaths[3]
     * and eyelash_12 uses bundlePaths[11].
     */
    private static final String[] bundlePaths = new String[] {
            "makeup/item_bundle/mu_style_eyelash_01.bundle",
            "makeup/item_bundle/mu_style_eyelash_02.bundle",
            "makeup/item_bundle/mu_style_eyelash_03.bundle",
            "makeup/item_bundle/mu_style_eyelash_04.bundle",
            "makeup/item_bundle/mu_style_eyelash_05.bundle",
            "makeup/item_bundle/mu_style_eyelash_06.bundle",
            "makeup/item_bundle/mu_style_eyelash_07.bundle",
            "makeup/item_bundle/mu_style_eyelash_08.bundle",
            "makeup/item_bundle/mu_style_eyelash_09.bundle",
            "makeup/item_bundle/mu_style_eyelash_10.bundle",
            "makeup/item_bundle/mu_style_eyelash_11.bundle",
            "makeup/item_bundle/mu_style_eyelash_12.bundle",
    };
    /**
     * Rows are id, ARGB color, title resource and color mode, in the order listed rather than the
     * numeric order of the ids. Each row must hold String, Integer, Integer, Integer to pass the
     * casts in the group's populateItems, or a ClassCastException is thrown while the groups load.
     */
    private static final Object[][] colorTable = {
            {"eyelash_color_01", 0xff5b1919, R.string.makeup_eyelash_color1, 0},
            {"eyelash_color_02", 0xff201e25, R.string.makeup_eyelash_color2, 0},
            {"eyelash_color_04", 0xff76394e, R.string.makeup_eyelash_color4, 0},
            {"eyelash_color_03", 0xff7a3b12, R.string.makeup_eyelash_color3, 0},
            {"eyelash_color_06", 0xff57544f, R.string.makeup_eyelash_color6, 0},
            {"eyelash_color_09", 0xff2b2984, R.string.makeup_eyelash_color9, 0},
            {"eyelash_color_10", 0xff8d5251, R.string.makeup_eyelash_color10, 0},
            {"eyelash_color_11", 0xffb5577a, R.string.makeup_eyelash_color11, 0},
            {"eyelash_color_07", 0xff4364e0, R.string.makeup_eyelash_color7, 0},
            {"eyelash_color_08", 0xffffffff, R.string.makeup_eyelash_color8, 1},
    };

    @Override
    protected void populateItems(List items) {
        // Each row holds the id, title resource, icon, bundle path and starting intensity, and
        // items are added in row order. The intensity must stay a float literal so it boxes to
        // Float for the cast below; writing 1 would box to Integer and throw.
        Object[][] data = new Object[][] {
                {"eyelash_04", R.string.makeup_eyelash_thick2, R.drawable.icon_makeup_eyelash_04, bundlePaths[3], 1.0f},
                {"eyelash_01", R.string.makeup_eyelash_natural1, R.drawable.icon_makeup_eyelash_01, bundlePaths[0], 1.0f},
                {"eyelash_08", R.string.makeup_eyelash_7, R.drawable.icon_makeup_eyelash_08, bundlePaths[7], 1.0f},
                {"eyelash_07", R.string.makeup_eyelash_6, R.drawable.icon_makeup_eyelash_07, bundlePaths[6], 0.7f},
                {"eyelash_05", R.string.makeup_eyelash_exaggerate1, R.drawable.icon_makeup_eyelash_05, bundlePaths[4], 1.0f},
                {"eyelash_02", R.string.makeup_eyelash_natural2, R.drawable.icon_makeup_eyelash_02, bundlePaths[1], 1.0f},
                {"eyelash_03", R.string.makeup_eyelash_thick1, R.drawable.icon_makeup_eyelash_03, bundlePaths[2], 0.9f},
                {"eyelash_06", R.string.makeup_eyelash_exaggerate2, R.drawable.icon_makeup_eyelash_06, bundlePaths[5], 1.0f},
                {"eyelash_09", R.string.makeup_eyelash_8, R.drawable.icon_makeup_eyelash_09, bundlePaths[8], 1.0f},
                {"eyelash_10", R.string.makeup_eyelash_9, R.drawable.icon_makeup_eyelash_10, bundlePaths[9], 0.8f},
                {"eyelash_11", R.string.makeup_eyelash_10, R.drawable.icon_makeup_eyelash_11, bundlePaths[10], 0.8f},
                {"eyelash_12", R.string.makeup_eyelash_11, R.drawable.icon_makeup_eyelash_12, bundlePaths[11], 0.55f}
        };

        for (Object[] group: data) {
            items.add(new EyelashColorGroup((String) group[0], (Integer)group[1], (Integer) group[2], (String)group[3], (Float)group[4]));
        }
    }

    @Override
    public String getKey() {
        return "makeup_intensity_eyelash";
    }

    /**
     * The outgoing group and its color index are read before super.setIndex moves the selection.
     * For example, with eyelash_04 selected at color index 3 (eyelash_color_03), switching to
     * eyelash_01 sets index 3 in the new group, so the same color stays chosen. If either side is
     * the none item, nothing is copied.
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
