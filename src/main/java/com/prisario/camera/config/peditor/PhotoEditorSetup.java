/*
 * Connects the photo editor to the camera app. initEditor builds the editor configuration from
 * this package's provider, UI, path, loading and filter classes, starts the launcher, then watches
 * activity state to reset template state. loadTemplates registers the online template config
 * request under the key camera_home_template, and loadHomeTemplate cancels a request under that
 * same key.
 */
package com.prisario.camera.config.peditor;

import android.content.Context;

import com.prisario.camera.activity.WelcomeActivity;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.lb.library.ActivityTracker;

import editorconfig.EditorConfig;

import bus.EventBus;

import onlineconfig.ConfigCache;

import app.onlineconfig.ConfigListener;
import app.onlineconfig.ConfigManager;
import app.onlineconfig.ConfigRequest;

import template.TemplateHandler;

import templateevent.TemplateResetEvent;

public abstract class PhotoEditorSetup {

    public static void loadHomeTemplate() {
        ConfigManager.getInstance().cancel("camera_home_template");
    }

    public static void initEditor(Context context) {
        EditorLauncher.configured = true;
        EditorConfig launchConfig = new EditorConfig()
                .setEditorListener(new PhotoEditorStartListener())
                .setPhotoProvider(new GalleryPhotoSource())
                .setUIConfig(new PhotoEditorUIConfig())
                .setPathConfig(new EditorConfigPaths("camerasweetar"))
                .setLoadingHandler(new LoadingAnimationHandler())
                .setFilterSource(new LazyFilterProvider(context));
        EditorLauncher.init(context, launchConfig);
        ActivityTracker.getInstance().addStateListener(new ActivityTracker.StateListener() {
            @Override
            public void onStateChanged(ActivityTracker.State state) {
                // Resets template state and posts TemplateResetEvent only when the state changes
                // from 0 to 1, and not while WelcomeActivity is on top. lastState then records the
                // new state for the next comparison.
                if (lastState == 0 && state.getState() == 1
                        && !(ActivityTracker.getInstance().getTopActivity() instanceof WelcomeActivity)) {
                    EditorLauncher.getInstance().getTemplateState().reset();
                    EventBus.getInstance().post(new TemplateResetEvent());
                }
                lastState = state.getState();
            }
        });
    }

    /**
     * Static and starting at 0, so the first state-1 event after initEditor already counts as a
     * change from 0.
     */
    private static int lastState;

    public static void loadTemplates(ConfigListener configListener) {
        // TemplateListParser supplies the asset, online and sdcard sources and the parsing, while
        // TemplateHandler handles version parsing.
        ConfigRequest.Builder configParams = new ConfigRequest.Builder();
        configParams.setKey("camera_home_template")
                .setLoader(new TemplateListParser())
                .setVersionParser(new TemplateHandler())
                .setCache(new ConfigCache(325))
                .setListener(configListener);
        ConfigManager.getInstance().register(configParams.build());
    }
}
