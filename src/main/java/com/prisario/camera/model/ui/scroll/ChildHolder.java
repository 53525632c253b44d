/*
 * Pairs a view with a start and end offset set by its caller; the width is derived from them.
 */
package com.prisario.camera.model.ui.scroll;

import android.view.View;

/**
 * A child of AutoCenterLayout with its horizontal span in the strip.
 */
class ChildHolder {
    private final View view;
    private int start;
    private int end;

    ChildHolder(View view) {
        this.view = view;
    }

    View getView() {
        return view;
    }

    int getStart() {
        return start;
    }

    void setStart(int start) {
        this.start = start;
    }

    int getEnd() {
        return end;
    }

    void setEnd(int end) {
        this.end = end;
    }

    int getWidth() {
        // Derived, not stored: start 40 and end 160 give 120; both start at 0, so the width is 0
        // until they are set.
        return end - start;
    }
}
