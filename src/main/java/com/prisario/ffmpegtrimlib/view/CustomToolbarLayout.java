/*
 * Vertical toolbar container that inflates a status-bar spacer and a Toolbar with a custom title
 * TextView into itself, then installs that Toolbar as an activity's support action bar.
 * onFinishInflate picks up the two children, so attachToActivity and the title setters depend on
 * it having run, and Android only calls it when the view is inflated from XML. After attaching,
 * subtitles go through the ActionBar instead of straight to the Toolbar.
 */
package com.prisario.ffmpegtrimlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prisario.ffmpegtrimlib.R;
import com.lb.library.ScreenUtil;

public class CustomToolbarLayout extends LinearLayout {

    private View mStatusSpace;
    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private TextView titleTextView;

    public CustomToolbarLayout(Context context) {
        this(context, null);
    }

    public CustomToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.vt_layout_custom_toolbar, this);
    }

    public static void setStatusSpaceEnabled(View statusSpace, boolean enable) {
        if (statusSpace == null) {
            return;
        }
        // Enabled gives the spacer the status bar's height and disabled collapses it to 0 px; in
        // both cases it spans the full width.
        LayoutParams params = enable ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(statusSpace.getContext())) : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        statusSpace.setLayoutParams(params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Relies on the inflated layout order: child 0 is the spacer and child 1 the Toolbar,
        // which must hold a view with id title.
        mStatusSpace = getChildAt(0);
        mToolbar = (Toolbar) getChildAt(1);
        titleTextView = mToolbar.findViewById(R.id.title);
        // Clearing the built-in title leaves the custom TextView as the only title text shown.
        mToolbar.setTitle("");
    }

    public void setSubTitle(String subTitle) {
        if (mActionBar != null) {
            mActionBar.setSubtitle(subTitle);
        } else {
            mToolbar.setSubtitle(subTitle);
        }
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void attachToActivity(AppCompatActivity activity, int titleId) {
        this.attachToActivity(activity, activity.getString(titleId));
    }

    /**
     * Default navigation uses the back drawable, and a click runs the activity's onBackPressed.
     */
    public void attachToActivity(final AppCompatActivity activity, String title) {
        this.attachToActivity(activity, title, R.drawable.vt_vector_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void attachToActivity(final AppCompatActivity activity, String title, int navigationIcon) {
        this.attachToActivity(activity, title, navigationIcon, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void attachToActivity(AppCompatActivity activity, String title, int navigationIcon, OnClickListener listener) {
        // The spacer is collapsed to zero height on every attach.
        setStatusSpaceEnabled(this.mStatusSpace, false);
        titleTextView.setText(title);
        activity.setSupportActionBar(this.mToolbar);
        mActionBar = activity.getSupportActionBar();
        // A navigationIcon of 0 skips both the icon and the listener, so no navigation button is
        // set.
        if (navigationIcon != 0) {
            mToolbar.setNavigationIcon(navigationIcon);
            mToolbar.setNavigationOnClickListener(listener);
        }
    }

    public Toolbar getToolbar() {
        return this.mToolbar;
    }
}
