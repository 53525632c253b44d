/*
 * Category entry for no makeup: fixed at position 0, with the none title and icon, no sub-items,
 * and apply and revert left entirely to the superclass.
 */
package makeup;

import java.util.List;

import photography.sweet.selfie.camera.R;
import app.render.EffectEditor;

public class NoneMakeup extends MakeupBase {
    public NoneMakeup(int type) {
        super(type, 0, R.string.filter_none, R.drawable.vector_beauty_none);
    }

    @Override
    public String getKey() {
        return "makeup_none";
    }

    @Override
    public void onApplied(EffectEditor editor) {
        super.onApplied(editor);
    }

    @Override
    public void onReverted(EffectEditor editor) {
        super.onReverted(editor);
    }

    @Override
    protected void populateItems(List list) {
    }
}
