package app.event;

import app.makeup.MakeupItem;
import app.makeup.MakeupSubItem;

/**
 * Posted when a makeup category gets another sub item.
 */
public class SecondItemChangedEvent {

    private final MakeupSubItem item;

    public SecondItemChangedEvent(MakeupItem makeupItem, MakeupSubItem item) {
        this.item = item;
    }

    /**
     * The sub item now selected.
     */
    public MakeupSubItem getItem() {
        return item;
    }
}
