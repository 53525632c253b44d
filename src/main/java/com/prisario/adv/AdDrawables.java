package com.prisario.adv;

/**
 * Backgrounds of the exit button, by day and by night.
 */
public abstract class AdDrawables {

    public static final int exitButtonDay = R.drawable.exit_button_day;
    public static final int exitButtonNight = R.drawable.exit_button_night;
}
