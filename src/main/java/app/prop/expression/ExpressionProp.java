package app.prop.expression;

import app.prop.StickerProp;
import effect.BundleEffect;

/**
 * Prop driven by facial expressions.
 */
public class ExpressionProp extends StickerProp {

    public ExpressionProp(BundleEffect bundle) {
        super(bundle);
    }
}
