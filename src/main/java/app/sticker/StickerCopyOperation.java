/*
 * Duplicates the currently selected sticker when its control is triggered. For a drawable or text
 * sticker, perform copies the content, the matrix and both flip flags into a new sticker and
 * passes it to addCopySticker. Once the view holds 25 stickers, a max-count toast is shown
 * instead. Touch down and touch move do nothing.
 */
package app.sticker;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import stickerbase.Sticker;
import stickerbase.StickerTouchHandler;

import com.lb.library.ToastUtil;

public class StickerCopyOperation implements StickerTouchHandler {
    private BaseActivity activity;

    public StickerCopyOperation(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void perform(StickerView stickerView, MotionEvent event) {
        // Copying is refused once the view already holds 25 or more stickers.
        if (stickerView.getStickerCount() >= 25) {
            ToastUtil.showMaxCountToast(activity);
            return;
        }
        Sticker sticker = stickerView.getCurrentSticker();
        // Any other sticker type, or no selection at all (null fails both instanceof tests),
        // produces no copy.
        if (sticker instanceof DrawableSticker) {
            DrawableSticker newSticker = new DrawableSticker((Drawable) sticker.getDrawable(),
                    ((DrawableSticker) sticker).getSource());
            // Copying the matrix gives the copy the same transform as the original.
            newSticker.setMatrix(sticker.getMatrix());
            newSticker.setFlippedHorizontally(sticker.isFlippedHorizontally());
            newSticker.setFlippedVertically(sticker.isFlippedVertically());
            stickerView.addCopySticker(newSticker);
        } else if (sticker instanceof TextSticker) {
            // The text content comes over through the original's attributes, not through the
            // constructor.
            TextSticker newSticker = new TextSticker(activity, 0);
            newSticker.setAttributes(((TextSticker) sticker).getAttributes());
            newSticker.setMatrix(sticker.getMatrix());
            newSticker.setFlippedHorizontally(sticker.isFlippedHorizontally());
            newSticker.setFlippedVertically(sticker.isFlippedVertically());
            stickerView.addCopySticker(newSticker);
        }
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {
    }
}
