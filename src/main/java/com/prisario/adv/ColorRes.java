package com.prisario.adv;

/**
 * Colours of the gift card in the rate dialog, for its dark and light styles.
 */
public abstract class ColorRes {

    public static final int gift_button_dark = R.color.gift_button_dark;
    public static final int gift_button_light = R.color.gift_button_light;
    public static final int gift_details_dark = R.color.gift_details_dark;
    public static final int gift_details_light = R.color.gift_details_light;
    public static final int gift_name_dark = R.color.gift_name_dark;
    public static final int gift_name_light = R.color.gift_name_light;
}
