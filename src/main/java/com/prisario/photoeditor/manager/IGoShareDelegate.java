package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * Replaces the share page shown after saving; onFinishTask closes the editor when run.
 */
public interface IGoShareDelegate extends Parcelable {

    void share(Activity activity, Runnable onFinishTask);
}
