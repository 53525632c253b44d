/*
 * Flips the currently selected sticker when its control is triggered, passing the direction given
 * at construction to StickerView.flip; touch down and touch move do nothing.
 */
package app.sticker;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import stickerbase.StickerTouchHandler;

public class StickerFlipOperation implements StickerTouchHandler {
    /**
     * The value is passed unchanged to flip, which gives it its meaning.
     */
    private int flipDirection;

    public StickerFlipOperation(int direction) {
        this.flipDirection = direction;
    }

    @Override
    public void perform(StickerView stickerView, MotionEvent event) {
        stickerView.flip(stickerView.getCurrentSticker(), flipDirection);
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {
    }
}
