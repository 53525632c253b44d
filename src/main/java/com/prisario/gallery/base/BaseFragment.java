/*
 * Base fragment that builds its root view through createRootView and onBindView and stays
 * registered on the event bus for as long as that view exists. load hands the fragment to
 * BackgroundExecutor. run calls loadInBackground there, then passes the result to onLoadEnded on
 * the UI thread unless the view was destroyed meanwhile.
 */
package com.prisario.gallery.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import bus.EventBus;

import executor.BackgroundExecutor;

public abstract class BaseFragment extends Fragment implements Runnable {
    /**
     * Set in onAttach, with fallbacks in onCreate and onCreateView; the cast requires the host to
     * be a BaseActivity.
     */
    protected BaseActivity mActivity;
    /**
     * True from onDestroyView until the next onCreateView.
     */
    private boolean mDestroyed;
    private View mRootView;

    protected View createRootView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(getViewLayoutId(), null);
    }

    protected FragmentManager getActivityFragmentManager() {
        return this.mActivity.getSupportFragmentManager();
    }

    public View getRootView() {
        return this.mRootView;
    }

    protected abstract int getViewLayoutId();

    public boolean isDestroyed() {
        return this.mDestroyed;
    }

    protected Object loadInBackground() {
        return null;
    }

    protected abstract void onBindView(View view, LayoutInflater layoutInflater, Bundle bundle);

    protected void onLoadEnded(Object obj) {
    }

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = (BaseActivity) activity;
        super.onAttach(activity);
    }

    public void onBackPressed() {
        this.mActivity.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.mActivity == null) {
            this.mActivity = (BaseActivity) getActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.mActivity == null) {
            this.mActivity = (BaseActivity) getActivity();
        }
        this.mRootView = createRootView(layoutInflater);
        this.mDestroyed = false;
        onBindView(this.mRootView, layoutInflater, bundle);
        EventBus.getInstance().register(this);
        return this.mRootView;
    }

    @Override
    public void onDestroyView() {
        this.mDestroyed = true;
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected void load() {
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    public void run() {
        // Runs on the executor's thread and posts the result through the activity, so mActivity
        // must still be set.
        Object loadInBackground = loadInBackground();
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips delivery when the view was destroyed after the load started, so
                // onLoadEnded never sees a torn-down view.
                if (!BaseFragment.this.isDestroyed()) {
                    BaseFragment.this.onLoadEnded(loadInBackground);
                }
            }
        });
    }
}
