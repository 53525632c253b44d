/*
 * Builds ResourceConfig descriptors for the photo editor's resource files, all named under one
 * base path fixed at construction. Local-only resources (collage, colors, local stickers,
 * freestyle, mosaic, cutout background, mirror, draw, fit border) get a single-path config.
 * Downloadable ones (frame, background, template, decorate, font, sticker) get a six-value config:
 * a content file and its version file, each given as a relative path, a server URL and a download
 * URL. The debug flag passes from each downloadable getter into getBaseUrl and getDownloadBaseUrl,
 * which pick the hosts, and basePath is the object's only state.
 */
package com.prisario.camera.config.peditor;

import editorconfig.ResourceConfig;
import editorconfig.ResourceConfigProvider;

import com.prisario.photoeditor.model.download.DownloadUrls;
import com.lb.library.FileNameUtil;

/**
 * 配置路径实现
 */
public class EditorConfigPaths implements ResourceConfigProvider {
    /**
     * Prefix for every returned path. It is joined to file names that start with '/', so a
     * basePath ending in '/' gives a double slash and a null one gives paths such as
     * "null/collage_editor.json".
     */
    private final String basePath;

    public EditorConfigPaths(String basePath) {
        this.basePath = basePath;
    }

    @Override
    public ResourceConfig getCollageConfig() {
        // A local-only config holds just the relative path, with no URL or version file.
        return new ResourceConfig(basePath + "/collage_editor.json");
    }

    @Override
    public ResourceConfig getColorsConfig() {
        return new ResourceConfig(basePath + "/colors_editor.xml");
    }

    @Override
    public ResourceConfig getLocalStickerConfig() {
        return new ResourceConfig(basePath + "/local_sticker_new_editor.json");
    }

    @Override
    public ResourceConfig getFreestyleConfig() {
        return new ResourceConfig(basePath + "/freestyle_editor.json");
    }

    @Override
    public ResourceConfig getMosaicConfig() {
        return new ResourceConfig(basePath + "/mosaic_editor.xml");
    }

    @Override
    public ResourceConfig getFrameConfig(boolean debug) {
        // The relative path is appended to both hosts with no separator added. With debug true and
        // basePath "p", frameUrl is getServerUrl() + "test/" + "p/frame_editor.json".
        String frame = basePath + "/frame_editor.json";
        String frameUrl = getBaseUrl(debug) + frame;
        String frameDownload = getDownloadBaseUrl(debug) + frame;
        String frameVersion = basePath + "/frame_version_editor.json";
        String frameVersionUrl = getBaseUrl(debug) + frameVersion;
        String frameVersionDownload = getDownloadBaseUrl(debug) + frameVersion;

        // The arguments are the content path, content URL and content download URL, then the same
        // three for the version file. The other five downloadable getters use this order too, so a
        // change to this constructor must be made in all six.
        return new ResourceConfig(frame, frameUrl, frameDownload,
                frameVersion, frameVersionUrl, frameVersionDownload);
    }

    @Override
    public ResourceConfig getBackgroundConfig(boolean debug) {
        String bg = basePath + "/bg_editor.json";
        String bgUrl = getBaseUrl(debug) + bg;
        String bgDownload = getDownloadBaseUrl(debug) + bg;
        String bgVersion = basePath + "/bg_version_editor.json";
        String bgVersionUrl = getBaseUrl(debug) + bgVersion;
        String bgVersionDownload = getDownloadBaseUrl(debug) + bgVersion;

        return new ResourceConfig(bg, bgUrl, bgDownload,
                bgVersion, bgVersionUrl, bgVersionDownload);
    }

    @Override
    public ResourceConfig getTemplateConfig(boolean debug) {
        String template = basePath + "/template_new_editor.json";
        String templateUrl = getBaseUrl(debug) + template;
        String templateDownload = getDownloadBaseUrl(debug) + template;
        String templateVersion = basePath + "/template_new_version_editor.json";
        String templateVersionUrl = getBaseUrl(debug) + templateVersion;
        String templateVersionDownload = getDownloadBaseUrl(debug) + templateVersion;

        return new ResourceConfig(template, templateUrl, templateDownload,
                templateVersion, templateVersionUrl, templateVersionDownload);
    }

    @Override
    public ResourceConfig getCutoutBgConfig() {
        return new ResourceConfig(basePath + "/cutout_bg_editor.xml");
    }

    @Override
    public ResourceConfig getMirrorConfig() {
        return new ResourceConfig(basePath + "/mirror_editor.xml");
    }

    @Override
    public ResourceConfig getDecorateConfig(boolean debug) {
        // Decorate resources use the same six-value layout, built from decorate_editor.json and
        // decorate_version_editor.json.
        String sticker = basePath + "/decorate_editor.json";
        String stickerUrl = getBaseUrl(debug) + sticker;
        String stickerDownload = getDownloadBaseUrl(debug) + sticker;
        String stickerVersion = basePath + "/decorate_version_editor.json";
        String stickerVersionUrl = getBaseUrl(debug) + stickerVersion;
        String stickerVersionDownload = getDownloadBaseUrl(debug) + stickerVersion;

        return new ResourceConfig(sticker, stickerUrl, stickerDownload,
                stickerVersion, stickerVersionUrl, stickerVersionDownload);
    }

    @Override
    public ResourceConfig getFontConfig(boolean debug) {
        String font = basePath + "/font_editor.json";
        String fontUrl = getBaseUrl(debug) + font;
        String fontDownload = getDownloadBaseUrl(debug) + font;
        String fontVersion = basePath + "/font_version_editor.json";
        String fontVersionUrl = getBaseUrl(debug) + fontVersion;
        String fontVersionDownload = getDownloadBaseUrl(debug) + fontVersion;

        return new ResourceConfig(font, fontUrl, fontDownload,
                fontVersion, fontVersionUrl, fontVersionDownload);
    }

    @Override
    public ResourceConfig getDrawConfig() {
        return new ResourceConfig(basePath + "/draw_editor.xml");
    }

    @Override
    public ResourceConfig getFitBorderConfig() {
        return new ResourceConfig(basePath + "/fit_border_editor.xml");
    }

    @Override
    public ResourceConfig getStickerConfig(boolean debug) {
        String sticker = basePath + "/sticker_editor.json";
        String stickerUrl = getBaseUrl(debug) + sticker;
        String stickerDownload = getDownloadBaseUrl(debug) + sticker;
        String stickerVersion = basePath + "/sticker_version_editor.json";
        String stickerVersionUrl = getBaseUrl(debug) + stickerVersion;
        String stickerVersionDownload = getDownloadBaseUrl(debug) + stickerVersion;

        return new ResourceConfig(sticker, stickerUrl, stickerDownload,
                stickerVersion, stickerVersionUrl, stickerVersionDownload);
    }

    /**
     * The download host comes from DownloadUrls for both debug values, while getBaseUrl builds its
     * own host. Both methods are protected, so an override changes every six-value getter at once.
     */
    protected String getDownloadBaseUrl(boolean debug) {
        return DownloadUrls.getBaseUrl(debug);
    }

    protected String getBaseUrl(boolean debug) {
        // In debug mode the server host gets a "test/" suffix. The download host is chosen
        // separately by getDownloadBaseUrl.
        if (debug) {
            return FileNameUtil.getServerUrl().concat("test/");
        } else {
            return FileNameUtil.getServerUrl();
        }
    }
}
