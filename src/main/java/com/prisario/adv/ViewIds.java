/*
 * Re-exports the rate dialog's view ids and its tag key from R.id under the same names.
 */
package com.prisario.adv;

/**
 * Views of the rate dialog and its gift card; rate_index is the tag key holding a star's index.
 */
public abstract class ViewIds {

    public static final int dialog_content = R.id.dialog_content;
    public static final int gift_button = R.id.gift_button;
    public static final int gift_card = R.id.gift_card;
    public static final int gift_details = R.id.gift_details;
    public static final int gift_icon = R.id.gift_icon;
    public static final int gift_label = R.id.gift_label;
    public static final int gift_name = R.id.gift_name;
    public static final int gift_stub = R.id.gift_stub;
    public static final int rate_button = R.id.rate_button;
    public static final int rate_dot = R.id.rate_dot;
    public static final int rate_emoji = R.id.rate_emoji;
    /**
     * View.setTag(int, Object) accepts only an id resource as its key and throws otherwise, so
     * this key must stay an R.id value.
     */
    public static final int rate_index = R.id.rate_index;
    public static final int rate_message = R.id.rate_message;
    public static final int rate_refuse = R.id.rate_refuse;
    public static final int rate_root = R.id.rate_root;
    public static final int rate_star_group = R.id.rate_star_group;
    public static final int rate_title = R.id.rate_title;
}
