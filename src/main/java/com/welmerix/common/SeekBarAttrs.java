/*
 * Re-exports FilterSeekBar's generated styleable array and each attribute's index into it under
 * shorter names, for reading its layout attributes from a TypedArray.
 */
package com.welmerix.common;

import photography.sweet.selfie.camera.R;

/**
 * The attributes FilterSeekBar reads from its layout: the styleable and the index of each attribute
 * in it.
 */
public abstract class SeekBarAttrs {
    /**
     * The attribute id array passed to obtainStyledAttributes; the index constants below are
     * positions in the resulting TypedArray, so they only hold for an array obtained with this
     * set.
     */
    public static final int[] FILTER_SEEK_BAR = R.styleable.FilterSeekBar;
    public static final int DOUBLE_ORI = R.styleable.FilterSeekBar_fsb_doubleOri;
    public static final int MAX_PROGRESS = R.styleable.FilterSeekBar_fsb_maxProgress;
    public static final int PROGRESS = R.styleable.FilterSeekBar_fsb_progress;
    public static final int PROGRESS_HEIGHT = R.styleable.FilterSeekBar_fsb_progressHeight;
    public static final int PROGRESS_RADIUS = R.styleable.FilterSeekBar_fsb_progressRadius;
    public static final int THUMB_RADIUS = R.styleable.FilterSeekBar_fsb_thumbRadius;
    /**
     * Each index gives only a position; the value is read with the TypedArray getter matching the
     * attribute's declared format, such as getColor here.
     */
    public static final int BACKGROUND_COLOR = R.styleable.FilterSeekBar_fsb_backgroundColor;
    public static final int PROGRESS_COLOR = R.styleable.FilterSeekBar_fsb_progressColor;
    public static final int THUMB_COLOR = R.styleable.FilterSeekBar_fsb_thumbColor;
    public static final int SHOW_CURSOR = R.styleable.FilterSeekBar_fsb_showCursor;
    public static final int SHOW_CURSOR_BG = R.styleable.FilterSeekBar_fsb_showCursorBg;
    public static final int CURSOR_BACKGROUND_COLOR = R.styleable.FilterSeekBar_fsb_cursorBackgroundColor;
    public static final int CURSOR_TEXT_COLOR = R.styleable.FilterSeekBar_fsb_cursorTextColor;
    public static final int CURSOR_MARGIN_BOTTOM = R.styleable.FilterSeekBar_fsb_cursorMarginBottom;
}
