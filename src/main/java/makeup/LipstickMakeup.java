/*
 * Lipstick category with two levels: each of the 24 color items holds the same five texture
 * options, and each texture carries a bundle path plus a Predicate. The Predicate's test is used
 * only for its side effects on the editor, setting lip type, gloss and bite-lip state. Changing
 * color through setIndex keeps the chosen texture. onReverted loads the texture's bundle and runs
 * its callback only when the bundle path changes, then sets the gloss color (lip type 7 only) and
 * the lip color, and ends in onApplied to push the intensity. textureSwitch provides the
 * texture/color tab pair returned by getTextureSwitch.
 */
package makeup;

import com.lb.library.Predicate;

import java.util.List;

import photography.sweet.selfie.camera.R;
import app.render.EffectEditor;
import effect.BundleEffect;
import effect.RgbaColor;
import app.makeup.MakeupSubItem;

public class LipstickMakeup extends MakeupBase {
    /**
     * Texture table. Each row holds label, title, icon, bundle path and callback, with title in
     * column 1 and icon in column 2; LipstickItem.populateItems swaps these to match
     * LipstickBundleItem's (icon, title) parameter order. Every callback returns false, and
     * onReverted ignores the result.
     */
    private static final Object[][] lipStyles = {new Object[]{"lip_style_03", Integer.valueOf(R.string.makeup_lip_moist2), Integer.valueOf(R.drawable.icon_makeup_lip_water), "makeup/item_bundle/mu_style_lip_03.bundle", new Predicate() {
        @Override
        public boolean test(Object object) {
            EffectEditor effectEditor = (EffectEditor) object;
            // Type 7 is the only style that turns gloss on, and onReverted checks for type 7 when
            // picking the gloss color.
            effectEditor.setLipType(7);
            effectEditor.setBiteLipEnabled(false);
            effectEditor.setLipGlossEnabled(true);
            effectEditor.setLipGlossIntensity(0.8d);
            return false;
        }
    }}, new Object[]{"lip_style_01", Integer.valueOf(R.string.makeup_lip_fog), Integer.valueOf(R.drawable.icon_makeup_lip_fog), "makeup/item_bundle/mu_style_lip_01.bundle", new Predicate() {
        @Override
        public boolean test(Object object) {
            EffectEditor effectEditor = (EffectEditor) object;
            // Each non-gloss style turns gloss off and zeroes its intensity, so gloss state set by
            // the type-7 style does not carry over when the texture changes.
            effectEditor.setLipType(0);
            effectEditor.setBiteLipEnabled(false);
            effectEditor.setLipGlossEnabled(false);
            effectEditor.setLipGlossIntensity(0.0);
            return false;
        }
    }}, new Object[]{"lip_style_04", Integer.valueOf(R.string.makeup_lip_pearl), Integer.valueOf(R.drawable.icon_makeup_lip_pearl), "makeup/item_bundle/mu_style_lip_04.bundle", new Predicate() {
        @Override
        public boolean test(Object object) {
            EffectEditor effectEditor = (EffectEditor) object;
            effectEditor.setLipType(3);
            effectEditor.setBiteLipEnabled(false);
            effectEditor.setLipGlossEnabled(false);
            effectEditor.setLipGlossIntensity(0.0);
            return false;
        }
    }}, new Object[]{"lip_style_02", Integer.valueOf(R.string.makeup_lip_moist1), Integer.valueOf(R.drawable.icon_makeup_lip_moist), "makeup/item_bundle/mu_style_lip_02.bundle", new Predicate() {
        @Override
        public boolean test(Object object) {
            EffectEditor effectEditor = (EffectEditor) object;
            effectEditor.setLipType(2);
            effectEditor.setBiteLipEnabled(false);
            effectEditor.setLipGlossEnabled(false);
            effectEditor.setLipGlossIntensity(0.0);
            return false;
        }
    }}, new Object[]{"lip_style_05", Integer.valueOf(R.string.makeup_lip_bitelip), Integer.valueOf(R.drawable.icon_makeup_lip_beitelip), "makeup/item_bundle/mu_style_lip_05.bundle", new Predicate() {
        @Override
        public boolean test(Object object) {
            EffectEditor effectEditor = (EffectEditor) object;
            effectEditor.setLipType(0);
            // Only this style enables bite lip, and it also sets the bite-lip color here.
            effectEditor.setBiteLipEnabled(true);
            effectEditor.setLipGlossEnabled(false);
            effectEditor.setLipGlossIntensity(0.0);
            effectEditor.setBiteLipColor(new RgbaColor(0.0, 0.0, 0.0, 0.0));
            return false;
        }
    }}};
    /**
     * Texture tab first, color tab second, each with a title and an icon; MakeupBase returns null
     * from getTextureSwitch, so this is the only category shown here that supplies tabs.
     */
    private final ItemTabs textureSwitch = new ItemTabs(R.string.lip_makeup_switch_item_texture_text, R.string.lip_makeup_switch_item_color_text, R.drawable.vector_makeup_lipstick_texture, R.drawable.vector_makeup_lipstick_color);

    public LipstickMakeup(int type, int position) {
        super(type, position, R.string.makeup_radio_lipstick, R.drawable.vector_makeup_custom_lipstick);
    }

    @Override
    public void setIndex(int index) {
        // Captures the old color's texture index before super.setIndex changes the selection.
        MakeupSubItem currentSubItem = getCurrentSubItem();
        int selectedIndex = currentSubItem.getIndex();
        super.setIndex(index);
        // carry the chosen lip texture over to the newly selected color
        if (!(currentSubItem.isNoneItem() || getCurrentSubItem().isNoneItem())) {
            // Runs only when neither the old nor the new selection is a none item. Every color
            // item is built from the same lipStyles table, so the index is valid: texture 2 on
            // lip_17 stays texture 2 after choosing lip_15.
            getCurrentSubItem().setIndex(selectedIndex);
        }
    }

    @Override
    public ItemTabs getTextureSwitch() {
        return this.textureSwitch;
    }

    @Override
    public String getKey() {
        return "makeup_intensity_lip";
    }

    @Override
    public void onApplied(EffectEditor editor) {
        super.onApplied(editor);
        // Pushes the selected color item's intensity; onReverted calls this last.
        editor.setLipIntensity((getCurrentSubItem()).getIntensity());
    }

    @Override
    public void onReverted(EffectEditor editor) {
        super.onReverted(editor);
        // Default state: only the lip intensity is zeroed; bundle and colors stay as they were.
        if (isDefault()) {
            editor.setLipIntensity(0.0);
            return;
        }
        // Two-level lookup: first the color item, then its currently chosen texture.
        LipstickItem item = (LipstickItem) getCurrentSubItem();
        LipstickBundleItem bundleItem = (LipstickBundleItem) item.getCurrentItem();
        // All five texture paths differ, so any texture change loads a bundle and runs its
        // callback; reverting again with the same texture skips both, leaving lip type and gloss
        // settings as they are.
        if (!MakeupBase.isSameBundle(editor.getLipBundle(), bundleItem.getBundlePath())) {
            editor.setLipBundle(new BundleEffect(bundleItem.getBundlePath()));
            // The callback runs after the bundle is set, and it sets the lip type that the check
            // below reads.
            bundleItem.getApplier().test(editor);
        }
        // only lip type 7 uses the gloss color
        if (editor.getLipType() == 7) {
            // Gloss takes the item color only for type 7; any other type gets toColorParams(0),
            // which is 0 in every channel.
            editor.setLipGlossColor(toColorParams(item.color));
        } else {
            editor.setLipGlossColor(toColorParams(0));
        }
        // Lip color always comes from the color item, whatever the texture.
        editor.setLipColor(toColorParams(item.color));
        onApplied(editor);
    }

    @Override
    protected void populateItems(List list) {
        // Each row holds name, title, icon, color and intensity; the intensity becomes both
        // default and starting intensity, for example 0.2 for lip_18.
        Object[][] items = new Object[][]{new Object[]{"lip_17", Integer.valueOf(R.string.makeup_lip_stick_17), Integer.valueOf(R.drawable.makeup_lip_stick_17), -1608824, Float.valueOf(1.0f)}, new Object[]{"lip_15", Integer.valueOf(R.string.makeup_lip_stick_15), Integer.valueOf(R.drawable.makeup_lip_stick_15), -2862762, Float.valueOf(1.0f)}, new Object[]{"lip_18", Integer.valueOf(R.string.makeup_lip_stick_18), Integer.valueOf(R.drawable.makeup_lip_stick_18), -700107, Float.valueOf(0.2f)}, new Object[]{"lip_16", Integer.valueOf(R.string.makeup_lip_stick_16), Integer.valueOf(R.drawable.makeup_lip_stick_16), -897196, Float.valueOf(1.0f)}, new Object[]{"lip_05", Integer.valueOf(R.string.makeup_lip_stick_5), Integer.valueOf(R.drawable.makeup_lip_stick_5), -440236, Float.valueOf(0.7f)}, new Object[]{"lip_19", Integer.valueOf(R.string.makeup_lip_stick_19), Integer.valueOf(R.drawable.makeup_lip_stick_19), -2725283, Float.valueOf(1.0f)}, new Object[]{"lip_21", Integer.valueOf(R.string.makeup_lip_stick_21), Integer.valueOf(R.drawable.makeup_lip_stick_21), -2018203, Float.valueOf(0.8f)}, new Object[]{"lip_22", Integer.valueOf(R.string.makeup_lip_stick_22), Integer.valueOf(R.drawable.makeup_lip_stick_22), -25476, Float.valueOf(1.0f)}, new Object[]{"lip_20", Integer.valueOf(R.string.makeup_lip_stick_20), Integer.valueOf(R.drawable.makeup_lip_stick_20), -4515815, Float.valueOf(0.8f)}, new Object[]{"lip_07", Integer.valueOf(R.string.makeup_lip_stick_7), Integer.valueOf(R.drawable.makeup_lip_stick_7), -49594, Float.valueOf(1.0f)}, new Object[]{"lip_06", Integer.valueOf(R.string.makeup_lip_stick_6), Integer.valueOf(R.drawable.makeup_lip_stick_6), -45452, Float.valueOf(0.8f)}, new Object[]{"lip_02", Integer.valueOf(R.string.makeup_lip_stick_2), Integer.valueOf(R.drawable.makeup_lip_stick_2), -768760, Float.valueOf(0.9f)}, new Object[]{"lip_01", Integer.valueOf(R.string.makeup_lip_stick_1), Integer.valueOf(R.drawable.makeup_lip_stick_1), -4898492, Float.valueOf(0.7f)}, new Object[]{"lip_12", Integer.valueOf(R.string.makeup_lip_stick_12), Integer.valueOf(R.drawable.makeup_lip_stick_12), -12250595, Float.valueOf(0.8f)}, new Object[]{"lip_09", Integer.valueOf(R.string.makeup_lip_stick_9), Integer.valueOf(R.drawable.makeup_lip_stick_9), -8243915, Float.valueOf(0.9f)}, new Object[]{"lip_10", Integer.valueOf(R.string.makeup_lip_stick_10), Integer.valueOf(R.drawable.makeup_lip_stick_10), -4833216, Float.valueOf(0.7f)}, new Object[]{"lip_08", Integer.valueOf(R.string.makeup_lip_stick_8), Integer.valueOf(R.drawable.makeup_lip_stick_8), -4836793, Float.valueOf(1.0f)}, new Object[]{"lip_11", Integer.valueOf(R.string.makeup_lip_stick_11), Integer.valueOf(R.drawable.makeup_lip_stick_11), -10017742, Float.valueOf(1.0f)}, new Object[]{"lip_00", Integer.valueOf(R.string.makeup_lip_stick_0), Integer.valueOf(R.drawable.makeup_lip_stick_0), -6739671, Float.valueOf(0.7f)}, new Object[]{"lip_04", Integer.valueOf(R.string.makeup_lip_stick_4), Integer.valueOf(R.drawable.makeup_lip_stick_4), -6934241, Float.valueOf(1.0f)}, new Object[]{"lip_13", Integer.valueOf(R.string.makeup_lip_stick_13), Integer.valueOf(R.drawable.makeup_lip_stick_13), -12441531, Float.valueOf(1.0f)}, new Object[]{"lip_14", Integer.valueOf(R.string.makeup_lip_stick_14), Integer.valueOf(R.drawable.makeup_lip_stick_14), -13499134, Float.valueOf(1.0f)}, new Object[]{"lip_23", Integer.valueOf(R.string.makeup_lip_stick_23), Integer.valueOf(R.drawable.makeup_lip_stick_23), -14926776, Float.valueOf(1.0f)}, new Object[]{"lip_24", Integer.valueOf(R.string.makeup_lip_stick_24), Integer.valueOf(R.drawable.makeup_lip_stick_24), -286469, Float.valueOf(1.0f)}};
        for (Object[] item : items) {
            list.add(new LipstickItem((String) item[0], ((Integer) item[1]).intValue(), ((Integer) item[2]).intValue(), ((Integer) item[3]).intValue(), ((Float) item[4]).floatValue()));
        }
    }

    public static class LipstickItem extends MakeupItemBase {
        private final int color;

        public LipstickItem(String name, int titleResId, int iconResId, int color, float intensity) {
            // Passes type 1, unlike the other item classes in this package, which pass 0;
            // loadItems then fills the five texture options.
            super(name, titleResId, iconResId, 1, intensity, intensity);
            this.color = color;
            loadItems();
        }

        @Override
        protected void populateItems(List list) {
            // Each color gets new LipstickBundleItem objects but shares the Predicate instances
            // from the static table.
            for (int i = 0; i < LipstickMakeup.lipStyles.length; i++) {
                list.add(new LipstickBundleItem((String) LipstickMakeup.lipStyles[i][0], ((Integer) LipstickMakeup.lipStyles[i][2]).intValue(), ((Integer) LipstickMakeup.lipStyles[i][1]).intValue(), (String) LipstickMakeup.lipStyles[i][3], (Predicate) LipstickMakeup.lipStyles[i][4]));
            }
        }
    }

    /**
     * A texture option: a bundle path plus the callback that onReverted runs after loading that
     * bundle.
     */
    private static class LipstickBundleItem extends ResourceItemBase {
        private final Predicate applier;
        private final String bundlePath;

        public LipstickBundleItem(String label, int iconResId, int titleResId, String bundlePath, Predicate applier) {
            super(iconResId, titleResId);
            this.label = label;
            this.bundlePath = bundlePath;
            this.applier = applier;
        }

        public String getBundlePath() {
            return this.bundlePath;
        }

        public Predicate getApplier() {
            return this.applier;
        }
    }
}
