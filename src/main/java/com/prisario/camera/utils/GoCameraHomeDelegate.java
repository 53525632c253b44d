package com.prisario.camera.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.prisario.camera.activity.MainActivity;
import com.prisario.photoeditor.manager.GoHomeDelegate;

/**
 * Home action of the share page opened from the camera editors: back to the app's home screen,
 * closing the screens of the task.
 */
public class GoCameraHomeDelegate extends GoHomeDelegate {

    public GoCameraHomeDelegate() {
    }

    protected GoCameraHomeDelegate(Parcel in) {
        super(in);
    }

    @Override
    public void goHome(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static final Creator<GoCameraHomeDelegate> CREATOR = new Creator<GoCameraHomeDelegate>() {
        @Override
        public GoCameraHomeDelegate createFromParcel(Parcel source) {
            return new GoCameraHomeDelegate(source);
        }

        @Override
        public GoCameraHomeDelegate[] newArray(int size) {
            return new GoCameraHomeDelegate[size];
        }
    };
}
