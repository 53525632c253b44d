/*
 * Foundation category of the makeup menu: it offers nine fixed color choices and pushes the
 * selected one's bundle, color and intensity into the EffectEditor. populateItems fills the
 * sub-item list from a table of name, title, icon and color. onReverted loads the single
 * foundation bundle only when the editor does not already hold it, sets the color, and then calls
 * onApplied to push the intensity. In the default state it loads nothing and only sets the
 * intensity to 0.
 */
package makeup;

import java.util.List;

import photography.sweet.selfie.camera.R;
import app.render.EffectEditor;
import effect.BundleEffect;

public class FoundationMakeup extends MakeupBase {
    /**
     * Foundation has only one bundle, so every item uses index 0.
     */
    private static final String[] bundlePaths = new String[]{"makeup/item_bundle/mu_style_foundation_01.bundle"};

    public FoundationMakeup(int type, int position) {
        super(type, position, R.string.makeup_radio_foundation, R.drawable.vector_makeup_custom_fundation);
    }
    @Override
    public String getKey() {
        return "makeup_intensity_foundation";}
    @Override
    public void onApplied(EffectEditor editor) {
        super.onApplied(editor);
        // Runs when called directly and also as the last step of onReverted, after the bundle and
        // color are in place.
        editor.setFoundationIntensity((getCurrentSubItem()).getIntensity());}
    @Override
    public void onReverted(EffectEditor editor) {
        super.onReverted(editor);
        // In the default state, any bundle already loaded stays in place and only the intensity
        // drops to 0.
        if (!isDefault()) {
            // Skips building a new BundleEffect when the editor already holds this path, so
            // repeated reverts do not reload the bundle.
            if (!MakeupBase.isSameBundle(editor.getFoundationBundle(),
                    bundlePaths[0])) {
                editor.setFoundationBundle(new BundleEffect(bundlePaths[0]));
            }
            // The cast relies on the selected sub-item being a FoundationItem, which is the only
            // type populateItems adds.
            editor.setFoundationColor(toColorParams(((FoundationItem) getCurrentSubItem()).color));
            onApplied(editor);
            return;
        }
        editor.setFoundationIntensity(0.0);
    }
    @Override
    protected void populateItems(List list) {
        // One color per row of items below, in the same order; toColorParams splits each int into
        // red, green, blue and alpha channels.
        int[] colors = {-1519940, -725271, -3033698, -7774654, -2245457, -924963, -927037, -4415858, -3359579};
        Object[][] items = new Object[][]{new Object[]{"foundation_03", Integer.valueOf(R.string.makeup_foundation_3), Integer.valueOf(R.drawable.makeup_foundation_3), Integer.valueOf(colors[0])}, new Object[]{"foundation_00", Integer.valueOf(R.string.makeup_foundation_0), Integer.valueOf(R.drawable.makeup_foundation_0), Integer.valueOf(colors[1])}, new Object[]{"foundation_06", Integer.valueOf(R.string.makeup_foundation_6), Integer.valueOf(R.drawable.makeup_foundation_6), Integer.valueOf(colors[2])}, new Object[]{"foundation_08", Integer.valueOf(R.string.makeup_foundation_8), Integer.valueOf(R.drawable.makeup_foundation_8), Integer.valueOf(colors[3])}, new Object[]{"foundation_02", Integer.valueOf(R.string.makeup_foundation_2), Integer.valueOf(R.drawable.makeup_foundation_2), Integer.valueOf(colors[4])}, new Object[]{"foundation_01", Integer.valueOf(R.string.makeup_foundation_1), Integer.valueOf(R.drawable.makeup_foundation_1), Integer.valueOf(colors[5])}, new Object[]{"foundation_05", Integer.valueOf(R.string.makeup_foundation_5), Integer.valueOf(R.drawable.makeup_foundation_5), Integer.valueOf(colors[6])}, new Object[]{"foundation_07", Integer.valueOf(R.string.makeup_foundation_7), Integer.valueOf(R.drawable.makeup_foundation_7), Integer.valueOf(colors[7])}, new Object[]{"foundation_04", Integer.valueOf(R.string.makeup_foundation_4), Integer.valueOf(R.drawable.makeup_foundation_4), Integer.valueOf(colors[8])}};
        int i = 0;
        // The fixed bound of 9 must match the number of rows in items, so adding a row means
        // raising it.
        while (i < 9) {
            Object[] item = items[i];
            list.add(new FoundationItem((String) item[0], ((Integer) item[1]).intValue(), ((Integer) item[2]).intValue(), ((Integer) item[3]).intValue()));
            i++;
        }
    }

    /**
     * A single color choice with no nested options; both default and starting intensity are 0.7,
     * and it passes type 0.
     */
    public static class FoundationItem extends MakeupItemBase {
        private final int color;

        public FoundationItem(String name, int titleResId, int iconResId, int color) {
            super(name, titleResId, iconResId, 0, 0.7f, 0.7f);
            this.color = color;
            // Called last, after color is set; populateItems adds nothing here, so the item has no
            // nested options.
            loadItems();
        }

        @Override
        protected void populateItems(List list) {
        }
    }
}
