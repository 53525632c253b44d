package app.effect;

import com.prisario.face.entity.BeautyItem;

import java.util.List;

import app.beauty.FilterPresets;
import app.render.EffectView;

/**
 * The beauty values of one page: skin items (mode 0) and face shape items (mode 1). The render
 * kit gets each value times the item's maximum; the camera page stores its values.
 */
public class FuItemConfig extends BaseEffectController {
    private final List skinItems = FilterPresets.buildSkinBeautyItems();
    private final List shapeItems = FilterPresets.buildFaceBeautyItems();

    public FuItemConfig(int activityPage) {
        super(activityPage);
        if (activityPage == 0) {
            for (int mode = 0; mode < 2; mode++) {
                for (BeautyItem item : (List<BeautyItem>) getFilterParams(mode)) {
                    item.setValue(preferences.getFloat("beauty_" + item.getKey(), item.getValue()));
                }
            }
        }
    }

    public List getFilterParams(int mode) {
        return mode == 0 ? skinItems : shapeItems;
    }

    /**
     * Puts the items of a mode back to their default values.
     */
    public void getMakeupParams(int mode) {
        for (BeautyItem item : (List<BeautyItem>) getFilterParams(mode)) {
            setParam(item, item.getDefaultValue());
        }
    }

    /**
     * Takes the effect of a mode away: every item goes to the value that changes nothing.
     */
    public void removeParams(int mode) {
        for (BeautyItem item : (List<BeautyItem>) getFilterParams(mode)) {
            setParam(item, item.getOriginValue());
        }
    }

    public void setParamValue(String key, float value) {
        for (int mode = 0; mode < 2; mode++) {
            for (BeautyItem item : (List<BeautyItem>) getFilterParams(mode)) {
                if (item.getKey().equals(key)) {
                    setParam(item, value);
                    return;
                }
            }
        }
    }

    @Override
    public void setDataInitialized(boolean initialized) {
        super.setDataInitialized(initialized);
        if (initialized) {
            for (int mode = 0; mode < 2; mode++) {
                for (BeautyItem item : (List<BeautyItem>) getFilterParams(mode)) {
                    apply(item);
                }
            }
        }
    }

    private void setParam(BeautyItem item, float value) {
        item.setValue(value);
        if (activityPage == 0) {
            preferences.putFloat("beauty_" + item.getKey(), value);
        }
        if (dataInitialized) {
            apply(item);
        }
    }

    private void apply(BeautyItem item) {
        EffectView effectView = engine.getEffectView();
        if (effectView != null) {
            effectView.setParam(item.getKey(), item.getValue() * item.getMaxValue());
        }
    }
}
