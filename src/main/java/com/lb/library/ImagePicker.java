package com.lb.library;

public final class ImagePicker {

    /** Told the picked image (a Uri). */
    public interface Callback {
        void onResult(Object data);
    }
}
