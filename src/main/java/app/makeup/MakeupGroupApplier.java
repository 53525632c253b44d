/*
 * Reverts a group by calling onReverted with the editor on every value of items; each value must
 * be a MakeupItem or the cast throws.
 */
package app.makeup;

import app.render.EffectEditor;
import java.util.Iterator;
import java.util.Map;

public class MakeupGroupApplier implements MakeupConfigurer {
    @Override
    public void configure(EffectEditor editor, Map items) {
        Iterator iterator = items.entrySet().iterator();
        while (iterator.hasNext()) ((MakeupItem) ((Map.Entry) iterator.next()).getValue()).onReverted(editor);
    }
}
