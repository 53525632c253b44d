package selector;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The items selected on a gallery screen, and whether the screen is in selection mode.
 */
public class PictureSelector {

    public interface OnSelectChangeListener {
        void onSelectItemChange();

        void onSelectSizeChanged(int size);

        void onSelectStateChanged(boolean selecting);
    }

    private final List<ImageEntity> selected = new ArrayList<>();
    private final List<OnSelectChangeListener> listeners = new ArrayList<>();
    private boolean selecting;

    public void addSelectListener(OnSelectChangeListener listener) {
        listeners.add(listener);
    }

    public boolean isSelecting() {
        return selecting;
    }

    /**
     * Enters or leaves selection mode; leaving it clears the selection.
     */
    public void setSelecting(boolean selecting) {
        if (this.selecting == selecting) {
            return;
        }
        this.selecting = selecting;
        if (!selecting) {
            selected.clear();
        }
        for (OnSelectChangeListener listener : listeners) {
            listener.onSelectStateChanged(selecting);
        }
        notifyChanged();
    }

    public boolean isSelected(ImageEntity entity) {
        return selected.contains(entity);
    }

    public void setImageSelected(ImageEntity entity, boolean select) {
        if (select == selected.contains(entity)) {
            return;
        }
        if (select) {
            selected.add(entity);
        } else {
            selected.remove(entity);
        }
        notifyChanged();
    }

    public void selectAll(List<ImageEntity> images, boolean select) {
        selected.clear();
        if (select) {
            selected.addAll(images);
        }
        notifyChanged();
    }

    public List<ImageEntity> getSelectedItems() {
        return selected;
    }

    /**
     * True when something is selected and every selected item is in the favorites.
     */
    public boolean isAllFavorite() {
        for (ImageEntity entity : selected) {
            if (!entity.isCollected()) {
                return false;
            }
        }
        return !selected.isEmpty();
    }

    private void notifyChanged() {
        for (OnSelectChangeListener listener : listeners) {
            listener.onSelectItemChange();
            listener.onSelectSizeChanged(selected.size());
        }
    }
}
