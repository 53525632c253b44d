package com.prisario.adv;

/**
 * Text and button colours of the exit dialogs, by day and by night.
 */
public abstract class AdColors {

    public static final int buttonDay = R.color.exit_button_day;
    public static final int buttonNight = R.color.exit_button_night;
    public static final int primaryTextDay = R.color.exit_primary_text_day;
    public static final int primaryTextNight = R.color.exit_primary_text_night;
    public static final int secondaryTextDay = R.color.exit_secondary_text_day;
    public static final int secondaryTextNight = R.color.exit_secondary_text_night;
}
