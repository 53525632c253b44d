/*
 * Holds the objects the host app hands to the photo editor: a listener, a photo provider, the
 * screen choices, the path config, a loading-view handler and the filter source. Each setter
 * stores its argument and returns the same instance, so the host can chain the calls while
 * building it. Each getter returns what was last set, or null if its setter was never called. Only
 * the layout config is fixed at construction.
 */
package editorconfig;

import com.prisario.photoeditor.manager.EditorListener;
import com.prisario.photoeditor.manager.LoadingViewHandler;
import com.prisario.photoeditor.manager.PhotoProvider;

import editorui.PlayerEngine;

/**
 * What the host app plugs into the photo editor.
 */
public class EditorConfig {

    /**
     * Each of these stays null until its setter runs, and nothing here checks for null, so code
     * that reads them through the getters must cope with an unset value.
     */
    private EditorListener editorListener;
    private PhotoProvider photoProvider;
    private PlayerEngine uiConfig;
    private ResourceConfigProvider pathConfig;
    private LoadingViewHandler loadingHandler;
    private FilterSource filterSource;
    /**
     * Built once with the bundled asset path and never replaced, since it has no setter.
     */
    private final LayoutConfig layoutConfig = new LayoutConfig("layout/collage_layouts.xml");

    public EditorConfig setEditorListener(EditorListener editorListener) {
        this.editorListener = editorListener;
        return this;
    }

    public EditorConfig setPhotoProvider(PhotoProvider photoProvider) {
        this.photoProvider = photoProvider;
        return this;
    }

    public EditorConfig setUIConfig(PlayerEngine uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public EditorConfig setPathConfig(ResourceConfigProvider pathConfig) {
        this.pathConfig = pathConfig;
        return this;
    }

    public EditorConfig setLoadingHandler(LoadingViewHandler loadingHandler) {
        this.loadingHandler = loadingHandler;
        return this;
    }

    public EditorConfig setFilterSource(FilterSource filterSource) {
        this.filterSource = filterSource;
        return this;
    }

    public EditorListener getEditorListener() {
        return editorListener;
    }

    public PhotoProvider getPhotoProvider() {
        return photoProvider;
    }

    public PlayerEngine getUIConfig() {
        return uiConfig;
    }

    public ResourceConfigProvider getPathConfig() {
        return pathConfig;
    }

    public LoadingViewHandler getLoadingHandler() {
        return loadingHandler;
    }

    public FilterSource getFilterSource() {
        return filterSource;
    }

    /**
     * The grid collage's layouts; the host sets none, so the editor's own asset is used.
     */
    public LayoutConfig getLayoutConfig() {
        return layoutConfig;
    }
}
