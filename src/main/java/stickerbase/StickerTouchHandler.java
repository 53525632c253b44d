package stickerbase;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

/**
 * What a handle of the selected sticker does: told the touch down and each move on the handle,
 * and perform when the touch ends on it.
 */
public interface StickerTouchHandler {

    void onTouchDown(StickerView stickerView, MotionEvent event);

    void onTouchMove(StickerView stickerView, MotionEvent event);

    void perform(StickerView stickerView, MotionEvent event);
}
