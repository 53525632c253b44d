/*
 * Holds the data of one makeup choice: path, name, key, title, id, type, sticker, owning group,
 * size and two levels. Apart from getters and setters it defines equality on id and key, so items
 * can be compared and used in hash collections, and it flags the reserved custom and none keys.
 */
package app.makeup;

import com.prisario.face.entity.StickerItem;
import com.lb.library.FloatUtil;

public class MakeupItem2 {
    /**
     * Starts at 0.7, like strength, until a setter changes it.
     */
    private float intensity = 0.7f;
    private String path;
    private String name;
    private float size;
    private String key;
    private String title;
    private int id;
    private StickerItem sticker;
    private int type;
    private MakeupConfigurer group;
    private float strength = 0.7f;

    public String getTitle() {
        return this.title;
    }

    public float getIntensity() {
        return this.intensity;
    }

    public String getPath() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }

    public float getSize() {
        return this.size;
    }

    /**
     * Two items are equal when their class, id and key match; path, name, levels and the other
     * fields are ignored.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other == null) || (getClass() != other.getClass())) {
            return false;
        }
        MakeupItem2 makeupItem = (MakeupItem2) other;
        if (this.id != makeupItem.id) {
            return false;
        }
        if (this.key != null ? !this.key.equals(makeupItem.key) : makeupItem.key != null) {
            return false;
        }
        return true;
    }

    public String getKey() {
        return this.key;
    }

    public MakeupConfigurer getGroup() {
        return this.group;
    }

    public float getStrength() {
        return this.strength;
    }

    /**
     * Combines the same fields as equals, 31 * id plus the key's hash, or plus 0 when the key is
     * null. For example, id 2 with a null key gives 62, so equal items always get equal hash
     * codes.
     */
    public int hashCode() {
        int j = this.id;
        int i = 31 * j;
        if (this.key != null) {
            j = this.key.hashCode();
        } else {
            j = 0;
        }
        return i + j;
    }

    public StickerItem getSticker() {
        return this.sticker;
    }

    public int getType() {
        return this.type;
    }

    public int getId() {
        return this.id;
    }


    public boolean hasPath() {
        return this.path != null;
    }

    /**
     * The reserved key "makeup_custom" marks the custom entry; calling equals on the literal makes
     * a null key return false instead of throwing.
     */
    public boolean isCustom() {
        return "makeup_custom".equals(this.key);
    }

    public boolean isNone() {
        return "makeup_none".equals(this.key);
    }

    /**
     * True when size and strength match as judged by FloatUtil.isEqual.
     */
    public boolean isSameAmount() {
        return FloatUtil.isEqual(this.size, this.strength);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setGroup(MakeupConfigurer group) {
        this.group = group;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setSticker(StickerItem sticker) {
        this.sticker = sticker;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }
}
