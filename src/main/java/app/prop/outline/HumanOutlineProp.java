/*
 * Prop holding an outline colour, width and spacing set through its setters. Until a setter runs,
 * the colour is null and both floats are 0.
 */
package app.prop.outline;

import app.bundle.RgbColor;
import app.prop.StickerProp;
import effect.BundleEffect;

/**
 * Draws an outline around the person; width and spacing in px.
 */
public class HumanOutlineProp extends StickerProp {
    private RgbColor outlineColor;
    private float outlineWidth;
    private float outlineSpacing;

    public HumanOutlineProp(BundleEffect bundle) {
        super(bundle);
    }

    public void setOutlineColor(RgbColor outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public void setOutlineSpacing(float outlineSpacing) {
        this.outlineSpacing = outlineSpacing;
    }
}
