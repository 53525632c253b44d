/*
 * Shows the video player's first gesture guide as a fragment; a tap anywhere on its view asks the
 * hosting player activity to close the guide.
 */
package com.prisario.gallery.module.video.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.base.BaseFragment;

import photography.sweet.selfie.camera.R;

/**
 * The player's first-run guide: how the gestures work. A tap closes it.
 */
public class FragmentVideoPlayGuide1 extends BaseFragment {

    public static FragmentVideoPlayGuide1 create() {
        return new FragmentVideoPlayGuide1();
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_video_play_guide1;
    }

    @Override
    protected void onBindView(View view, LayoutInflater layoutInflater, Bundle bundle) {
        // Because of the cast, this fragment must be hosted by VideoPlayActivity; any other host
        // throws a ClassCastException on tap.
        view.setOnClickListener(v -> ((VideoPlayActivity) mActivity).closePlayGuide());
    }
}
