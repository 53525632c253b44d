/*
 * Draws a download status marker on top of an image: draw() paints the image, shrinks the canvas,
 * then paints a small marker in the bottom corner on the end side (right, or left in RTL) based on
 * state. State 0 shows a filled circle with a down arrow, 1 an empty ring, 2 a pie filled by
 * progress inside the ring, and 3 no marker. The setters store values and invalidate, while
 * onSizeChanged computes the circle bounds and stroke width that the drawing helpers read. The
 * view is clipped to a rounded outline with an 8dp radius.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.lb.library.DensityUtil;
import com.lb.library.LayoutUtil;

import java.util.Arrays;

import photography.sweet.selfie.camera.R;

public class HomeDownloadView extends AppCompatImageView {
	/**
	 * Read by draw(); values outside 0 to 3 still scale the canvas but draw no marker.
	 */
	private int state = 0;
	/**
	 * Fraction of a full turn used in state 2; 0.25 sweeps 90 degrees.
	 */
	private float progress = 0;
	private int arrowColor = Color.WHITE;
	private float strokeWidth;
	private Paint progressPaint;
	private Paint textPaint;
	private int progressColor;
	private RectF circleRect;
	private Path path;

	public HomeDownloadView(Context context) {
		this(context, null);
	}

	public HomeDownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		setTextSize(10);
		progressColor = context.getResources().getColor(R.color.color_theme);
		circleRect = new RectF();
		// Clip to outline makes the image itself take the rounded corners, not just the shadow.
		setClipToOutline(true);
		final int radius = DensityUtil.dpToPx(context, 8.0f);
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
			}
		});
	}

	/**
	 * Draws a vertical bar 40% of the height, centred, with two 45-degree heads half the bar long;
	 * for height 100 the bar runs from y 30 to 70 and the heads reach (cx±20, 50).
	 */
	private void drawDefault(Canvas canvas) {
		progressPaint.setStrokeWidth(strokeWidth);
		float cx = getWidth() / 2.0f;
		float barHei = getHeight() * 0.4f;
		float y1 = (getHeight() - barHei) / 2;
		float y2 = (getHeight() + barHei) / 2;
		canvas.drawLine(cx, y1, cx, y2, progressPaint);
		float arrawHei = barHei / 2;
		canvas.drawLine(cx, y2, cx - arrawHei, y2 - arrawHei, progressPaint);
		canvas.drawLine(cx, y2, cx + arrawHei, y2 - arrawHei, progressPaint);
	}

	private void drawLoading(Canvas canvas, float progress) {
		progressPaint.setColor(progressColor);
		progressPaint.setAlpha(178);
		// Starts at 270 degrees (12 o'clock) and sweeps clockwise; useCenter true joins the arc to
		// the centre, giving a pie slice.
		canvas.drawArc(circleRect, 270, 360 * progress, true, progressPaint);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setAlpha(255);
		// The radius shrinks by half the stroke so the ring stays inside the view's width.
		canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f - strokeWidth / 2, progressPaint);
	}

	@Override
	public void draw(Canvas canvas) {
		if (null != path) {
			canvas.clipPath(path);
		}
		super.draw(canvas);
		if (3 == state) {
			return;
		}
		canvas.save();
		// Scales to 16% about a pivot on the bottom edge 5dp in from the end side.
		if (LayoutUtil.isRtl(getContext())) {
			canvas.scale(0.16f, 0.16f, DensityUtil.dpToPx(getContext(), 5.0f), getHeight());
		} else {
			canvas.scale(0.16f, 0.16f, getWidth() - DensityUtil.dpToPx(getContext(), 5.0f), getHeight());
		}
		// Needed because drawLoading leaves the paint in STROKE style from the previous frame.
		progressPaint.setStyle(Paint.Style.FILL);
		if (state == 0) {
			progressPaint.setColor(progressColor);
			canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f, progressPaint);
			progressPaint.setColor(arrowColor);
			drawDefault(canvas);
		} else if (1 == state) {
			drawLoading(canvas, 0);
		} else if (2 == state) {
			drawLoading(canvas, progress);
		}
		canvas.restore();
	}

	public int getState() {
		return state;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The square side is the smaller padded dimension; at 120x100 with no padding, bound is
		// 100 and the rect spans x 10 to 110.
		int bound = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
		circleRect.set((w - bound) / 2.0f, (h - bound) / 2.0f, (w + bound) / 2.0f, (h + bound) / 2.0f);
		// Scales with width, so 120px wide gives a 10px stroke.
		strokeWidth = w / 12.0f;
		if (null != path) {
			RectF rect = new RectF(0, 0, w, h);
			float[] radius = new float[8];
			Arrays.fill(radius, DensityUtil.dpToPx(getContext(), 8.0f));
			path.addRoundRect(rect, radius, Path.Direction.CW);
		}
	}

	public void setArrowColor(int arrowColor) {
		this.arrowColor = arrowColor;
		invalidate();
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		invalidate();
	}

	public void setState(int state) {
		// Repeated calls with the same state skip a redraw.
		if (this.state != state) {
			this.state = state;
			invalidate();
		}
	}

	public void setTextSize(int size) {
		// The number is taken as sp and converted to pixels for the current display.
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
		invalidate();
	}
}
