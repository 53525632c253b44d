/*
 * Opens editing for the selected sticker. On any of the four editor activities checked here,
 * perform calls that activity's showEditLayout. On any other host activity, it passes the current
 * sticker to the view's operation listener through onStickerEditClicked. Touch down and touch move
 * do nothing.
 */
package app.sticker;

import android.view.MotionEvent;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.sticker.StickerView;

import stickerbase.StickerTouchHandler;

public class StickerEditOperation implements StickerTouchHandler {
    private BaseActivity activity;

    public StickerEditOperation(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void perform(StickerView stickerView, MotionEvent event) {
        // The first matching instanceof wins, so the order matters only if one of these activity
        // types extends another.
        if (activity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) activity).showEditLayout();
        } else if (activity instanceof CollageActivity) {
            ((CollageActivity) activity).showEditLayout();
        } else if (activity instanceof FreestyleActivity) {
            ((FreestyleActivity) activity).showEditLayout();
        } else if (activity instanceof TemplateActivity) {
            ((TemplateActivity) activity).showEditLayout();
        } else {
            // Other hosts receive the edit request through the view's listener, along with the
            // current sticker.
            stickerView.getOnStickerOperationListener().onStickerEditClicked(stickerView.getCurrentSticker());
        }
    }

    @Override public void onTouchDown(StickerView stickerView, MotionEvent event) {
    }

    @Override public void onTouchMove(StickerView stickerView, MotionEvent event) {
    }
}
