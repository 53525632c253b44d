/*
 * Removes the currently selected sticker from the view when its control is triggered, and ignores
 * touch down and touch move.
 */
package app.sticker;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import stickerbase.StickerTouchHandler;

public class StickerRemoveOperation implements StickerTouchHandler {

    @Override
    public void perform(StickerView stickerView, MotionEvent event) {
        stickerView.remove(stickerView.getCurrentSticker());
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {
    }
}
