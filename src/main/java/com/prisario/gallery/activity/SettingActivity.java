package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.lb.library.DensityUtil;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.util.GallerySettings;

import bus.EventBus;
import event.ViewAsChangeEvent;
import photography.sweet.selfie.camera.R;

/**
 * The gallery settings: one switch per stored option of GallerySettings.
 */
public class SettingActivity extends BaseGalleryActivity {
    private static final int[] TITLES = {R.string.setting_auto_play, R.string.setting_keep_screen_on, R.string.setting_show_time,
            R.string.setting_show_address, R.string.setting_exit_after_play, R.string.setting_album_list};
    private static final String[] KEYS = {"auto_play", "keep_screen_on", "show_time", "show_address", "exit_after_play", "album_view_as_list"};
    private static final boolean[] DEFAULTS = {true, false, true, true, false, false};

    public static void openSetting(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_setting;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        LinearLayout list = findViewById(R.id.setting_list);
        int padding = DensityUtil.dp2px(this, 16);
        for (int i = 0; i < KEYS.length; i++) {
            String key = KEYS[i];
            SwitchCompat item = new SwitchCompat(this);
            item.setText(TITLES[i]);
            item.setPadding(padding, padding, padding, padding);
            item.setChecked(GallerySettings.getInstance().getBoolean(key, DEFAULTS[i]));
            item.setOnCheckedChangeListener((button, checked) -> {
                GallerySettings.getInstance().putBoolean(key, checked);
                if ("album_view_as_list".equals(key)) {
                    EventBus.getDefault().post(new ViewAsChangeEvent());
                }
            });
            list.addView(item);
        }
    }
}
