/*
 * Stretches a text sticker's width while its handle is dragged. onTouchDown records the pointer
 * position, the sticker's eight bound-point coordinates and its center. Each onTouchMove compares
 * one edge's distance from that center before and after shifting the edge by the pointer delta,
 * and applies the ratio through stretchWidth. The snapshot is refreshed after every move, so each
 * ratio is relative to the previous event. Non-text stickers are ignored, and perform does
 * nothing.
 */
package app.sticker;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import stickerbase.Sticker;
import stickerbase.StickerTouchHandler;

import geometry.MathUtil;

public class StickerResizeOperation implements StickerTouchHandler {

    /**
     * Holds four x,y pairs filled by getBoundPoints.
     */
    private float[] initialPoints = new float[8];
    private PointF initialCenter = new PointF();

    private float lastX;
    private float lastY;

    private float deltaX;
    private float deltaY;

    public StickerResizeOperation() {
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker instanceof TextSticker) {
            lastX = event.getX();
            lastY = event.getY();

            sticker.getBoundPoints(initialPoints);
            sticker.getCenterPoint(initialCenter);
        }
    }

    @Override
    public void perform(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {

        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker instanceof TextSticker) {

            // Scale by how far the edge through points 2/3 and 6/7 moves away from the center
            float initialDistanceY = MathUtil.pointToLineDistance(initialCenter.x, initialCenter.y,
                    initialPoints[2], initialPoints[3], initialPoints[6], initialPoints[7]);

            // The delta is measured from the previous move event, not from touch down.
            deltaX = event.getX() - lastX;
            deltaY = event.getY() - lastY;
            // For example, an edge 50 px from the center that moves to 60 px gives a stretch ratio
            // of 1.2.
            float curDistanceY = MathUtil.pointToLineDistance(initialCenter.x, initialCenter.y,
                    initialPoints[2] + deltaX, initialPoints[3] + deltaY,
                    initialPoints[6] + deltaX, initialPoints[7] + deltaY);

            lastX = event.getX();
            lastY = event.getY();

            sticker.getBoundPoints(initialPoints);
            sticker.getCenterPoint(initialCenter);
            ((TextSticker) sticker).stretchWidth(curDistanceY / initialDistanceY);
            stickerView.invalidate();
        }
    }
}
