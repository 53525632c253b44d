/*
 * Holds the layout resource id that the update dialog inflates.
 */
package com.prisario.update;

public abstract class UpdateLayoutIds {

    public static final int DIALOG = R.layout.app_update_dialog_ui;
}
