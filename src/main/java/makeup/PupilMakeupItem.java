/*
 * Builds the colored-lens entry: thirty-one pupil items, each a single style with its own bundle,
 * optional tint color and starting intensity, and applies the selection to an EffectEditor. There
 * is no nested color list as in the lash and liner items. The tint is fixed per item, so several
 * rows share one bundle and differ only by color. onReverted loads the bundle when it changes,
 * tints it when the color is non-zero and then calls onApplied for the intensity, or sets
 * intensity 0 for the default.
 */
package makeup;

import java.util.List;

import photography.sweet.selfie.camera.R;
import app.render.EffectEditor;
import effect.BundleEffect;

public class PupilMakeupItem  extends MakeupBase {
    /**
     * A pupil choice with no sub-options; onReverted reads bundle and color from it directly.
     */
    public static class PupilItem extends MakeupItemBase {

        final int color;
        public final String bundle;

        public PupilItem(String id, int nameRes, int iconRes, String bundle, int color, float intensity) {
            super(id, nameRes, iconRes, 0, intensity, intensity);
            this.color = color;
            this.bundle = bundle;
            // color and bundle are assigned before loadItems is called.
            loadItems();
        }

        @Override
        protected void populateItems(List items) {
        }

        public int getColor() {
            return color;
        }
    }

    public PupilMakeupItem(int id, int sortIndex) {
        super(id, sortIndex, R.string.makeup_radio_contact_lens, R.drawable.vector_makeup_custom_pupil);
    }


    @Override
    public void onApplied(EffectEditor effect) {
        super.onApplied(effect);
        // Pushes the intensity held by the selected pupil item.
        effect.setPupilIntensity(getCurrentSubItem().getIntensity());
    }

    @Override
    public void onReverted(EffectEditor effect) {
        super.onReverted(effect);
        if (isDefault()) {
            // The default selection hides the lenses by setting intensity 0.
            effect.setPupilIntensity(0.0d);
        } else {
            PupilItem color = (PupilItem) getCurrentSubItem();
            // The five pupil_01_* rows share mu_style_eyepupil_01.bundle. Switching between them
            // keeps the loaded bundle, and only the tint set below changes.
            if (!isSameBundle(effect.getPupilBundle(), color.bundle)) {
                effect.setPupilBundle(new BundleEffect(color.bundle));
            }
            // A color of 0 means the bundle keeps its own coloring
            if (color.getColor() != 0) {
                effect.setPupilColor(toColorParams(color.getColor()));
            }
            // Called last so the intensity is set after the bundle and color writes.
            onApplied(effect);
        }
    }

    @Override
    public String getKey() {
        return "makeup_intensity_pupil";
    }

    @Override
    protected void populateItems(List items) {
        // Rows hold the id, title, icon, bundle path, tint (0 for none) and starting intensity.
        // For example, pupil_01_3 loads bundle 01 tinted 0xffba821c at 0.7, while pupil_18 loads
        // its own bundle untinted at 0.4.
        Object[][] data = new Object[][] {
                {"pupil_03", R.string.makeup_pupil_2, R.drawable.icon_makeup_eyepupil_03, "makeup/item_bundle/mu_style_eyepupil_03.bundle", 0, 0.7f},
                {"pupil_12", R.string.makeup_pupil_11, R.drawable.icon_makeup_eyepupil_12, "makeup/item_bundle/mu_style_eyepupil_12.bundle", 0, 0.7f},
                {"pupil_01_5", R.string.makeup_pupil_31, R.drawable.icon_makeup_eyepupil_01_5, "makeup/item_bundle/mu_style_eyepupil_01.bundle", 0xff63a36d, 0.7f},
                {"pupil_05", R.string.makeup_pupil_4, R.drawable.icon_makeup_eyepupil_05, "makeup/item_bundle/mu_style_eyepupil_05.bundle", 0, 1.0f},
                {"pupil_01_1", R.string.makeup_pupil_1, R.drawable.icon_makeup_eyepupil_01_1, "makeup/item_bundle/mu_style_eyepupil_01.bundle", 0xff54210f, 0.7f},
                {"pupil_07", R.string.makeup_pupil_6, R.drawable.icon_makeup_eyepupil_07, "makeup/item_bundle/mu_style_eyepupil_07.bundle", 0, 0.7f},
                {"pupil_01_2", R.string.makeup_pupil_28, R.drawable.icon_makeup_eyepupil_01_2, "makeup/item_bundle/mu_style_eyepupil_01.bundle", 0xff9b2d3f, 0.7f},
                {"pupil_16", R.string.makeup_pupil_15, R.drawable.icon_makeup_eyepupil_16, "makeup/item_bundle/mu_style_eyepupil_16.bundle", 0, 0.7f},
                {"pupil_01_3", R.string.makeup_pupil_29, R.drawable.icon_makeup_eyepupil_01_3, "makeup/item_bundle/mu_style_eyepupil_01.bundle", 0xffba821c, 0.7f},
                {"pupil_14", R.string.makeup_pupil_13, R.drawable.icon_makeup_eyepupil_14, "makeup/item_bundle/mu_style_eyepupil_14.bundle", 0, 0.7f},
                {"pupil_01_4", R.string.makeup_pupil_30, R.drawable.icon_makeup_eyepupil_01_4, "makeup/item_bundle/mu_style_eyepupil_01.bundle", 0xff21b7b7, 0.7f},
                {"pupil_11", R.string.makeup_pupil_10, R.drawable.icon_makeup_eyepupil_11, "makeup/item_bundle/mu_style_eyepupil_11.bundle", 0, 0.7f},
                {"pupil_08", R.string.makeup_pupil_7, R.drawable.icon_makeup_eyepupil_08, "makeup/item_bundle/mu_style_eyepupil_08.bundle", 0, 0.7f},
                {"pupil_10", R.string.makeup_pupil_9, R.drawable.icon_makeup_eyepupil_10, "makeup/item_bundle/mu_style_eyepupil_10.bundle",  0,0.7f},
                {"pupil_13", R.string.makeup_pupil_12, R.drawable.icon_makeup_eyepupil_13, "makeup/item_bundle/mu_style_eyepupil_13.bundle", 0, 0.7f},
                {"pupil_04", R.string.makeup_pupil_3, R.drawable.icon_makeup_eyepupil_04, "makeup/item_bundle/mu_style_eyepupil_04.bundle", 0, 0.7f},
                {"pupil_06", R.string.makeup_pupil_5, R.drawable.icon_makeup_eyepupil_06, "makeup/item_bundle/mu_style_eyepupil_06.bundle", 0,0.7f},
                {"pupil_17", R.string.makeup_pupil_16, R.drawable.icon_makeup_eyepupil_17, "makeup/item_bundle/mu_style_eyepupil_17.bundle", 0, 0.7f},
                {"pupil_09", R.string.makeup_pupil_8, R.drawable.icon_makeup_eyepupil_09, "makeup/item_bundle/mu_style_eyepupil_09.bundle", 0, 0.7f},
                {"pupil_15", R.string.makeup_pupil_14, R.drawable.icon_makeup_eyepupil_15, "makeup/item_bundle/mu_style_eyepupil_15.bundle", 0, 0.7f},
                {"pupil_24", R.string.makeup_pupil_23, R.drawable.icon_makeup_eyepupil_24, "makeup/item_bundle/mu_style_eyepupil_24.bundle", 0, 0.5f},
                {"pupil_18", R.string.makeup_pupil_17, R.drawable.icon_makeup_eyepupil_18, "makeup/item_bundle/mu_style_eyepupil_18.bundle", 0, 0.4f},
                {"pupil_28", R.string.makeup_pupil_27, R.drawable.icon_makeup_eyepupil_28, "makeup/item_bundle/mu_style_eyepupil_28.bundle", 0, 0.7f},
                {"pupil_23", R.string.makeup_pupil_22, R.drawable.icon_makeup_eyepupil_23, "makeup/item_bundle/mu_style_eyepupil_23.bundle", 0, 0.4f},
                {"pupil_25", R.string.makeup_pupil_24, R.drawable.icon_makeup_eyepupil_25, "makeup/item_bundle/mu_style_eyepupil_25.bundle", 0, 0.5f},
                {"pupil_20", R.string.makeup_pupil_19, R.drawable.icon_makeup_eyepupil_20, "makeup/item_bundle/mu_style_eyepupil_20.bundle", 0, 0.4f},
                {"pupil_27", R.string.makeup_pupil_26, R.drawable.icon_makeup_eyepupil_27, "makeup/item_bundle/mu_style_eyepupil_27.bundle", 0, 0.55f},
                {"pupil_26", R.string.makeup_pupil_25, R.drawable.icon_makeup_eyepupil_26, "makeup/item_bundle/mu_style_eyepupil_26.bundle", 0, 0.4f},
                {"pupil_21", R.string.makeup_pupil_20, R.drawable.icon_makeup_eyepupil_21, "makeup/item_bundle/mu_style_eyepupil_21.bundle", 0, 0.4f},
                {"pupil_22", R.string.makeup_pupil_21, R.drawable.icon_makeup_eyepupil_22, "makeup/item_bundle/mu_style_eyepupil_22.bundle", 0, 0.4f},
                {"pupil_19", R.string.makeup_pupil_18, R.drawable.icon_makeup_eyepupil_19, "makeup/item_bundle/mu_style_eyepupil_19.bundle", 0, 0.4f},
        };

        for (Object[] group: data) {
            // (int) group[4] unboxes the Integer tint. The intensity column must be a float
            // literal so the Float cast succeeds.
            items.add(new PupilItem((String) group[0], (Integer)group[1], (Integer) group[2], (String)group[3], (int) group[4],(Float)group[5]));
        }
    }
}
