/*
 * A base page that inflates its layout and binds it in one step inside onCreateView, and keeps the
 * host activity cast to the type parameter.
 */
package com.prisario.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A page that inflates getViewLayoutId() and binds it in onBindView, with its host activity in
 * mActivity.
 */
public abstract class BFragment<T extends BActivity> extends Fragment {

    protected T mActivity;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        // Erasure makes this a cast to BActivity, so a host that is not one fails here, while a
        // host of the wrong subclass fails only where mActivity is used as T.
        mActivity = (T) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getViewLayoutId(), container, false);
        onBindView(view, inflater, savedInstanceState);
        return view;
    }

    protected abstract int getViewLayoutId();

    protected abstract void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState);
}
