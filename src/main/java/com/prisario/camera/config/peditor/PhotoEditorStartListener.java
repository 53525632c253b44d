/*
 * Initializes ads with the context from ActivityTracker each time the photo editor reports that it
 * has started.
 */
package com.prisario.camera.config.peditor;

import app.camera.AdManager;

import com.prisario.photoeditor.manager.EditorListener;
import com.lb.library.ActivityTracker;

public class PhotoEditorStartListener implements EditorListener {

    @Override
    public void onEditorStart() {
        AdManager.initAds(ActivityTracker.getInstance().getContext());
    }

}
