package app.filter;

import com.prisario.face.entity.BeautyItem;

/**
 * One colour filter; its value is the filter intensity. The "origin" item is no filter.
 */
public class FilterItem extends BeautyItem {

    public boolean isOrigin() {
        return "origin".equals(getKey());
    }

    /**
     * The origin item has no intensity, so resets leave it alone.
     */
    public boolean isFixed() {
        return isOrigin();
    }
}
