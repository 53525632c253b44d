package selection;

import com.prisario.gallery.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import g8.SelectionController;

/**
 * The albums selected on a screen; its listeners hear when selection mode starts or ends and
 * when the number selected changes.
 */
public class SelectManager implements SelectionController {

    public interface SelectListener {
        void onSelectSizeChanged(int selectSize);

        void onSelectStateChanged(boolean selectMode);
    }

    private final List<GroupEntity> selected = new ArrayList<>();
    private final List<SelectListener> listeners = new ArrayList<>();
    private boolean selectMode;

    public void addListener(SelectListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Enters or leaves selection mode; leaving it clears the selection.
     */
    @Override
    public void setSelectMode(boolean selectMode) {
        if (this.selectMode == selectMode) {
            return;
        }
        this.selectMode = selectMode;
        selected.clear();
        for (SelectListener listener : listeners) {
            listener.onSelectStateChanged(selectMode);
        }
    }

    @Override
    public boolean isSelected(GroupEntity group) {
        return selected.contains(group);
    }

    @Override
    public void setSelected(GroupEntity group, boolean select) {
        if (select == selected.contains(group)) {
            return;
        }
        if (select) {
            selected.add(group);
        } else {
            selected.remove(group);
        }
        notifySize();
    }

    public void selectAll(List<GroupEntity> groups, boolean select) {
        selected.clear();
        if (select) {
            selected.addAll(groups);
        }
        notifySize();
    }

    public List<GroupEntity> getSelectedList() {
        return selected;
    }

    private void notifySize() {
        for (SelectListener listener : listeners) {
            listener.onSelectSizeChanged(selected.size());
        }
    }
}
