/*
 * Shadow (contour) category with ten choices across three contour bundles, each with its own color
 * and starting intensity. onReverted loads a bundle only when the editor's current one has a
 * different path, always sets the color, and then calls onApplied to push the intensity. In the
 * default state it only sets the intensity to 0.
 */
package makeup;

import java.util.List;

import photography.sweet.selfie.camera.R;
import app.render.EffectEditor;
import effect.BundleEffect;

public class ShadowMakeup extends MakeupBase {
    public ShadowMakeup(int type, int position) {
        super(type, position, R.string.makeup_radio_shadow, R.drawable.vector_makeup_custom_shadow);
    }

    @Override
    protected void populateItems(List list) {
        // Bundle 1 serves shadow_00 to shadow_04 and bundle 2 serves shadow_05 to shadow_07; the
        // contour_03 path is written inline for shadow_08 and shadow_09.
        String contourBundle2 = "makeup/item_bundle/mu_style_contour_02.bundle";
        String contourBundle1 = "makeup/item_bundle/mu_style_contour_01.bundle";
        // Each row holds name, title, icon, bundle, color and intensity; bundle comes before
        // color, unlike HighlightMakeup's rows, and the constructor call below follows this order.
        Object[][] items = new Object[][]{new Object[]{"shadow_02", Integer.valueOf(R.string.makeup_shadow_2), Integer.valueOf(R.drawable.makeup_shadow_2), contourBundle1, -11134695, Float.valueOf(1.0f)}, new Object[]{"shadow_00", Integer.valueOf(R.string.makeup_shadow_0), Integer.valueOf(R.drawable.makeup_shadow_0), contourBundle1, -10989503, Float.valueOf(0.5f)}, new Object[]{"shadow_03", Integer.valueOf(R.string.makeup_shadow_3), Integer.valueOf(R.drawable.makeup_shadow_3), contourBundle1, -10084819, Float.valueOf(1.0f)}, new Object[]{"shadow_04", Integer.valueOf(R.string.makeup_shadow_4), Integer.valueOf(R.drawable.makeup_shadow_4), contourBundle1, -7176843, Float.valueOf(1.0f)}, new Object[]{"shadow_01", Integer.valueOf(R.string.makeup_shadow_1), Integer.valueOf(R.drawable.makeup_shadow_1), contourBundle1, -9947098, Float.valueOf(1.0f)}, new Object[]{"shadow_05", Integer.valueOf(R.string.makeup_shadow_5), Integer.valueOf(R.drawable.makeup_shadow_5), contourBundle2, -6987940, Float.valueOf(1.0f)}, new Object[]{"shadow_06", Integer.valueOf(R.string.makeup_shadow_6), Integer.valueOf(R.drawable.makeup_shadow_6), contourBundle2, -7979738, Float.valueOf(0.7f)}, new Object[]{"shadow_07", Integer.valueOf(R.string.makeup_shadow_7), Integer.valueOf(R.drawable.makeup_shadow_7), contourBundle2, -7176843, Float.valueOf(0.7f)}, new Object[]{"shadow_08", Integer.valueOf(R.string.makeup_shadow_8), Integer.valueOf(R.drawable.makeup_shadow_8), "makeup/item_bundle/mu_style_contour_03.bundle", -7512508, Float.valueOf(0.6f)}, new Object[]{"shadow_09", Integer.valueOf(R.string.makeup_shadow_9), Integer.valueOf(R.drawable.makeup_shadow_9), "makeup/item_bundle/mu_style_contour_03.bundle", -11453912, Float.valueOf(0.5f)}};
        for (Object[] item : items) {
            list.add(new ShadowItem((String) item[0], ((Integer) item[1]).intValue(), ((Integer) item[2]).intValue(), (String) item[3], ((Integer) item[4]).intValue(), ((Float) item[5]).floatValue()));
        }
    }

    @Override
    public String getKey() {
        return "makeup_intensity_shadow";
    }

    @Override
    public void onApplied(EffectEditor editor) {
        super.onApplied(editor);
        // Reads the intensity of the selected sub-item; onReverted calls this last.
        editor.setShadowIntensity((getCurrentSubItem()).getIntensity());
    }

    @Override
    public void onReverted(EffectEditor editor) {
        super.onReverted(editor);
        // Default state: the bundle and color are left as they are and only the intensity is
        // zeroed.
        if (isDefault()) {
            editor.setShadowIntensity(0.0);
            return;
        }
        // The cast holds because populateItems adds only ShadowItem entries.
        ShadowItem shadowItem = (ShadowItem) getCurrentSubItem();
        // Switching among items on the same bundle, such as shadow_02 and shadow_00, changes only
        // color and intensity, with no reload.
        if (!MakeupBase.isSameBundle(editor.getShadowBundle(), shadowItem.bundlePath)) {
            editor.setShadowBundle(new BundleEffect(shadowItem.bundlePath));
        }
        // Always set, because items sharing a bundle differ by color.
        editor.setShadowColor(toColorParams(shadowItem.color));
        onApplied(editor);
    }

    /**
     * A single color choice with no nested options; onReverted reads its private fields directly
     * through nested-class access.
     */
    public static class ShadowItem extends MakeupItemBase {
        private final String bundlePath;
        private final int color;

        public ShadowItem(String name, int titleResId, int iconResId, String bundlePath, int color, float intensity) {
            super(name, titleResId, iconResId, 0, intensity, intensity);
            this.color = color;
            this.bundlePath = bundlePath;
            loadItems();
        }

        @Override
        protected void populateItems(List list) {
        }
    }
}
