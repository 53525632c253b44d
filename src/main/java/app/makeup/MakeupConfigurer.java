/*
 * Callback that sets up an effect editor from a map of makeup parts.
 */
package app.makeup;

import app.render.EffectEditor;

import java.util.Map;

public interface MakeupConfigurer {
    void configure(EffectEditor effect, Map makeupItems);
}
