package com.prisario.camera.model.setting;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A settings switch row; its text can be a title over a summary line.
 */
public class SettingSwitch extends SwitchCompat {

    public SettingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String title, String summary) {
        SettingTextStyle.getInstance().setTitleAndSummary(this, title, summary);
    }
}
