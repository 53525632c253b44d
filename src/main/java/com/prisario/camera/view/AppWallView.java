/*
 * A clickable container that opens the app wall through AppWallManager and shows the new-app count
 * in a child badge. It listens for data changes only while attached to a window. It refreshes the
 * badge right away on attach. Each time the window turns visible, it replays a scale animation, at
 * most once every 500 ms.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import appwall.AppWallDataSource;

import com.prisario.appwall.AppWallManager;

import photography.sweet.selfie.camera.R;

public class AppWallView extends RelativeLayout implements View.OnClickListener, AppWallDataSource.DataChangeListener {

	/**
	 * The last window visibility seen. It starts as GONE, so the first VISIBLE starts the
	 * animation.
	 */
	private int mVisiblityState = View.GONE;

	private AppWallSettingCountView mAppNum;
	private final Animation mAnimation;
	private long mAnimationStartTime;

	public AppWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.appwall_ainm_scale);
		setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		// Refreshing before registering makes the badge current even if no change event arrives.
		this.onDataChanged();
		AppWallManager.getInstance().addDataChangeListener(this);
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		AppWallManager.getInstance().showAppWall(getContext());
	}

	@Override
	public void onDataChanged() {
		// mAppNum stays null until onFinishInflate finds the child. INVISIBLE rather than GONE
		// keeps the badge's layout space.
		if (mAppNum != null) {
			int num = AppWallManager.getInstance().getNewAppCount();
			if (num > 0) {
				mAppNum.setText("" + num);
				mAppNum.setVisibility(View.VISIBLE);
			} else {
				mAppNum.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		AppWallManager.getInstance().removeDataChangeListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mAppNum = findViewById(R.id.main_gift_count);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (mVisiblityState != visibility) {
			mVisiblityState = visibility;
			if (visibility == View.VISIBLE) {
				// The animation restarts only when it is not running and more than 500 ms of
				// elapsedRealtime have passed, so quick visibility flips do not restart it.
				if (!mAnimation.hasStarted() || mAnimation.hasEnded()) {
					long ts = SystemClock.elapsedRealtime();
					if (ts - mAnimationStartTime > 500) {
						mAnimationStartTime = ts;
						startAnimation(mAnimation);
					}
				}
			}
		}
	}
}
