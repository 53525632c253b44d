/*
 * Highlight category with twelve choices, each pairing one of five colors with one of four bundles
 * and its own starting intensity. onReverted swaps the editor's highlight bundle only when the
 * chosen item's path differs, always sets the color, and ends with onApplied, which pushes the
 * intensity. In the default state it only sets the intensity to 0 and leaves the bundle loaded.
 */
package makeup;

import java.util.List;

import photography.sweet.selfie.camera.R;
import app.render.EffectEditor;
import effect.BundleEffect;

public class HighlightMakeup extends MakeupBase {
    /**
     * Items refer to these by index: index 0 and index 1 are used by five items each, and indexes
     * 2 and 3 by one item each.
     */
    private static final String[] bundlePaths = new String[]{"makeup/item_bundle/mu_style_highlight_01.bundle", "makeup/item_bundle/mu_style_highlight_02.bundle", "makeup/item_bundle/mu_style_highlight_03.bundle", "makeup/item_bundle/mu_style_highlight_04.bundle"};
    /**
     * Five colors reused across items; for example, index 0 is used by hightlight_00, _10, _05 and
     * _11.
     */
    private static final int[] highlightColors = new int[]{-396561, -2067, -2835, -527630, -198158};

    public HighlightMakeup(int type, int position) {
        super(type, position, R.string.makeup_radio_highlight, R.drawable.vector_makeup_custom_high_light);}
    @Override
    public String getKey() {
        return "makeup_intensity_highlight";}
    @Override
    public void onApplied(EffectEditor editor) {
        super.onApplied(editor);
        // Reads the intensity of the selected sub-item; onReverted calls this last, after the
        // bundle and color are set.
        editor.setHighlightIntensity((getCurrentSubItem()).getIntensity());}
    @Override
    public void onReverted(EffectEditor editor) {
        super.onReverted(editor);
        // Default state: no bundle or color change, only a zero intensity.
        if (isDefault()) {
            editor.setHighlightIntensity(0.0);
            return;
        }
        // The cast holds because populateItems adds only HighlightItem entries.
        HighlightItem highlightItem = (HighlightItem) getCurrentSubItem();
        // Items that share a bundle, such as hightlight_02 and hightlight_04 on index 0, switch
        // without reloading it.
        if (!MakeupBase.isSameBundle(editor.getHighlightBundle(),
                highlightItem.bundlePath)) {
            editor.setHighlightBundle(new BundleEffect(highlightItem.bundlePath));}
        // Color is set even when the bundle is unchanged, because items sharing a bundle differ
        // only by color and intensity.
        editor.setHighlightColor(toColorParams(highlightItem.color));
        onApplied(editor);
    }
    @Override
    protected void populateItems(List list) {
        // Each row holds name, title, icon, color, bundle path and intensity; the row order
        // becomes the list order, which does not follow the numbers in the names.
        Object[][] items = new Object[][]{new Object[]{"hightlight_02", Integer.valueOf(R.string.makeup_hightlight_2), Integer.valueOf(R.drawable.makeup_hightlight_2), Integer.valueOf(highlightColors[2]), bundlePaths[0], Float.valueOf(0.7f)}, new Object[]{"hightlight_04", Integer.valueOf(R.string.makeup_hightlight_4), Integer.valueOf(R.drawable.makeup_hightlight_4), Integer.valueOf(highlightColors[4]), bundlePaths[0], Float.valueOf(1.0f)}, new Object[]{"hightlight_00", Integer.valueOf(R.string.makeup_hightlight_0), Integer.valueOf(R.drawable.makeup_hightlight_0), Integer.valueOf(highlightColors[0]), bundlePaths[0], Float.valueOf(0.7f)}, new Object[]{"hightlight_01", Integer.valueOf(R.string.makeup_hightlight_1), Integer.valueOf(R.drawable.makeup_hightlight_1), Integer.valueOf(highlightColors[1]), bundlePaths[0], Float.valueOf(0.5f)}, new Object[]{"hightlight_03", Integer.valueOf(R.string.makeup_hightlight_3), Integer.valueOf(R.drawable.makeup_hightlight_3), Integer.valueOf(highlightColors[3]), bundlePaths[0], Float.valueOf(0.8f)}, new Object[]{"hightlight_10", Integer.valueOf(R.string.makeup_hightlight_10), Integer.valueOf(R.drawable.makeup_hightlight_10), Integer.valueOf(highlightColors[0]), bundlePaths[2], Float.valueOf(0.7f)}, new Object[]{"hightlight_07", Integer.valueOf(R.string.makeup_hightlight_7), Integer.valueOf(R.drawable.makeup_hightlight_7), Integer.valueOf(highlightColors[2]), bundlePaths[1], Float.valueOf(0.7f)}, new Object[]{"hightlight_09", Integer.valueOf(R.string.makeup_hightlight_9), Integer.valueOf(R.drawable.makeup_hightlight_9), Integer.valueOf(highlightColors[4]), bundlePaths[1], Float.valueOf(1.0f)}, new Object[]{"hightlight_05", Integer.valueOf(R.string.makeup_hightlight_5), Integer.valueOf(R.drawable.makeup_hightlight_5), Integer.valueOf(highlightColors[0]), bundlePaths[1], Float.valueOf(0.7f)}, new Object[]{"hightlight_06", Integer.valueOf(R.string.makeup_hightlight_6), Integer.valueOf(R.drawable.makeup_hightlight_6), Integer.valueOf(highlightColors[1]), bundlePaths[1], Float.valueOf(1.0f)}, new Object[]{"hightlight_08", Integer.valueOf(R.string.makeup_hightlight_8), Integer.valueOf(R.drawable.makeup_hightlight_8), Integer.valueOf(highlightColors[3]), bundlePaths[1], Float.valueOf(0.6f)}, new Object[]{"hightlight_11", Integer.valueOf(R.string.makeup_hightlight_11), Integer.valueOf(R.drawable.makeup_hightlight_11), Integer.valueOf(highlightColors[0]), bundlePaths[3], Float.valueOf(0.7f)}};
        for (Object[] item : items) {
            // Unboxes each column back to the primitive type the HighlightItem constructor
            // expects.
            list.add(new HighlightItem((String) item[0], ((Integer) item[1]).intValue(), ((Integer) item[2]).intValue(), ((Integer) item[3]).intValue(), (String) item[4], ((Float) item[5]).floatValue()));}
    }

    /**
     * Holds the bundle path and color that onReverted reads; default and starting intensity are
     * the same per-item value, for example 1.0 for hightlight_04 and 0.5 for hightlight_01.
     */
    public static class HighlightItem extends MakeupItemBase {
        public final String bundlePath;
        private final int color;

        public HighlightItem(String name, int titleResId, int iconResId, int color, String bundlePath, float intensity) {
            super(name, titleResId, iconResId, 0, intensity, intensity);
            this.color = color;
            this.bundlePath = bundlePath;
            // Called last; populateItems adds nothing, so highlight items have no nested options.
            loadItems();
        }

        @Override
        protected void populateItems(List list) {}
    }
}
