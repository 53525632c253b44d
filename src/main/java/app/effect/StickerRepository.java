/*
 * Keeps the sticker list used for segmentation effects. The constructor fills it with eight
 * built-in outline stickers, one per icon in SEGMENT_ICONS, all type 101 and sharing one bundle
 * but each with its own width, spacing and color. getBackgroundSticker adds type-102 stickers at
 * the front on demand, trimStickers drops front entries until only the built-ins remain, and both
 * post a StickerListChangedEvent. getStickers hands out a copy.
 */
package app.effect;

import com.prisario.face.entity.StickerItem;
import com.lb.library.CollectionUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import bus.EventBus;
import app.event.StickerListChangedEvent;

public class StickerRepository {

    /**
     * A LinkedList, since entries are inserted and removed at the front.
     */
    private final List stickers = new LinkedList();

    private static final String[] SEGMENT_ICONS = {"segment/icon_segment_human_outline1.webp", "segment/icon_segment_human_outline2.webp", "segment/icon_segment_human_outline3.webp", "segment/icon_segment_human_outline4.webp", "segment/icon_segment_human_outline5.webp", "segment/icon_segment_human_outline6.webp", "segment/icon_segment_human_outline7.webp", "segment/icon_segment_human_outline8.webp",};

    public StickerRepository() {
        for (int i = 0; i < SEGMENT_ICONS.length; i++) {
            StickerItem segmentSticker = createSegmentSticker("file:///android_asset/" + SEGMENT_ICONS[i]);
            // Index i selects the outline style, so icon order must line up with the cases in
            // styleSegmentSticker.
            styleSegmentSticker(i, segmentSticker);
            stickers.add(segmentSticker);
        }
    }

    private StickerItem createSegmentSticker(String str) {
        StickerItem stickerItem = new StickerItem();
        stickerItem.setType(101);
        stickerItem.setLocalPath("segment/human_outline.bundle");
        stickerItem.setBundle("segment/human_outline.bundle");
        stickerItem.setBuiltIn(true);
        stickerItem.setIconPath(str);
        stickerItem.setId(str);
        stickerItem.setVersion(0);
        stickerItem.setDownloadState(4);
        // Each sticker's update time is the moment it was created.
        stickerItem.setUpdateTime(System.currentTimeMillis());
        return stickerItem;
    }

    private StickerItem createBackgroundSticker(String str) {
        StickerItem stickerItem = new StickerItem();
        stickerItem.setType(102);
        stickerItem.setLocalPath("segment/bg_segment.bundle");
        stickerItem.setBundle("segment/bg_segment.bundle");
        stickerItem.setBuiltIn(true);
        stickerItem.setIconPath(str);
        stickerItem.setId(str);
        stickerItem.setVersion(0);
        stickerItem.setDownloadState(4);
        stickerItem.setUpdateTime(System.currentTimeMillis());
        return stickerItem;
    }

    private void styleSegmentSticker(int index, StickerItem stickerItem) {
        // Indexes 0 to 7 each have a fixed width, spacing and color; any other index gets the
        // default style.
        switch (index) {
            case 0:
                stickerItem.setOutlineWidth(1.0f);
                stickerItem.setOutlineSpacing(1.0f);
                stickerItem.setOutlineColor(-15105);
                return;
            case 1:
                stickerItem.setOutlineWidth(5.0f);
                stickerItem.setOutlineSpacing(2.0f);
                stickerItem.setOutlineColor(-16726785);
                return;
            case 2:
                stickerItem.setOutlineWidth(1.0f);
                stickerItem.setOutlineSpacing(3.0f);
                stickerItem.setOutlineColor(-16727040);
                return;
            case 3:
                stickerItem.setOutlineWidth(5.0f);
                stickerItem.setOutlineSpacing(2.0f);
                stickerItem.setOutlineColor(-16711681);
                return;
            case 4:
                stickerItem.setOutlineWidth(9.0f);
                stickerItem.setOutlineSpacing(2.0f);
                stickerItem.setOutlineColor(-65281);
                return;
            case 5:
                stickerItem.setOutlineWidth(1.0f);
                stickerItem.setOutlineSpacing(0.0f);
                stickerItem.setOutlineColor(-3881983);
                return;
            case 6:
                stickerItem.setOutlineWidth(15.0f);
                stickerItem.setOutlineSpacing(1.0f);
                stickerItem.setOutlineColor(-1);
                return;
            case 7:
                stickerItem.setOutlineWidth(8.0f);
                stickerItem.setOutlineSpacing(20.0f);
                stickerItem.setOutlineColor(-11469034);
                return;
            default:
                stickerItem.setOutlineWidth(2.8f);
                stickerItem.setOutlineSpacing(0.0f);
                stickerItem.setOutlineColor(-15105);
                return;
        }
    }

    public void trimStickers() {
        boolean removed = false;
        // The constructor appends the built-ins and background stickers are only inserted at index
        // 0, so removing from the front until SEGMENT_ICONS.length remain drops exactly the
        // background stickers. Example: 8 built-ins plus 2 backgrounds means two removals and one
        // event.
        while (stickers.size() > SEGMENT_ICONS.length) {
            stickers.remove(0);
            removed = true;
        }
        if (removed) {
            EventBus.getInstance().post(new StickerListChangedEvent());
        }
    }

    public List getStickers(boolean withEmptySlot) {
        List arrayList;
        // The leading null is an empty slot, so callers must expect null at index 0; being a copy,
        // the list does not follow later changes to the repository.
        if (withEmptySlot) {
            arrayList = new ArrayList(stickers.size() + 1);
            arrayList.add(null);
        } else {
            arrayList = new ArrayList(stickers.size());
        }
        arrayList.addAll(stickers);
        return arrayList;
    }

    public StickerItem getBackgroundSticker(String str) {
        // Background stickers are created on demand and kept at the front of the list.
        StickerItem stickerItem = (StickerItem) CollectionUtil.find(stickers, candidate -> str.equals(((StickerItem) candidate).getSourcePath()));
        if (stickerItem == null) {
            stickerItem = createBackgroundSticker(str);
            // New background stickers go to index 0, which is where trimStickers removes them
            // from.
            stickers.add(0, stickerItem);
            EventBus.getInstance().post(new StickerListChangedEvent());
            return stickerItem;
        }
        return stickerItem;
    }
}
