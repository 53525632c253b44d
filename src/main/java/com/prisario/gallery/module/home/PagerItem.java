package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.gallery.base.BaseActivity;

import executor.BackgroundExecutor;

/**
 * A page of the gallery home. Attaching shows its view and loads its data: loadInBackground runs
 * on a background thread and onLoadEnded gets the result on the main thread while the page is
 * still attached.
 */
public abstract class PagerItem implements Runnable {
    protected final BaseActivity mActivity;
    protected View mContentView;
    private ViewGroup mParent;

    protected PagerItem(BaseActivity activity) {
        this.mActivity = activity;
    }

    public View getContentView() {
        return mContentView;
    }

    public void attachToParent(ViewGroup parent) {
        mParent = parent;
        parent.addView(mContentView);
        load();
    }

    public void detachFromParent() {
        if (mParent != null) {
            mParent.removeView(mContentView);
            mParent = null;
        }
    }

    protected void load() {
        BackgroundExecutor.getExecutor().execute(this);
    }

    protected Object loadInBackground() {
        return null;
    }

    protected void onLoadEnded(Object result) {
    }

    @Override
    public void run() {
        Object result = loadInBackground();
        mActivity.runOnUiThread(() -> {
            if (mParent != null && !mActivity.isDestroy) {
                onLoadEnded(result);
            }
        });
    }
}
