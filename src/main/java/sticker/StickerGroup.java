package sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.prisario.face.entity.StickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the sticker panel. The "My" and "Custom" groups are built in code; the others come
 * from the sticker catalogue.
 */
public class StickerGroup {
    private String name;
    private String key;
    private String viewType;
    private List stickers = new ArrayList();

    public String getName() {
        return name;
    }

    /**
     * The tab text is the group name.
     */
    public CharSequence getTitle(Context context) {
        return name;
    }

    /**
     * Sticker tabs carry no icon.
     */
    public Drawable getIcon(Context context) {
        return null;
    }

    public List getStickers() {
        return stickers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setStickers(List stickers) {
        this.stickers = stickers;
    }

    public void addSticker(StickerItem sticker) {
        stickers.add(sticker);
    }
}
