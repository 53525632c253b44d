/*
 * Ignores touch gestures that start within a set interval after the last accepted one, for example
 * with a 500 ms interval a down at 1300 ms after one at 1000 ms is swallowed.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prisario.camera.model.ui.rotate.RotateImageView;

import app.attrs.AttrIdTable;

public class LimitClickImageView extends RotateImageView {
  private boolean mInterruptEvent;
  private long mLastTouchTime;
  private long mIntervalTime;

  public LimitClickImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (attrs != null) {
      TypedArray typedArray = getResources().obtainAttributes(attrs, AttrIdTable.LimitClickImageView);
      // The interval comes from attribute index 0 and defaults to 0, which never blocks.
      mIntervalTime = typedArray.getInt(0, 0);
      typedArray.recycle();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The decision is made on ACTION_DOWN and held for the rest of that gesture. A blocked down
    // leaves mLastTouchTime unchanged.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      long now = SystemClock.elapsedRealtime();
      // Swallow touches that arrive within the interval of the last accepted one
      mInterruptEvent = (now - mLastTouchTime) < mIntervalTime;
      if (!mInterruptEvent) {
        mLastTouchTime = now;
      }
    }
    // A blocked gesture is consumed here and never reaches the superclass.
    return mInterruptEvent || super.onTouchEvent(event);
  }

  public void setIntervalTime(long time) {
    mIntervalTime = time;
  }
}
