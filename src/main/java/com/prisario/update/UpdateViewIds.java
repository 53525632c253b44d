/*
 * Holds the view resource ids that the update dialog looks up for its title, message and two
 * buttons.
 */
package com.prisario.update;

public abstract class UpdateViewIds {

    public static final int BUTTON_CANCEL = R.id.app_update_dialog_btn_cancel;
    public static final int BUTTON_CONFIRM = R.id.app_update_dialog_btn_confirm;
    public static final int CONTENT = R.id.app_update_dialog_content;
    public static final int TITLE = R.id.app_update_dialog_title;
}
