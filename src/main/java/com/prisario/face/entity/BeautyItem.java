package com.prisario.face.entity;

/**
 * One adjustable beauty parameter. Values are kept as a fraction of maxValue; baseValue is the
 * value that leaves the face unchanged (0.5 for the items that move both ways).
 */
public class BeautyItem {
    private int type;
    private String key;
    private int iconRes;
    private int nameRes;
    private float maxValue;
    private float baseValue;
    private float defaultValue;
    private float value;

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public String getKey() {
        return key;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getOriginValue() {
        return baseValue;
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    public float getValue() {
        return value;
    }

    /**
     * The remove entry at the head of a beauty list is the one item without a key.
     */
    public boolean isRemoveItem() {
        return key == null;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    public void setDefaultValue(float defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
