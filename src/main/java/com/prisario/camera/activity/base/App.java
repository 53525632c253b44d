package com.prisario.camera.activity.base;

import android.app.Application;
import android.graphics.drawable.PictureDrawable;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;
import com.caverock.androidsvg.SVG;

import com.lb.library.ActivityTracker;
import com.lb.library.CrashHandler;
import com.lb.library.PlayerEngine;
import com.prisario.camera.config.peditor.PhotoEditorSetup;

import java.io.InputStream;

import lifecycle.AppStateListener;
import photo.glide.ImageLoader;
import photo.glide.SvgDecoder;
import photo.glide.SvgDrawableTranscoder;

/**
 * The application: keeps the screen size, starts activity tracking, the crash handler, the media
 * sync listener, image loading (with SVG decoding) and the photo editor setup.
 */
public class App extends Application {

    public static int screenWidth;
    public static int screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        PlayerEngine.getInstance().init(this);
        theme.ThemeManager.getInstance().setThemeProvider(new app.theme.ThemeManager(), true);
        CrashHandler.getInstance().init(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        ImageLoader.initMaxSize(this);
        Glide.get(this).getRegistry()
                .register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
        ActivityTracker.getInstance().addStateListener(new AppStateListener());
        PhotoEditorSetup.initEditor(this);
    }
}
