/*
 * Makeup module whose build step always yields no render effect, returning null.
 */
package app.makeup;

import app.render.RenderEffect;

public class EmptyMakeupEffect extends BaseMakeupModule {
    public EmptyMakeupEffect(int id) {
        super(id);
    }

    @Override
    protected RenderEffect buildMakeup() {
        return null;
    }
}
