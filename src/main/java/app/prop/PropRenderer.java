package app.prop;

import java.util.ArrayList;
import java.util.List;

/**
 * The props the render kit draws, in the order they were added.
 */
public class PropRenderer {
    private final List<StickerProp> props = new ArrayList<>();

    /**
     * Either prop may be null, to only add or only remove.
     */
    public synchronized void replaceProp(StickerProp oldProp, StickerProp newProp) {
        if (oldProp != null) {
            props.remove(oldProp);
        }
        if (newProp != null) {
            props.add(newProp);
        }
    }

    public synchronized List<StickerProp> getProps() {
        return new ArrayList<>(props);
    }
}
