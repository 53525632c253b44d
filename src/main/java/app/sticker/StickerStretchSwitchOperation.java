/*
 * Toggles the view's sticker stretch mode through switchStickerStretch when its control is
 * triggered; touch down and touch move do nothing.
 */
package app.sticker;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import stickerbase.StickerTouchHandler;

public class StickerStretchSwitchOperation implements StickerTouchHandler {

    @Override
    public void perform(StickerView stickerView, MotionEvent event) {
        stickerView.switchStickerStretch();
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {
    }
}
