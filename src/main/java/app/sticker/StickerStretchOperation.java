/*
 * Handles the stretch control. Touch down resets the view's sticker scale, each move is forwarded
 * to onStretchStickerIconEvent, and perform tells the view's listener, if one is set, that scaling
 * finished for the current sticker.
 */
package app.sticker;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import stickerbase.StickerTouchHandler;

public class StickerStretchOperation implements StickerTouchHandler {

    @Override
    public void perform(StickerView stickerView, MotionEvent event) {
        // The listener is optional; without one, no notification is sent.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerScaleFinished(stickerView.getCurrentSticker());
        }
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {
        stickerView.resetStickerScale();
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {
        stickerView.onStretchStickerIconEvent(event);
    }
}
