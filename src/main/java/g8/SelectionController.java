package g8;

import com.prisario.gallery.entity.GroupEntity;

/**
 * The selection of albums on a screen, and whether the screen is in selection mode.
 */
public interface SelectionController {

    boolean isSelectMode();

    void setSelectMode(boolean selectMode);

    boolean isSelected(GroupEntity group);

    void setSelected(GroupEntity group, boolean selected);
}
