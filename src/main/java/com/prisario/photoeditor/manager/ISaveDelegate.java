package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * Replaces the editor's own saving: it gets the editor screen and the edited image.
 */
public interface ISaveDelegate extends Parcelable {

    void save(Activity activity, BitmapProvider provider);
}
