/*
 * Holds the stickers in drawing order over content drawn by a ContentDrawer, and turns touches
 * into selection, dragging and handle actions. ACTION_DOWN decides the gesture. A shown handle of
 * the selected sticker sends the whole gesture to its StickerTouchHandler. Otherwise the topmost
 * sticker under the finger is selected, and each move is an offset from the matrix saved at the
 * down. The down point, downMatrix, midPoint and the old distance and rotation are shared state.
 * resetStickerScale must run after a down so that the zoom and stretch methods read the right
 * start. export redraws content and stickers into a bitmap without handles.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import stickerbase.Sticker;
import stickerbase.StickerTouchHandler;

/**
 * The editor canvas: the editor's content (drawn by its ContentDrawer) with stickers over it. A
 * touched sticker is selected and dragged; the selected one shows its handles, each running a
 * StickerTouchHandler. A tap off the stickers goes to the content click listener.
 */
public class StickerView extends View {

    /**
     * This is the gesture kind chosen at ACTION_DOWN and kept until ACTION_UP: nothing, moving the
     * selected sticker, or a handle owning the touch.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    /**
     * List order is drawing order; findSticker searches from the end, so the last drawn (topmost)
     * sticker wins a touch.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<StickerIcon> icons = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The handle radius in px is also the slop under which a lift counts as a content tap; 1.5
     * times it is a handle's touch reach.
     */
    private final float iconRadius;
    private Sticker currentSticker;
    private StickerIcon currentIcon;
    private OnStickerOperationListener operationListener;
    private ContentDrawer contentDrawer;
    private OnContentClickListener contentClickListener;
    /**
     * This flag picks which mode-bound handles show through StickerIcon.isShown: handles with
     * stretchMode 1 when true, those with 0 when false.
     */
    private boolean stretch;
    private int mode;
    private float downX;
    private float downY;
    /**
     * This is the selected sticker's matrix at the gesture start. Each move builds a new matrix
     * from it rather than from the previous move.
     */
    private final Matrix downMatrix = new Matrix();
    private final PointF midPoint = new PointF();
    /**
     * The distance and the angle in degrees from the sticker centre to the down point are the
     * baseline for zooming.
     */
    private float oldDistance;
    private float oldRotation;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        linePaint.setColor(Color.WHITE);
        linePaint.setShadowLayer(density, 0, 0, Color.BLACK);
        // Handle labels are centred on the handle's x.
        iconPaint.setTextAlign(Paint.Align.CENTER);
        iconPaint.setTextSize(12 * density);
    }

    public void setContentDrawer(ContentDrawer contentDrawer) {
        this.contentDrawer = contentDrawer;
        invalidate();
    }

    public void setOnContentClickListener(OnContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    /**
     * This replaces the handles rather than appending; the list is copied, so later changes to the
     * argument list do not alter the handles.
     */
    public void setIcons(List<StickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return operationListener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setCurrentSticker(Sticker sticker) {
        // The sticker is not checked against the list; onDraw outlines it only if the list holds
        // it.
        currentSticker = sticker;
        invalidate();
    }

    /**
     * Adds the sticker centred on the canvas at about half its width (or at the given scale of
     * the canvas width when scale is above 0), rotated by angle, and selects it.
     */
    public void addSticker(Sticker sticker, float scale, float cx, float cy, float angle) {
        // For example, a 1080 px wide view with scale 0 gives a size of 540; a 200x100 sticker
        // then gets factor 540/200 = 2.7 and shows at 540x270.
        float size = (scale > 0 ? scale : 0.5f) * getWidth();
        float factor = size / Math.max(sticker.getWidth(), sticker.getHeight());
        Matrix matrix = new Matrix();
        // The sticker is centred on the origin first, so the scale and rotation turn about its
        // middle; only then is it moved to (cx, cy).
        matrix.postTranslate(-sticker.getWidth() / 2f, -sticker.getHeight() / 2f);
        matrix.postScale(factor, factor);
        matrix.postRotate(angle);
        matrix.postTranslate(cx, cy);
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        setCurrentSticker(sticker);
    }

    public void addSticker(Sticker sticker) {
        // The default is half the view width, centred on the view, with no rotation.
        addSticker(sticker, 0, getWidth() / 2f, getHeight() / 2f, 0);
    }

    /**
     * Adds a copy that already carries its place, over the original, and selects it.
     */
    public void addCopySticker(Sticker sticker) {
        // No matrix is set here; the copy keeps the matrix it already carries.
        stickers.add(sticker);
        setCurrentSticker(sticker);
    }

    public void remove(Sticker sticker) {
        if (sticker == null) {
            return;
        }
        stickers.remove(sticker);
        // Clearing the selection stops handles from being drawn or hit-tested for a removed
        // sticker.
        if (currentSticker == sticker) {
            currentSticker = null;
        }
        invalidate();
    }

    /**
     * Mirrors the sticker: direction 1 horizontally, 2 vertically, 3 both.
     */
    public void flip(Sticker sticker, int direction) {
        if (sticker == null) {
            return;
        }
        // direction is a bitmask: bit 1 toggles horizontal and bit 2 toggles vertical, so 3
        // toggles both; applying the same direction twice restores the sticker.
        if ((direction & 1) != 0) {
            sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
        }
        if ((direction & 2) != 0) {
            sticker.setFlippedVertically(!sticker.isFlippedVertically());
        }
        invalidate();
    }

    /**
     * Turns between zooming (scale and rotate) and stretching (width and height apart) for the
     * corner handle.
     */
    public void switchStickerStretch() {
        // Only which handles show changes; no sticker's matrix is touched.
        stretch = !stretch;
        invalidate();
    }

    /**
     * Takes the selected sticker's place and the touch down as the start of a zoom or stretch.
     */
    public void resetStickerScale() {
        if (currentSticker == null) {
            return;
        }
        downMatrix.set(currentSticker.getMatrix());
        currentSticker.getCenterPoint(midPoint);
        // This uses the last ACTION_DOWN point; e.g. a centre at (100,100) and a down at (160,180)
        // give distance 100 and an angle of about 53.1 degrees.
        oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
        oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
    }

    /**
     * Scales and turns the selected sticker about its centre as the touch moves from the down
     * point.
     */
    public void onZoomStickerIconEvent(MotionEvent event) {
        // A down exactly on the centre leaves oldDistance 0, which would divide by zero, so such
        // moves are ignored.
        if (currentSticker == null || oldDistance == 0) {
            return;
        }
        // The scale is the ratio of the current distance to the start distance; a finger now 150
        // px from the centre after starting at 100 px scales by 1.5.
        float scale = distance(midPoint.x, midPoint.y, event.getX(), event.getY()) / oldDistance;
        Matrix matrix = new Matrix(downMatrix);
        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
        // Both the scale and the rotation pivot on the centre recorded at the reset, so that
        // centre stays in place.
        matrix.postRotate(rotation(midPoint.x, midPoint.y, event.getX(), event.getY()) - oldRotation, midPoint.x, midPoint.y);
        currentSticker.setMatrix(matrix);
        invalidate();
    }

    /**
     * Stretches the selected sticker along its own axes, each by how far the touch moved from its
     * centre on that axis.
     */
    public void onStretchStickerIconEvent(MotionEvent event) {
        Matrix inverse = new Matrix();
        // If the start matrix cannot be inverted, e.g. it scales to zero, the move does nothing.
        if (currentSticker == null || !downMatrix.invert(inverse)) {
            return;
        }
        // The down point and the current point are mapped into the sticker's own unscaled space,
        // so the stretch follows its axes even when it is rotated.
        float[] points = {downX, downY, event.getX(), event.getY()};
        inverse.mapPoints(points);
        float cx = currentSticker.getWidth() / 2f;
        float cy = currentSticker.getHeight() / 2f;
        // Each axis ratio is the current offset from the centre over the start offset, floored at
        // 0.1 so the sticker cannot collapse or mirror. For example, cx 100, a down at x 180 and a
        // finger now at x 220 give 120/80 = 1.5. A down point level with the centre on an axis
        // leaves that axis at 1.
        float sx = points[0] == cx ? 1 : Math.max(0.1f, (points[2] - cx) / (points[0] - cx));
        float sy = points[1] == cy ? 1 : Math.max(0.1f, (points[3] - cy) / (points[1] - cy));
        Matrix matrix = new Matrix(downMatrix);
        // preScale applies in sticker space, before the saved matrix, so the stretch runs along
        // the sticker's own width and height about its centre.
        matrix.preScale(sx, sy, cx, cy);
        currentSticker.setMatrix(matrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept for drag offsets, tap detection and resetStickerScale.
                downX = event.getX();
                downY = event.getY();
                // Handles are tested before stickers, so a handle lying over another sticker wins
                // the touch.
                currentIcon = findIcon(downX, downY);
                if (currentIcon != null) {
                    mode = MODE_ICON;
                    currentIcon.handler.onTouchDown(this, event);
                } else {
                    Sticker touched = findSticker(downX, downY);
                    mode = touched != null ? MODE_DRAG : MODE_NONE;
                    // A down on empty space sets the selection to null.
                    setCurrentSticker(touched);
                    if (touched != null) {
                        downMatrix.set(touched.getMatrix());
                    }
                }
                // Returning true for the down keeps the rest of the gesture's events coming to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ICON) {
                    currentIcon.handler.onTouchMove(this, event);
                } else if (mode == MODE_DRAG && currentSticker != null) {
                    Matrix matrix = new Matrix(downMatrix);
                    // The drag applies the finger's total offset from the down point to the start
                    // matrix.
                    matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    currentSticker.setMatrix(matrix);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_ICON) {
                    currentIcon.handler.perform(this, event);
                } else if (mode == MODE_NONE && contentClickListener != null
                        && distance(downX, downY, event.getX(), event.getY()) < iconRadius) {
                    contentClickListener.onContentClick(event.getX(), event.getY());
                }
                // The gesture state is cleared on every lift, so the next down starts fresh.
                mode = MODE_NONE;
                currentIcon = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private StickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        for (StickerIcon icon : icons) {
            if (icon.isShown(this, currentSticker)) {
                PointF point = icon.position(currentSticker);
                // The touch reach is 1.5 times the drawn radius; the first shown handle within
                // reach, in list order, wins.
                if (distance(point.x, point.y, x, y) <= iconRadius * 1.5f) {
                    return icon;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawAll(canvas);
        // The outline is skipped for a selected sticker that the list does not hold.
        if (currentSticker != null && stickers.contains(currentSticker)) {
            float[] p = new float[8];
            // The bound points are four x,y pairs in StickerIcon's corner order: 0 top-left, 1
            // top-right, 2 bottom-left, 3 bottom-right. The lines run 0-1-3-2-0 around the box.
            currentSticker.getBoundPoints(p);
            canvas.drawLine(p[0], p[1], p[2], p[3], linePaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], linePaint);
            canvas.drawLine(p[6], p[7], p[4], p[5], linePaint);
            canvas.drawLine(p[4], p[5], p[0], p[1], linePaint);
            for (StickerIcon icon : icons) {
                if (icon.isShown(this, currentSticker)) {
                    PointF point = icon.position(currentSticker);
                    iconPaint.setColor(icon.color);
                    canvas.drawCircle(point.x, point.y, iconRadius, iconPaint);
                    iconPaint.setColor(Color.WHITE);
                    // The baseline is lowered by a third of the text size so that the label sits
                    // roughly centred on the circle.
                    canvas.drawText(icon.label, point.x, point.y + iconPaint.getTextSize() / 3, iconPaint);
                }
            }
        }
    }

    private void drawAll(Canvas canvas) {
        if (contentDrawer != null) {
            contentDrawer.drawContent(canvas, getWidth(), getHeight());
        }
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    /**
     * The content and the stickers, without handles, drawn at width x height.
     */
    public Bitmap export(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This scales view coordinates to the bitmap size; e.g. a 540x540 view exported at
        // 1080x1080 scales by 2. Math.max(1, ...) avoids dividing by zero before layout.
        canvas.scale((float) width / Math.max(1, getWidth()), (float) height / Math.max(1, getHeight()));
        drawAll(canvas);
        return bitmap;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // This returns the angle in degrees of the vector from point 1 to point 2, in the range
        // -180 to 180.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * Draws what lies under the stickers, in the view's coordinates.
     */
    public interface ContentDrawer {
        void drawContent(Canvas canvas, int width, int height);
    }

    public interface OnContentClickListener {
        void onContentClick(float x, float y);
    }

    public interface OnStickerOperationListener {
        void onStickerEditClicked(Sticker sticker);

        void onStickerScaleFinished(Sticker sticker);
    }

    /**
     * A handle of the selected sticker: where it sits (a corner 0 top-left, 1 top-right, 2
     * bottom-left, 3 bottom-right, or 4 the middle of the right side, 5 of the top, 6 of the
     * bottom), its look, and whether it shows for text stickers only and in which corner mode
     * (-1 both, 0 zoom, 1 stretch).
     */
    public static class StickerIcon {
        private final int place;
        private final String label;
        private final int color;
        private final boolean textOnly;
        private final int stretchMode;
        private final StickerTouchHandler handler;

        public StickerIcon(int place, String label, int color, boolean textOnly, int stretchMode, StickerTouchHandler handler) {
            this.place = place;
            this.label = label;
            this.color = color;
            this.textOnly = textOnly;
            this.stretchMode = stretchMode;
            this.handler = handler;
        }

        boolean isShown(StickerView view, Sticker sticker) {
            // Text-only handles need a TextSticker. stretchMode -1 shows in both modes, 0 only
            // when not stretching, and 1 only when stretching.
            return (!textOnly || sticker instanceof TextSticker)
                    && (stretchMode < 0 || (stretchMode == 1) == view.stretch);
        }

        PointF position(Sticker sticker) {
            float[] p = new float[8];
            sticker.getBoundPoints(p);
            // Corners 0 to 3 are read directly from their pair in the bound points.
            if (place < 4) {
                return new PointF(p[place * 2], p[place * 2 + 1]);
            }
            // Side handles take the midpoint of two corners: 4 lies between 1 and 3 (right side),
            // 5 between 0 and 1 (top), and any other place between 2 and 3 (bottom).
            int a = place == 4 ? 1 : place == 5 ? 0 : 2;
            int b = place == 4 ? 3 : place == 5 ? 1 : 3;
            return new PointF((p[a * 2] + p[b * 2]) / 2, (p[a * 2 + 1] + p[b * 2 + 1]) / 2);
        }
    }
}
