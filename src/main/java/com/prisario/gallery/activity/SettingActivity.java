package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisario.camera.model.ui.preference.PreferenceItemView;
import com.prisario.gallery.base.BaseGalleryActivity;

import bus.EventBus;
import event.ViewAsChangeEvent;
import photography.sweet.selfie.camera.R;

/**
 * The gallery settings: one row (PreferenceItemView) per stored option of GallerySettings, each
 * writing the gallery's own store; the albums page follows its list/grid row at once.
 */
public class SettingActivity extends BaseGalleryActivity implements PreferenceItemView.OnPreferenceChangedListener {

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
        ((PreferenceItemView) findViewById(R.id.setting_album_list)).setOnPreferenceChangedListener(this);
    }

    @Override
    public void onPreferenceChanged(PreferenceItemView view, Object value) {
        EventBus.getDefault().post(new ViewAsChangeEvent());
    }
}
