package com.prisario.photoeditor.manager;

/**
 * Per-process start of the editor: brings the host's photo source up to date for the picker.
 */
public class EditorSession {

    private final PhotoProvider provider;

    EditorSession(PhotoProvider provider) {
        this.provider = provider;
    }

    public void prepare() {
        if (provider.isAvailable()) {
            provider.refresh();
        }
    }
}
