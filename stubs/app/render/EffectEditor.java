// Stand-in for the FaceUnity SDK: the face makeup effect. Each part keeps the bundle set on it,
// which callers read back; colours, intensities and switches are accepted, as nothing is drawn.
package app.render;

import effect.BundleEffect;
import effect.RgbaColor;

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
    }

    public void setFilterIntensity(double value) {
    }

    public void setHighQuality(boolean enabled) {
    }

    public void setCombinedBundle(BundleEffect bundle) {
    }

    public void setTwoColor(boolean enabled) {
    }

    public void setLipHighlightEnabled(boolean enabled) {
    }

    public void setLipHighlightStrength(double value) {
    }

    public void setBrowWarp(boolean enabled) {
    }

    public void setBrowWarpType(int value) {
    }

    public void setMachineLevel(boolean enabled) {
    }

    public void setLipIntensity(double value) {
    }

    public void setLipColor(RgbaColor color) {
    }

    public void setLipColor2(RgbaColor color) {
    }

    public void setLipColorV2(RgbaColor color) {
    }

    public void setBiteLipEnabled(boolean enabled) {
    }

    public void setBiteLipColor(RgbaColor color) {
    }

    public void setLipGlossEnabled(boolean enabled) {
    }

    public void setLipGlossColor(RgbaColor color) {
    }

    public void setLipGlossIntensity(double value) {
    }

    public void setEyebrowEnabled(boolean enabled) {
    }

    public void setEyebrowIntensity(double value) {
    }

    public void setEyebrowColor(RgbaColor color) {
    }

    public void setEyebrowSortOrder(int value) {
    }

    public void setEyeIntensity(double value) {
    }

    public void setEyeTexture(BundleEffect bundle) {
    }

    public void setEyeTexture2(BundleEffect bundle) {
    }

    public void setEyeTexture3(BundleEffect bundle) {
    }

    public void setEyeTexture4(BundleEffect bundle) {
    }

    public void setEyeColor(RgbaColor color) {
    }

    public void setEyeColor2(RgbaColor color) {
    }

    public void setEyeColor3(RgbaColor color) {
    }

    public void setEyeColor4(RgbaColor color) {
    }

    public void setEyeBlendType(int value) {
    }

    public void setEyeBlendType2(int value) {
    }

    public void setEyeBlendType3(int value) {
    }

    public void setEyeBlendType4(int value) {
    }

    public void setEyelinerIntensity(double value) {
    }

    public void setEyelinerColor(RgbaColor color) {
    }

    public void setEyeLinerBlendType(int value) {
    }

    public void setEyelashIntensity(double value) {
    }

    public void setEyelashColor(RgbaColor color) {
    }

    public void setEyelashColorMode(int value) {
    }

    public void setEyelashBlendType(int value) {
    }

    public void setPupilIntensity(double value) {
    }

    public void setPupilColor(RgbaColor color) {
    }

    public void setPupilBlendType(int value) {
    }

    public void setBlusherIntensity(double value) {
    }

    public void setBlusherColor(RgbaColor color) {
    }

    public void setBlusherColor2(RgbaColor color) {
    }

    public void setBlusherTexture2(BundleEffect bundle) {
    }

    public void setBlusherBlendType(int value) {
    }

    public void setBlusherBlendType2(int value) {
    }

    public void setFoundationIntensity(double value) {
    }

    public void setFoundationColor(RgbaColor color) {
    }

    public void setHighlightIntensity(double value) {
    }

    public void setHighlightColor(RgbaColor color) {
    }

    public void setShadowIntensity(double value) {
    }

    public void setShadowColor(RgbaColor color) {
    }
}
