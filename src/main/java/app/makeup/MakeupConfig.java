/*
 * Turns a makeup configuration file into calls on an EffectEditor. The constructor loads key/value
 * pairs through ConfigLoader into this instance's values map. It seeds part intensities with zero
 * and rewrites texture entries to bundle paths. applyTo later walks those values and, for each
 * key, runs the matching ValueApplier from the shared static setters table, which casts the value
 * and calls one editor setter. Colour arrays are scaled from 0..1 to 0..255 by parseColor, and
 * arrays holding several colours are split across numbered keys. Keys with no setter are ignored,
 * so a config may hold entries that are never applied.
 */
package app.makeup;

import effect.BundleEffect;
import effect.RgbaColor;
import com.lb.library.AppContext;
import app.render.EffectEditor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import loader.ConfigLoader;

public class MakeupConfig {
    /**
     * Static table from config key to the ValueApplier that feeds that key's value to the editor;
     * filled once in the static initializer and shared by every instance. applyTo checks it with
     * containsKey before each call, so an unknown key is skipped rather than failing.
     */
    private static final HashMap setters;

    /**
     * Config values for this instance, keyed by config name; stays empty when the constructor got
     * a null path, in which case applyTo does nothing.
     */
    private final Map values;

    static {
        setters = new HashMap();
        // Integer-valued entries are cast directly, so a value of another boxed type throws
        // ClassCastException when applied.
        setters.put("lip_type", (ValueApplier) (e, v) -> e.setLipType((Integer) v));
        // Flag stored as an integer: only 1 turns it on, and any other number turns it off.
        setters.put("is_two_color",
                (ValueApplier) (e, v) -> e.setTwoColor(((Integer) v).intValue() == 1));

        setters.put("makeup_lip_highlight_enable",
                (ValueApplier) (e, v) -> e.setLipHighlightEnabled(((Integer) v).intValue() == 1));
        setters.put("makeup_lip_highlight_strength",
                (ValueApplier) (e, v) -> e.setLipHighlightStrength((Double) v));

        // These two flags arrive as doubles and are on only when the value is exactly 1.0, e.g.
        // 1.0 gives true and 0.5 gives false.
        setters.put("brow_warp",
                (ValueApplier) (e, v) -> e.setBrowWarp(((Double) v).doubleValue() == 1.0));
        setters.put("machine_level",
                (ValueApplier) (e, v) -> e.setMachineLevel(((Double) v).doubleValue() == 1.0));
        setters.put("brow_warp_type",
                (ValueApplier) (e, v) -> e.setBrowWarpType((Integer) v));

        // Intensities are passed through as Double; the constructor seeds the per-part intensities
        // with 0.0 before loading.
        setters.put("makeup_intensity",
                (ValueApplier) (e, v) -> e.setMakeupIntensity((Double) v));

        setters.put("makeup_intensity_lip",
                (ValueApplier) (e, v) -> e.setLipIntensity((Double) v));
        setters.put("makeup_intensity_eyeLiner",
                (ValueApplier) (e, v) -> e.setEyelinerIntensity((Double) v));
        setters.put("makeup_intensity_blusher",
                (ValueApplier) (e, v) -> e.setBlusherIntensity((Double) v));
        setters.put("makeup_intensity_pupil",
                (ValueApplier) (e, v) -> e.setPupilIntensity((Double) v));

        setters.put("makeup_intensity_eyeBrow",
                (ValueApplier) (e, v) -> e.setEyebrowIntensity((Double) v));

        setters.put("makeup_intensity_eye",
                (ValueApplier) (e, v) -> e.setEyeIntensity((Double) v));
        setters.put("makeup_intensity_eyelash",
                (ValueApplier) (e, v) -> e.setEyelashIntensity((Double) v));

        setters.put("makeup_intensity_foundation",
                (ValueApplier) (e, v) -> e.setFoundationIntensity((Double) v));
        setters.put("makeup_intensity_highlight",
                (ValueApplier) (e, v) -> e.setHighlightIntensity((Double) v));
        setters.put("makeup_intensity_shadow",
                (ValueApplier) (e, v) -> e.setShadowIntensity((Double) v));

        // Texture setters build a BundleEffect only when the path ends with ".bundle"; otherwise
        // they pass null to the editor for that texture. Stored paths already carry the
        // makeup/item_bundle/ prefix added by the constructor.
        setters.put("tex_lip",
                (ValueApplier) (e, v) -> {
                    String path = (String) v;
                    e.setLipBundle(path.endsWith(".bundle") ? new BundleEffect(path) : null);
                });
        setters.put("tex_brow",
                (ValueApplier) (e, v) -> {
                    String path = (String) v;
                    e.setEyebrowBundle(path.endsWith(".bundle") ? new BundleEffect(path) : null);
                });
        setters.put("tex_eye",
                (ValueApplier) (e, v) -> {
                    String path = (String) v;
                    e.setEyeTexture(path.endsWith(".bundle") ? new BundleEffect(path) : null);
                });
        setters.put("tex_eye2",
                (ValueApplier) (e, v) -> {
                    String path = (String) v;
                    e.setEyeTexture2(path.endsWith(".bundle") ? new BundleEffect(path) : null);
                });
        setters.put("tex_eye3",
                (ValueApplier) (e, v) -> {
                    String path = (String) v;
                    e.setEyeTexture3(path.endsWith(".bundle") ? new BundleEffect(path) : null);
                });
        setters.put("tex_eye4",
                (ValueApplier) (e, v) -> {
                    String path = (String) v;
                    e.setEyeTexture4(path.endsWith(".bundle") ? new BundleEffect(path) : null);
                });
        setters.put("tex_pupil",
                (ValueApplier) (e, v) -> {
                    String path = (String) v;
                    e.setPupilBundle(path.endsWith(".bundle") ? new BundleEffect(path) : null);
                });
        setters.put("tex_eyeLash",
                (ValueApplier) (e, v) -> {
                    String path = (String) v;
                    e.setEyelashBundle(path.endsWith(".bundle") ? new BundleEffect(path) : null);
                });
        setters.put("tex_eyeLiner",
                (ValueApplier) (e, v) -> {
                    String path = (String) v;
                    e.setEyelinerBundle(path.endsWith(".bundle") ? new BundleEffect(path) : null);
                });
        setters.put("tex_blusher",
                (ValueApplier) (e, v) -> {
                    String path = (String) v;
                    e.setBlusherBundle(path.endsWith(".bundle") ? new BundleEffect(path) : null);
                });
        setters.put("tex_blusher2",
                (ValueApplier) (e, v) -> {
                    String path = (String) v;
                    e.setBlusherTexture2(path.endsWith(".bundle") ? new BundleEffect(path) : null);
                });
        setters.put("tex_foundation",
                (ValueApplier) (e, v) -> {
                    String path = (String) v;
                    e.setFoundationBundle(path.endsWith(".bundle") ? new BundleEffect(path) : null);
                });
        setters.put("tex_highlight",
                (ValueApplier) (e, v) -> {
                    String path = (String) v;
                    e.setHighlightBundle(path.endsWith(".bundle") ? new BundleEffect(path) : null);
                });
        setters.put("tex_shadow",
                (ValueApplier) (e, v) -> {
                    String path = (String) v;
                    e.setShadowBundle(path.endsWith(".bundle") ? new BundleEffect(path) : null);
                });

        // Colour setters go through parseColor, so a value that is not a four-item double array
        // becomes all-zero components instead of throwing.
        setters.put("makeup_lip_color",
                (ValueApplier) (e, v) -> e.setLipColor(parseColor(v)));
        setters.put("makeup_lip_color_v2",
                (ValueApplier) (e, v) -> e.setLipColorV2(parseColor(v)));
        setters.put("makeup_lip_color2",
                (ValueApplier) (e, v) -> e.setLipColor2(parseColor(v)));
        setters.put("makeup_eyeLiner_color",
                (ValueApplier) (e, v) -> e.setEyelinerColor(parseColor(v)));
        setters.put("makeup_eyelash_color",
                (ValueApplier) (e, v) -> e.setEyelashColor(parseColor(v)));
        setters.put("makeup_blusher_color",
                (ValueApplier) (e, v) -> e.setBlusherColor(parseColor(v)));
        setters.put("makeup_blusher_color2",
                (ValueApplier) (e, v) -> e.setBlusherColor2(parseColor(v)));

        setters.put("makeup_foundation_color",
                (ValueApplier) (e, v) -> e.setFoundationColor(parseColor(v)));
        setters.put("makeup_highlight_color",
                (ValueApplier) (e, v) -> e.setHighlightColor(parseColor(v)));
        setters.put("makeup_shadow_color",
                (ValueApplier) (e, v) -> e.setShadowColor(parseColor(v)));

        setters.put("makeup_eyeBrow_color",
                (ValueApplier) (e, v) -> e.setEyebrowColor(parseColor(v)));
        setters.put("makeup_pupil_color",
                (ValueApplier) (e, v) -> e.setPupilColor(parseColor(v)));
        setters.put("makeup_eye_color",
                (ValueApplier) (e, v) -> e.setEyeColor(parseColor(v)));
        setters.put("makeup_eye_color2",
                (ValueApplier) (e, v) -> e.setEyeColor2(parseColor(v)));
        setters.put("makeup_eye_color3",
                (ValueApplier) (e, v) -> e.setEyeColor3(parseColor(v)));
        setters.put("makeup_eye_color4",
                (ValueApplier) (e, v) -> e.setEyeColor4(parseColor(v)));

        // Blend types are integer codes forwarded unchanged to the editor.
        setters.put("blend_type_tex_eye",
                (ValueApplier) (e, v) -> e.setEyeBlendType((Integer) v));
        setters.put("blend_type_tex_eye2",
                (ValueApplier) (e, v) -> e.setEyeBlendType2((Integer) v));
        setters.put("blend_type_tex_eye3",
                (ValueApplier) (e, v) -> e.setEyeBlendType3((Integer) v));
        setters.put("blend_type_tex_eye4",
                (ValueApplier) (e, v) -> e.setEyeBlendType4((Integer) v));
        setters.put("blend_type_tex_eyeLash",
                (ValueApplier) (e, v) -> e.setEyelashBlendType((Integer) v));
        setters.put("blend_type_tex_eyeLiner",
                (ValueApplier) (e, v) -> e.setEyeLinerBlendType((Integer) v));
        setters.put("blend_type_tex_blusher",
                (ValueApplier) (e, v) -> e.setBlusherBlendType((Integer) v));
        setters.put("blend_type_tex_blusher2",
                (ValueApplier) (e, v) -> e.setBlusherBlendType2((Integer) v));
        setters.put("blend_type_tex_pupil",
                (ValueApplier) (e, v) -> e.setPupilBlendType((Integer) v));
    }

    /**
     * Builds the value map from the file at configPath; with a null path no loading happens and
     * the map stays empty.
     */
    public MakeupConfig(String configPath) {
        this.values = new HashMap();
        if (configPath != null) {
            // Each part intensity defaults to 0.0, so a part the file does not mention is applied
            // at zero intensity rather than left as the editor had it; a value in the file
            // overwrites the default in the loop below.
            this.values.put("makeup_intensity_lip", Double.valueOf(0.0D));
            this.values.put("makeup_intensity_eyeLiner", Double.valueOf(0.0D));
            this.values.put("makeup_intensity_blusher", Double.valueOf(0.0D));
            this.values.put("makeup_intensity_pupil", Double.valueOf(0.0D));
            this.values.put("makeup_intensity_eyeBrow", Double.valueOf(0.0D));
            this.values.put("makeup_intensity_eye", Double.valueOf(0.0D));
            this.values.put("makeup_intensity_eyelash", Double.valueOf(0.0D));
            this.values.put("makeup_intensity_foundation", Double.valueOf(0.0D));
            this.values.put("makeup_intensity_highlight", Double.valueOf(0.0D));
            this.values.put("makeup_intensity_shadow", Double.valueOf(0.0D));

            // Loads the raw key/value map using the application obtained from AppContext.
            Map map = ConfigLoader.loadMap(AppContext.getInstance().getApplication(), configPath);
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                // Texture keys are filtered: only String values containing ".bundle" are kept,
                // prefixed with the bundle folder, e.g. "lip.bundle" becomes
                // "makeup/item_bundle/lip.bundle". Any other tex_ entry is dropped by the continue
                // and is never applied.
                if (((String) entry.getKey()).startsWith("tex_")) {
                    if ((entry.getValue() instanceof String) && ((String) entry.getValue()).contains(".bundle")) {
                        this.values.put(entry.getKey(), "makeup/item_bundle/" + entry.getValue());
                    }
                    continue;
                }
                // All other entries are copied as loaded, whatever their type; their setters cast
                // them later.
                this.values.put((String) entry.getKey(), entry.getValue());
            }
        }
    }

    // Converts an RGBA array with components in 0..1 to a 0..255 colour
    private static RgbaColor parseColor(Object value) {
        // Only a double[] of exactly four items is used, each component scaled by 255: {1.0, 0.5,
        // 0.0, 1.0} gives (255, 127.5, 0, 255). Anything else, including a longer array, yields
        // all-zero components.
        if ((value instanceof double[])) {
            double[] rgba = (double[]) value;
            if (rgba.length == 4) {
                return new RgbaColor(rgba[0] * 255.0D, rgba[1] * 255.0D, rgba[2] * 255.0D, rgba[3] * 255.0D);
            }
        }
        return new RgbaColor(0.0D, 0.0D, 0.0D, 0.0D);
    }

    /**
     * Replays every stored value into the editor through the setters table. Iteration follows
     * HashMap order, so the order in which setters run is not defined.
     */
    public void applyTo(EffectEditor editor) {

        if (!values.isEmpty()) {
            for (Map.Entry map : (Set<Map.Entry>) values.entrySet()) {
                Object value = map.getValue();
                String key = (String) map.getKey();
                // An array longer than four numbers is treated as several RGBA colours; a
                // four-item array or any other value goes straight to the key's own setter below.
                if (value instanceof double[] && ((double[]) value).length > 4) {
                    // Several RGBA colours in one array: the n-th goes to the key with suffix n (none for the first)
                    int count = ((double[]) value).length / 4;
                    for (int i = 0; i < count; i++) {
                        // Copies the i-th slice of four numbers, e.g. i = 1 takes items 4 to 7.
                        double[] color = Arrays.copyOfRange((double[]) value, i * 4, i * 4 + 4);
                        // Colour 0 uses the key itself, and colour i uses key + (i + 1). A
                        // twelve-item makeup_eye_color array feeds makeup_eye_color,
                        // makeup_eye_color2 and makeup_eye_color3. Any suffixed key without a
                        // setter is skipped.
                        if (i == 0) {
                            if (setters.containsKey(key))
                                ((ValueApplier) setters.get(key)).apply(editor, color);
                        } else if (setters.containsKey(key + (i + 1))) {
                            ((ValueApplier) setters.get(key + (i + 1))).apply(editor, color);
                        }
                    }
                } else if (setters.containsKey(key)) {
                    ((ValueApplier) setters.get(key)).apply(editor, value);
                }
            }
        }
    }

    /**
     * Callback that takes a loaded value as Object, casts it to the type its editor setter needs
     * and applies it; each lambda in setters implements it.
     */
    interface ValueApplier {
        void apply(EffectEditor editor, Object value);
    }
}
