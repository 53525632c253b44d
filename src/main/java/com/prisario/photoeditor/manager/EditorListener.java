package com.prisario.photoeditor.manager;

/**
 * Told each time an editor flow starts.
 */
public interface EditorListener {

    void onEditorStart();
}
