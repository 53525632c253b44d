/*
 * Eye shadow makeup is made of six styles. Each style's constructor loads its own options from the
 * four-row colorTable. The item drives the EffectEditor's eye texture, colour and intensity.
 * Switching style carries the old style's colour index over to the new one, unless either style is
 * the none item. Reverting mutes the effect for the default item; otherwise it pushes texture,
 * colour and then intensity.
 */
package makeup;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

import app.makeup.MakeupOption;
import app.makeup.MakeupSubItem;
import app.render.EffectEditor;
import effect.BundleEffect;
import photography.sweet.selfie.camera.R;

/**
 * Eye shadow makeup. Each style is a group holding the same colour list, so a colour index carries
 * over between styles.
 */
public class EyeshadowItem extends MakeupBase {
    /**
     * Columns are id, ARGB color and name string.
     */
    private static final Object[][] colorTable = {
            {"eyeshadow_color_1", 0xff8a5a44, R.string.makeup_eye_shadow_color1},
            {"eyeshadow_color_2", 0xffc9707d, R.string.makeup_eye_shadow_color2},
            {"eyeshadow_color_3", 0xffc79a52, R.string.makeup_eye_shadow_color3},
            {"eyeshadow_color_4", 0xff7b5a8c, R.string.makeup_eye_shadow_color4}
    };

    /**
     * One instance per item, returned by every call to getTextureSwitch.
     */
    private final ItemTabs tabs = new ItemTabs(R.string.lip_makeup_switch_item_color_text,
            R.string.lip_makeup_switch_item_style_text, R.drawable.vector_makeup_eyebrow_color,
            R.drawable.vector_makeup_eyeshadow_style);

    public EyeshadowItem(int id, int sortIndex) {
        super(id, sortIndex, R.string.makeup_radio_eye_shadow, R.drawable.vector_makeup_custom_eye_shadow);
    }

    @Override
    public void onApplied(EffectEditor effect) {
        super.onApplied(effect);
        // The intensity comes from the current style, so each style keeps its own value.
        effect.setEyeIntensity(getCurrentSubItem().getIntensity());
    }

    @Override
    public void onReverted(EffectEditor effect) {
        super.onReverted(effect);
        // For the default item the effect is muted by intensity 0, and texture and colour are left
        // as they were.
        if (isDefault()) {
            effect.setEyeIntensity(0.0d);
        } else {
            EyeshadowStyle style = (EyeshadowStyle) getCurrentSubItem();
            // Texture and colour are set before onApplied, so the intensity applies to the newly
            // chosen bundle and colour.
            effect.setEyeTexture(new BundleEffect(style.bundle));
            // The ARGB value comes from the colour option currently selected within the style.
            effect.setEyeColor(toColorParams(((EyeshadowColor) style.getCurrentItem()).color));
            onApplied(effect);
        }
    }

    @Override
    protected void populateItems(List items) {
        // Columns are id, name, icon and starting intensity; the bundle is named after the id.
        Object[][] data = {
                {"eyeshadow_01", R.string.makeup_eye_shadow_1, R.drawable.icon_makeup_eyeshadow_01, 0.7f},
                {"eyeshadow_02", R.string.makeup_eye_shadow_2, R.drawable.icon_makeup_eyeshadow_02, 0.7f},
                {"eyeshadow_03", R.string.makeup_eye_shadow_3, R.drawable.icon_makeup_eyeshadow_03, 0.7f},
                {"eyeshadow_04", R.string.makeup_eye_shadow_4, R.drawable.icon_makeup_eyeshadow_04, 0.7f},
                {"eyeshadow_05", R.string.makeup_eye_shadow_5, R.drawable.icon_makeup_eyeshadow_05, 0.7f},
                {"eyeshadow_06", R.string.makeup_eye_shadow_6, R.drawable.icon_makeup_eyeshadow_06, 0.7f}
        };
        for (Object[] row : data) {
            String id = (String) row[0];
            // For example, the id eyeshadow_03 gives the bundle path
            // makeup/item_bundle/mu_style_eyeshadow_03.bundle.
            items.add(new EyeshadowStyle(id, (Integer) row[1], (Integer) row[2],
                    "makeup/item_bundle/mu_style_" + id + ".bundle", (Float) row[3]));
        }
    }

    @Override
    public String getKey() {
        return "makeup_intensity_eye";
    }

    @Override
    public void setIndex(int index) {
        // Kept as a reference, so the check below tests the style being left.
        MakeupSubItem item = getCurrentSubItem();
        // Read before super.setIndex changes the current style.
        int colorIndex = item.getIndex();
        super.setIndex(index);
        // Both the old and the new style must be real styles. For example, going from style 2 with
        // colour 3 selected to style 5 selects colour 3 in style 5, while a move from or to the
        // none item leaves the colour alone.
        if (!item.isNoneItem() && !getCurrentSubItem().isNoneItem()) {
            // Valid in the new style because each style holds the same colorTable rows in the same
            // order.
            getCurrentSubItem().setIndex(colorIndex);
        }
    }

    @Override
    public ItemTabs getTextureSwitch() {
        return tabs;
    }

    /**
     * One eye shadow style with its bundle.
     */
    public static class EyeshadowStyle extends MakeupItemBase {
        private final String bundle;

        public EyeshadowStyle(String id, int nameRes, int iconRes, String bundle, float intensity) {
            // The one intensity value is passed twice to the base constructor, after a 0.
            super(id, nameRes, iconRes, 0, intensity, intensity);
            this.bundle = bundle;
            // Called last, so populateItems runs only after bundle is assigned.
            loadItems();
        }

        @Override
        protected void populateItems(List items) {
            for (Object[] row : colorTable) {
                // New option objects are built for each style from the shared table, so styles
                // share no option instances.
                items.add(new EyeshadowColor((String) row[0], (Integer) row[1], (Integer) row[2]));
            }
        }
    }

    private static class EyeshadowColor extends MakeupOption {
        private final int color;
        private final int nameRes;

        EyeshadowColor(String id, int color, int nameRes) {
            // label is inherited from MakeupOption and here holds the colour id.
            this.label = id;
            this.color = color;
            this.nameRes = nameRes;
        }

        @Override
        public Drawable getIcon(Context context) {
            return MakeupBase.createColorDrawable(context, color);
        }

        @Override
        public String getTitle(Context context) {
            // Resolved against the given context on each call, so the title follows that context's
            // locale.
            return context.getString(nameRes);
        }
    }
}
