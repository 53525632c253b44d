// Stand-in for the FaceUnity SDK: the face makeup effect. Each part keeps the bundle set on it,
// which callers read back; colours, intensities and switches are kept by name (get), as the SDK keeps
// them, though nothing is drawn.
package app.render;

import effect.BundleEffect;
import effect.RgbaColor;

/**
 * Keeps the nine part bundles and the lip type in plain fields that their getters return as set;
 * each other setter only puts its value into the inherited params under a key spelled as the
 * setter's name without "set", with no check on the value.
 */
public class EffectEditor extends RenderEffect {
    private BundleEffect lipBundle;
    private BundleEffect eyebrowBundle;
    private BundleEffect eyelinerBundle;
    private BundleEffect eyelashBundle;
    private BundleEffect pupilBundle;
    private BundleEffect blusherBundle;
    private BundleEffect foundationBundle;
    private BundleEffect highlightBundle;
    private BundleEffect shadowBundle;
    private int lipType;

    public EffectEditor(BundleEffect bundle) {
        super(bundle);
    }

    public BundleEffect getLipBundle() {
        return lipBundle;
    }

    public void setLipBundle(BundleEffect bundle) {
        lipBundle = bundle;
    }

    public BundleEffect getEyebrowBundle() {
        return eyebrowBundle;
    }

    public void setEyebrowBundle(BundleEffect bundle) {
        eyebrowBundle = bundle;
    }

    public BundleEffect getEyelinerBundle() {
        return eyelinerBundle;
    }

    public void setEyelinerBundle(BundleEffect bundle) {
        eyelinerBundle = bundle;
    }

    public BundleEffect getEyelashBundle() {
        return eyelashBundle;
    }

    public void setEyelashBundle(BundleEffect bundle) {
        eyelashBundle = bundle;
    }

    public BundleEffect getPupilBundle() {
        return pupilBundle;
    }

    public void setPupilBundle(BundleEffect bundle) {
        pupilBundle = bundle;
    }

    public BundleEffect getBlusherBundle() {
        return blusherBundle;
    }

    public void setBlusherBundle(BundleEffect bundle) {
        blusherBundle = bundle;
    }

    public BundleEffect getFoundationBundle() {
        return foundationBundle;
    }

    public void setFoundationBundle(BundleEffect bundle) {
        foundationBundle = bundle;
    }

    public BundleEffect getHighlightBundle() {
        return highlightBundle;
    }

    public void setHighlightBundle(BundleEffect bundle) {
        highlightBundle = bundle;
    }

    public BundleEffect getShadowBundle() {
        return shadowBundle;
    }

    public void setShadowBundle(BundleEffect bundle) {
        shadowBundle = bundle;
    }

    public int getLipType() {
        return lipType;
    }

    public void setLipType(int type) {
        lipType = type;
    }

    public void setBaseIntensity(double value) {
        params.put("BaseIntensity", value);
    }

    public void setFilterIntensity(double value) {
        params.put("FilterIntensity", value);
    }

    public void setHighQuality(boolean enabled) {
        params.put("HighQuality", enabled);
    }

    public void setCombinedBundle(BundleEffect bundle) {
        params.put("CombinedBundle", bundle);
    }

    public void setTwoColor(boolean enabled) {
        params.put("TwoColor", enabled);
    }

    public void setLipHighlightEnabled(boolean enabled) {
        params.put("LipHighlightEnabled", enabled);
    }

    public void setLipHighlightStrength(double value) {
        params.put("LipHighlightStrength", value);
    }

    public void setBrowWarp(boolean enabled) {
        params.put("BrowWarp", enabled);
    }

    public void setBrowWarpType(int value) {
        params.put("BrowWarpType", value);
    }

    public void setMachineLevel(boolean enabled) {
        params.put("MachineLevel", enabled);
    }

    public void setLipIntensity(double value) {
        params.put("LipIntensity", value);
    }

    public void setLipColor(RgbaColor color) {
        params.put("LipColor", color);
    }

    public void setLipColor2(RgbaColor color) {
        params.put("LipColor2", color);
    }

    public void setLipColorV2(RgbaColor color) {
        params.put("LipColorV2", color);
    }

    public void setBiteLipEnabled(boolean enabled) {
        params.put("BiteLipEnabled", enabled);
    }

    public void setBiteLipColor(RgbaColor color) {
        params.put("BiteLipColor", color);
    }

    public void setLipGlossEnabled(boolean enabled) {
        params.put("LipGlossEnabled", enabled);
    }

    public void setLipGlossColor(RgbaColor color) {
        params.put("LipGlossColor", color);
    }

    public void setLipGlossIntensity(double value) {
        params.put("LipGlossIntensity", value);
    }

    public void setEyebrowEnabled(boolean enabled) {
        params.put("EyebrowEnabled", enabled);
    }

    public void setEyebrowIntensity(double value) {
        params.put("EyebrowIntensity", value);
    }

    public void setEyebrowColor(RgbaColor color) {
        params.put("EyebrowColor", color);
    }

    public void setEyebrowSortOrder(int value) {
        params.put("EyebrowSortOrder", value);
    }

    public void setEyeIntensity(double value) {
        params.put("EyeIntensity", value);
    }

    public void setEyeTexture(BundleEffect bundle) {
        params.put("EyeTexture", bundle);
    }

    public void setEyeTexture2(BundleEffect bundle) {
        params.put("EyeTexture2", bundle);
    }

    public void setEyeTexture3(BundleEffect bundle) {
        params.put("EyeTexture3", bundle);
    }

    public void setEyeTexture4(BundleEffect bundle) {
        params.put("EyeTexture4", bundle);
    }

    public void setEyeColor(RgbaColor color) {
        params.put("EyeColor", color);
    }

    public void setEyeColor2(RgbaColor color) {
        params.put("EyeColor2", color);
    }

    public void setEyeColor3(RgbaColor color) {
        params.put("EyeColor3", color);
    }

    public void setEyeColor4(RgbaColor color) {
        params.put("EyeColor4", color);
    }

    public void setEyeBlendType(int value) {
        params.put("EyeBlendType", value);
    }

    public void setEyeBlendType2(int value) {
        params.put("EyeBlendType2", value);
    }

    public void setEyeBlendType3(int value) {
        params.put("EyeBlendType3", value);
    }

    public void setEyeBlendType4(int value) {
        params.put("EyeBlendType4", value);
    }

    public void setEyelinerIntensity(double value) {
        params.put("EyelinerIntensity", value);
    }

    public void setEyelinerColor(RgbaColor color) {
        params.put("EyelinerColor", color);
    }

    public void setEyeLinerBlendType(int value) {
        params.put("EyeLinerBlendType", value);
    }

    public void setEyelashIntensity(double value) {
        params.put("EyelashIntensity", value);
    }

    public void setEyelashColor(RgbaColor color) {
        params.put("EyelashColor", color);
    }

    public void setEyelashColorMode(int value) {
        params.put("EyelashColorMode", value);
    }

    public void setEyelashBlendType(int value) {
        params.put("EyelashBlendType", value);
    }

    public void setPupilIntensity(double value) {
        params.put("PupilIntensity", value);
    }

    public void setPupilColor(RgbaColor color) {
        params.put("PupilColor", color);
    }

    public void setPupilBlendType(int value) {
        params.put("PupilBlendType", value);
    }

    public void setBlusherIntensity(double value) {
        params.put("BlusherIntensity", value);
    }

    public void setBlusherColor(RgbaColor color) {
        params.put("BlusherColor", color);
    }

    public void setBlusherColor2(RgbaColor color) {
        params.put("BlusherColor2", color);
    }

    public void setBlusherTexture2(BundleEffect bundle) {
        params.put("BlusherTexture2", bundle);
    }

    public void setBlusherBlendType(int value) {
        params.put("BlusherBlendType", value);
    }

    public void setBlusherBlendType2(int value) {
        params.put("BlusherBlendType2", value);
    }

    public void setFoundationIntensity(double value) {
        params.put("FoundationIntensity", value);
    }

    public void setFoundationColor(RgbaColor color) {
        params.put("FoundationColor", color);
    }

    public void setHighlightIntensity(double value) {
        params.put("HighlightIntensity", value);
    }

    public void setHighlightColor(RgbaColor color) {
        params.put("HighlightColor", color);
    }

    public void setShadowIntensity(double value) {
        params.put("ShadowIntensity", value);
    }

    public void setShadowColor(RgbaColor color) {
        params.put("ShadowColor", color);
    }
}
