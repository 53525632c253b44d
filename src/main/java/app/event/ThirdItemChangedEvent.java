package app.event;

import app.makeup.MakeupItem;
import app.makeup.MakeupOption;
import app.makeup.MakeupSubItem;

/**
 * Posted when a makeup sub item gets another option.
 */
public class ThirdItemChangedEvent {

    public ThirdItemChangedEvent(MakeupItem makeupItem, MakeupSubItem subItem, MakeupOption option) {
    }
}
