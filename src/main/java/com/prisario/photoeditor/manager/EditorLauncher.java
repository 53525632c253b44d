package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.prisario.camera.config.peditor.PhotoEditorSelectCallback;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.PhotoListParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.params.StitchParams;

import app.editor.config.EditorDataSource;
import editorapi.DataSource;
import editorconfig.EditorConfig;
import editorconfig.ResourceConfigProvider;

/**
 * Entry point of the photo editor: holds the host app's config and opens the editor screens, each
 * kind of params its own editor; the request code is the caller's.
 */
public class EditorLauncher {

    /**
     * Set by the host once it has configured the editor.
     */
    public static boolean configured;

    /**
     * Whether a template download shows its progress dialog.
     */
    public static boolean showDownloadDialog = true;

    /**
     * Whether the native ads of the download dialogs load and show by themselves.
     */
    public static boolean adAutoControl = true;

    private static EditorLauncher instance;

    private final EditorConfig config;
    private final EditorSession session;
    private final TemplateState templateState = new TemplateState();
    private DataSource dataSource;

    private EditorLauncher(EditorConfig config) {
        this.config = config;
        session = new EditorSession(config.getPhotoProvider());
    }

    /**
     * Also starts loading the editor's materials of the configs the path config names.
     */
    public static void init(Context context, EditorConfig config) {
        instance = new EditorLauncher(config);
        instance.dataSource = new EditorDataSource(context);
    }

    public static EditorLauncher getInstance() {
        return instance;
    }

    public EditorConfig getConfig() {
        return config;
    }

    public ResourceConfigProvider getPathConfig() {
        return config.getPathConfig();
    }

    /**
     * The editor's materials by type: the stickers, backgrounds, frames and templates of its
     * configs.
     */
    public DataSource getDataSource() {
        return dataSource;
    }

    public EditorSession getSession() {
        return session;
    }

    public TemplateState getTemplateState() {
        return templateState;
    }

    /**
     * Opens the picker; the callback opens the editor the params' type asks for.
     */
    public static void openEditor(Activity activity, int requestCode, IPhotoSelectCallback callback, PhotoSelectParams params) {
        instance.config.getEditorListener().onEditorStart();
        PhotoSelectActivity.openActivity(activity, requestCode, callback, params);
    }

    /**
     * Opens the picker on the album the params name; the picked photos open the grid collage.
     */
    public static void openGroupEditor(Activity activity, int requestCode, PhotoSelectParams params) {
        openEditor(activity, requestCode, new PhotoEditorSelectCallback(), params.setType(1));
    }

    public static void openEditor(Activity activity, int requestCode, EditorParams params) {
        launch(activity, requestCode, params);
    }

    public static void openCollage(Activity activity, int requestCode, PhotoListParams params) {
        launch(activity, requestCode, params);
    }

    public static void openFreestyle(Activity activity, int requestCode, PhotoListParams params) {
        launch(activity, requestCode, params);
    }

    public static void openStitch(Activity activity, int requestCode, PhotoListParams params) {
        launch(activity, requestCode, params);
    }

    public static void openMultiFit(Activity activity, int requestCode, PhotoListParams params) {
        launch(activity, requestCode, params);
    }

    /**
     * Opens the editor for EditorParams, PhotoListParams or PosterParams.
     */
    public static void launch(Activity activity, int requestCode, Parcelable params) {
        instance.config.getEditorListener().onEditorStart();
        if (params instanceof PosterParams) {
            instance.templateState.template = ((PosterParams) params).getTemplate();
        }
        Class<?> editor = params instanceof EditorParams ? PhotoEditorActivity.class
                : params instanceof CollageParams ? CollageActivity.class
                : params instanceof FreestyleParams ? FreestyleActivity.class
                : params instanceof StitchParams ? StitchActivity.class
                : params instanceof PosterParams ? TemplateActivity.class : MultiFitActivity.class;
        activity.startActivityForResult(new Intent(activity, editor)
                .putExtra(BaseEditorActivity.KEY_PARAMS, params), requestCode);
    }

    /**
     * The template last opened in the poster editor, forgotten when the app comes back to the
     * foreground.
     */
    public static class TemplateState {
        private TemplateBean.Template template;

        public TemplateBean.Template getTemplate() {
            return template;
        }

        public void reset() {
            template = null;
        }
    }
}
