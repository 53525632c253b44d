/*
 * Holds the sticker list built for one screen-ratio filter; the type is stored but only the list
 * is exposed.
 */
package sticker;

import java.util.List;

public class StickerGroupList {
    private final int type;
    private final List stickers;

    public StickerGroupList(int type, List stickers) {
        this.type = type;
        this.stickers = stickers;
    }

    public List getStickers() {
        return stickers;
    }
}
