/*
 * Re-exports the exit dialogs' view ids from R.id under shorter names. Each constant holds the
 * same value as the id it copies, so either gives the same result in findViewById.
 */
package com.prisario.adv;

/**
 * Views of the exit dialogs: the sheet, its buttons, and the ad and gift cards put into it.
 */
public abstract class AdIds {

    /**
     * Values are fixed when this class loads, taken from whatever the resource build assigned.
     */
    public static final int actionButton = R.id.exit_action_button;
    public static final int adCard = R.id.exit_ad_card;
    public static final int adFlag = R.id.exit_ad_flag;
    public static final int appCard = R.id.exit_app_card;
    public static final int backgroundLayer = R.id.exit_background_layer;
    public static final int cancelButton = R.id.exit_cancel_button;
    public static final int cardActionButton = R.id.exit_card_action_button;
    public static final int cardHintText = R.id.exit_card_hint_text;
    public static final int cardTitleText = R.id.exit_card_title_text;
    public static final int confirmButton = R.id.exit_confirm_button;
    public static final int contentContainer = R.id.exit_content_container;
    public static final int contentPanel = R.id.exit_content_panel;
    public static final int descriptionText = R.id.exit_description_text;
    public static final int exitButton = R.id.exit_button;
    public static final int hintText = R.id.exit_hint_text;
    public static final int lightCard = R.id.exit_light_card;
    public static final int messageText = R.id.exit_message_text;
    public static final int nameText = R.id.exit_name_text;
    public static final int placeholderView = R.id.exit_placeholder_view;
    public static final int subtitleText = R.id.exit_subtitle_text;
    public static final int titleText = R.id.exit_title_text;
}
