/*
 * Builds a dialog that is either a non-sheet card or a bottom sheet, with every option read from a
 * Params object, and registers each instance in a static map under a key derived from its host, so
 * dialogs can be dismissed singly, per Activity or all at once. The constructor configures the
 * window, inflates one of two layouts, asks the subclass for its content through onCreateView, and
 * places that content either bottom-anchored with an optional BottomSheetBehavior or centered.
 * dismiss() unregisters the instance unless a bulk dismissal is running. A hideable sheet is first
 * animated out, so closing can take two passes through dismiss(). The background view reports
 * configuration changes back, so a computed width can be recalculated.
 */
package com.lb.library.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lb.library.CollectionUtil;
import com.lb.library.Layouts;
import com.lb.library.LogUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.Styles;
import com.lb.library.ViewIds;
import com.lb.library.ViewUtil;
import com.lb.library.configuration.ConfigurationChangeListener;
import com.lb.library.view.InterceptTouchCoordinatorLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class CommenBaseDialog extends Dialog implements ConfigurationChangeListener {
    /**
     * Maps a key from Params.buildCacheKey to its dialog. An instance is added in the constructor
     * and removed by dismiss() or the static helpers, and a later dialog built with an equal key
     * replaces the earlier entry.
     */
    protected static final Map<String, CommenBaseDialog> DIALOG_CACHE = new HashMap<>();
    public static final String TAG = "CommonBaseDialog";

    /**
     * Dismisses and unregisters every registered dialog. A failing dismiss is only logged, and its
     * entry is still removed because the predicate returns true either way.
     */
    public static void dismissAll() {
        if (DIALOG_CACHE.isEmpty()) {
            return;
        }
        try {
            // Set while the map is being iterated, so each dismiss() call skips its own
            // DIALOG_CACHE.remove and leaves removal to removeIf; the finally block clears it even
            // if iteration throws.
            sDismissing = true;
            CollectionUtil.removeIf(DIALOG_CACHE, entry -> {
                try {
                    entry.getValue().dismiss();
                } catch (Exception e) {
                    LogUtil.error(CommenBaseDialog.TAG, e);
                }
                return true;
            });
        } finally {
            sDismissing = false;
        }
    }

    /**
     * Keys begin with the host Context's toString(), so a dialog built with this Activity as its
     * context passes the prefix test; for example, the host string followed by the tag name "rate"
     * starts with the host string. Entries that do not match are kept.
     */
    public static void dismissDialogInActivity(Activity activity) {
        if (DIALOG_CACHE.isEmpty()) {
            return;
        }
        try {
            sDismissing = true;
            String hostString = activity.toString();
            CollectionUtil.removeIf(DIALOG_CACHE, entry -> {
                if (entry.getKey().startsWith(hostString)) {
                    try {
                        entry.getValue().dismiss();
                    } catch (Exception e) {
                        LogUtil.error(CommenBaseDialog.TAG, e);
                    }
                    return true;
                } else {
                    return false;
                }
            });
        } finally {
            sDismissing = false;
        }
    }

    /**
     * Rebuilds the key from params, which returns the key params already cached if it built one,
     * so it matches the registered key even if a different Activity is passed now.
     */
    public static void dismissDialogWithParams(Activity activity, Params params) {
        dismissDialogWithTag(params.buildCacheKey(activity));
    }

    /**
     * Removes the entry before dismissing, so dismiss()'s own remove finds nothing; an unknown tag
     * does nothing.
     */
    public static void dismissDialogWithTag(String tag) {
        if (DIALOG_CACHE.isEmpty()) {
            return;
        }
        CommenBaseDialog dialog = DIALOG_CACHE.remove(tag);
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtil.error(CommenBaseDialog.TAG, e);
            }
        }
    }

    protected final FrameLayout mRootView;
    protected final InterceptTouchCoordinatorLayout mCoordinatorLayout;
    protected Params mParams;
    protected String tag;
    /**
     * Orientation is captured once at construction and is not updated here afterwards.
     */
    protected boolean mLandscape;
    protected final CommonContainerLayout mBackgroundView;
    /**
     * View returned by the subclass's onCreateView and placed inside mContainerView.
     */
    protected View mContentView;
    /**
     * Created only when both bottomSheet and contentAtBottom are set; while it is null, dismiss()
     * closes at once with no hide animation.
     */
    protected BottomSheetBehavior<FrameLayout> mBottomSheetBehavior;
    protected final FrameLayout mContainerView;
    /**
     * Closes the dialog when the sheet reaches STATE_HIDDEN, whether that comes from a drag or
     * from the setState call in dismiss(); it is registered only while the window is attached.
     */
    protected final BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public CommenBaseDialog(Context context, Params params) {
        // A themeResId of 0 falls back to Styles.dialogTheme.
        super(context, params.themeResId == 0 ? Styles.dialogTheme : params.themeResId);
        mParams = params;
        // buildCacheKey caches its first result, so tag and the map key on the next line are the
        // same string.
        tag = mParams.buildCacheKey(context);
        DIALOG_CACHE.put(mParams.buildCacheKey(context), this);

        mLandscape = ScreenUtil.isLandscape(context);
        // Window features must be requested before content is added, so these window calls come
        // before setContentView.
        Window w = getWindow();
        if (null != w) {
            setWindowFeature(w);
            setSystemUiFlags(w);
            setWindowParams(w);
        }

        // bottomSheet selects which of the two layouts supplies the root, coordinator, background,
        // container and touch-outside views looked up below.
        if (mParams.bottomSheet) {
            setContentView(Layouts.dialogBottomSheet);
        } else {
            setContentView(Layouts.dialogCommon);
        }

        mRootView = findViewById(ViewIds.dialogRoot);
        mCoordinatorLayout = findViewById(ViewIds.dialogCoordinator);
        mCoordinatorLayout.setInterceptTouchEvent(!mParams.interceptTouchEvent);
        mBackgroundView = findViewById(ViewIds.dialogBackground);
        // The background view calls onViewConfigurationChanged back when the configuration
        // changes.
        mBackgroundView.setOnConfigurationChangeListener(this);
        mContainerView = findViewById(ViewIds.dialogContainer);
        disableFitSystemWindow(mRootView);
        // Called while this constructor runs, before a subclass's own field initializers and
        // constructor body, so the subclass can only rely on the context and params passed in.
        mContentView = onCreateView(getContext(), mParams);
        // Only the bottom path can create a BottomSheetBehavior; otherwise the background is
        // centered at a fixed width.
        if (mParams.contentAtBottom) {
            prepareBottomContentView();
        } else {
            prepareContentView();
        }
        // Runs last because it needs mRootView and mBackgroundView, which are looked up above.
        setDialogAttributes();
    }

    /**
     * Walks up from the given view through each parent that is a View, stopping at the first
     * parent that is not, and turns off fitsSystemWindows at every level.
     */
    private void disableFitSystemWindow(View darkView) {
        View v = darkView;
        for (; ; ) {
            v.setFitsSystemWindows(false);
            ViewParent parent = v.getParent();
            if (parent instanceof View) {
                v = (View) parent;
            } else {
                v = null;
            }
            if (null == v) break;
        }
    }

    /**
     * True only during dismissAll and dismissDialogInActivity; being static, it affects every
     * instance.
     */
    private static boolean sDismissing = false;

    /**
     * Exceptions from any step are caught and logged rather than thrown to the caller.
     */
    @Override
    public void dismiss() {
        try {
            if (!sDismissing) {
                DIALOG_CACHE.remove(tag);
            }
            // A visible, hideable sheet is only animated to STATE_HIDDEN here and the method
            // returns; mBottomSheetCallback then calls dismiss() again, and that second pass
            // reaches super.dismiss() because the state is already hidden. Only that pass tells
            // the dismiss listener, so it hears one dismissal.
            if (null != mBottomSheetBehavior
                    && mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN
                    && mBottomSheetBehavior.isHideable()) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                return;
            }
            if (mParams != null) {
                DialogInterface.OnDismissListener listener = mParams.onDismissListener;
                if (listener != null) {
                    listener.onDismiss(this);
                }
            }
            super.dismiss();
        } catch (Exception e) {
            LogUtil.error(CommenBaseDialog.TAG, e);
        }
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * The sheet callback is attached only for as long as the window is, paired with its removal in
     * onDetachedFromWindow.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != mBottomSheetBehavior) {
            mBottomSheetBehavior.addBottomSheetCallback(mBottomSheetCallback);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.removeBottomSheetCallback(mBottomSheetCallback);
        }
        super.onDetachedFromWindow();
    }

    /**
     * The params key listener gets the first chance at each key-up event; returning true consumes
     * it, otherwise Dialog's default handling runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mParams != null) {
            DialogInterface.OnKeyListener listener = mParams.onKeyListener;
            if (listener != null) {
                if (listener.onKey(CommenBaseDialog.this, keyCode, event)) {
                    return true;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * When saveInstanceState is off, an empty Bundle is returned, so no view state is carried over
     * on restore.
     */
    @Override
    public Bundle onSaveInstanceState() {
        return (mParams != null && mParams.saveInstanceState) ? super.onSaveInstanceState() : new Bundle();
    }

    /**
     * Called once, from the constructor, with the same params the dialog keeps in mParams; the
     * result becomes mContentView.
     */
    protected abstract View onCreateView(Context context, Params params);

    /**
     * Only dialogs with a width of -10 are resized, using the same 0.9 factor as at build time but
     * the new configuration. A non-sheet dialog updates both the window and mBackgroundView, a
     * bottom-anchored sheet updates mContainerView because its window and background already match
     * the parent width, and a sheet without contentAtBottom updates mBackgroundView.
     */
    @Override
    public void onViewConfigurationChanged(Configuration newConfig) {
        if (mContentView == null) {
            return;
        }
        Params params = mParams;
        if (null == params) {
            return;
        }
        if (params.width != -10) {
            return;
        }
        int width = ScreenUtil.getDialogWidth(getContext(), newConfig, 0.9f);
        if (!params.bottomSheet) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                if (lp != null) {
                    lp.width = width;
                    window.setAttributes(lp);
                }
            }
            ViewGroup.LayoutParams layoutParams = mBackgroundView.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.width = width;
                mBackgroundView.setLayoutParams(layoutParams);
            }
        } else if (params.contentAtBottom) {
            ViewGroup.LayoutParams layoutParams = mContainerView.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.width = width;
                mContainerView.setLayoutParams(layoutParams);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = mBackgroundView.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.width = width;
                mBackgroundView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Spans the background across the full width with wrap-content height at the top of the
     * coordinator, then puts the sized container at its bottom-center, so the visible width comes
     * from the container.
     */
    protected void prepareBottomContentView() {
        if (mParams.bottomSheet) {
            mBottomSheetBehavior = new BottomSheetBehavior<>();
            // The sheet can be hidden, by a drag or by dismiss(), only when touch interception and
            // cancelable are both on; otherwise dismiss() closes immediately.
            mBottomSheetBehavior.setHideable(mParams.interceptTouchEvent && mParams.cancelable);
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            mBottomSheetBehavior.setPeekHeight(Integer.MAX_VALUE);
            // skipCollapsed makes a downward drag from expanded go straight to hidden rather than
            // stopping at a collapsed height.
            mBottomSheetBehavior.setSkipCollapsed(true);
        }
        CoordinatorLayout.LayoutParams bgParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bgParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The behavior has to sit on the layout params of the coordinator's child for
        // CoordinatorLayout to drive dragging of mBackgroundView.
        if (mParams.bottomSheet) {
            bgParams.setBehavior(mBottomSheetBehavior);
        }
        mBackgroundView.setLayoutParams(bgParams);
        // Example: a width of -10 gives ScreenUtil.getDialogWidth(context, 0.9f); any other value,
        // such as MATCH_PARENT from applyStyle's tablet branch, is used as is.
        int widthReal = mParams.width == -10 ? ScreenUtil.getDialogWidth(getContext(), 0.9f) : mParams.width;
        FrameLayout.LayoutParams cpLayoutParams = new FrameLayout.LayoutParams(widthReal, mParams.height);
        cpLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mContainerView.setLayoutParams(cpLayoutParams);
        mContainerView.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mParams.height));
        if (mParams.bottomSheet) {
            // Accessibility services are offered a dismiss action only while params.cancelable is
            // true. The value is read at each call, so later changes to params take effect.
            ViewCompat.setAccessibilityDelegate(mBackgroundView, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    if (mParams.cancelable) {
                        info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                        info.setDismissable(true);
                    } else {
                        info.setDismissable(false);
                    }
                }

                @Override
                public boolean performAccessibilityAction(View host, int action, Bundle args) {
                    if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && mParams.cancelable) {
                        dismiss();
                        return true;
                    }
                    // Every other action, and a dismiss while not cancelable, goes to the default
                    // delegate.
                    return super.performAccessibilityAction(host, action, args);
                }
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void prepareContentView() {
        // The background takes the computed width and is centered in the coordinator; the
        // container and content then fill it.
        int widthReal = mParams.width == -10 ? ScreenUtil.getDialogWidth(getContext(), 0.9f) : mParams.width;
        CoordinatorLayout.LayoutParams backgroundLayoutParams = new CoordinatorLayout.LayoutParams(widthReal, ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundLayoutParams.gravity = Gravity.CENTER;
        mBackgroundView.setLayoutParams(backgroundLayoutParams);
        // Content height follows params.height, for example WRAP_CONTENT from applyStyle.
        mContainerView.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mParams.height));
    }

    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (null != mCoordinatorLayout) {
            // Forwarding lets content inside the dialog stop the coordinator from intercepting the
            // current touch stream.
            mCoordinatorLayout.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void setDialogAttributes() {
        // 设置对话框是否可以被取消
        setCancelable(mParams.cancelable);
        // 设置当用户触摸对话框外部时是否应该取消对话框的显示
        setCanceledOnTouchOutside(mParams.canceledOnTouchOutside);
        // 找到对话框布局中用于触摸取消的视图
        View cancelBtn = mRootView.findViewById(ViewIds.dialogTouchOutside);
        if (null != cancelBtn) {
            // The touch-outside view consumes every event by returning true, so touches there
            // never reach views beneath it. It dismisses on ACTION_DOWN only when cancelable and
            // canceledOnTouchOutside are both set.
            cancelBtn.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mParams.cancelable && mParams.canceledOnTouchOutside) {
                        dismiss();
                    }
                }
                return true;
            });
        }

        ViewUtil.setupView(mBackgroundView, true);
        // A drawable takes precedence; backgroundColor, white by default, is used only when
        // backgroundDrawable is null.
        if (null != mParams.backgroundDrawable) {
            mBackgroundView.setBackground(mParams.backgroundDrawable);
        } else {
            mBackgroundView.setBackgroundColor(mParams.backgroundColor);
        }

        // Corner radii are applied only when given.
        if (null != mParams.cornerRadii) {
            mBackgroundView.setRadiusArray(mParams.cornerRadii);
        }
    }

    protected void setSystemUiFlags(Window w) {
        // The two steps are independent and can both run, with hideSystemBars running after
        // setupSystemBars.
        if (mParams.systemUiEnabled) {
            StatusBarUtil.setupSystemBars(w,
                    mParams.statusBarColor, mParams.navigationBarColor,
                    mParams.lightStatusBar, mParams.lightNavigationBar, mParams.systemUiVisibility);
        }
        if (mParams.hideSystemUi) {
            StatusBarUtil.hideSystemBars(w);
        }
    }

    protected void setWindowFeature(Window w) {
        // 设置窗口特性,只显示ContentView
        if (mParams.requestFeature) {
            // Called from the constructor before setContentView, which is the point by which
            // requestFeature has to be called.
            w.requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    protected void setWindowParams(Window w) {
        WindowManager.LayoutParams layoutParams = w.getAttributes();
        if (layoutParams != null) {
            // Bottom sheets get a window that matches the parent in both directions, so the
            // coordinator can place the sheet; other dialogs take their size from params.
            if (mParams.bottomSheet) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                if (mParams.width == -10) {
                    layoutParams.width = ScreenUtil.getDialogWidth(getContext(), 0.9f);
                } else {
                    layoutParams.width = mParams.width;
                }
                layoutParams.height = mParams.height;
            }
            // Dimming is always turned on, with params.dimAmount as its strength (0.35 from
            // applyStyle).
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = mParams.dimAmount;
            // 设置对话框的位置
            if (mParams.gravity != 0) {
                // Reached only for a non-zero gravity; 0 keeps whatever gravity the window already
                // has.
                layoutParams.gravity = mParams.gravity;
            }

            // 设置对话框的软键盘输入模式
            if (mParams.softInputMode != -1) {
                layoutParams.softInputMode = mParams.softInputMode;
            }
            // As with softInputMode, -1 keeps the current value; layoutInDisplayCutoutMode exists
            // only from API 28 (P), so older versions skip it.
            if (mParams.displayCutoutMode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = mParams.displayCutoutMode;
            }
            // 应用设置好的参数到窗口
            w.setAttributes(layoutParams);
            // A transparent window background leaves mBackgroundView as the only drawn surface, so
            // its color and corner radii show.
            w.setBackgroundDrawable(new ColorDrawable(0));
            // -1 keeps the theme's window animations.
            if (mParams.windowAnimations != -1) {
                w.setWindowAnimations(mParams.windowAnimations);
            }
        }
    }

    @Override
    public void show() {
        // With hideSystemUi, the window is non-focusable while super.show() adds it and becomes
        // focusable again right after. The show listener is called directly here, after
        // super.show(), rather than being set through setOnShowListener.
        Window w = getWindow();
        if (w != null && mParams.hideSystemUi) {
            w.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        if (w != null) {
            if (mParams.hideSystemUi) {
                w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        if (mParams != null) {
            DialogInterface.OnShowListener showListener = mParams.onShowListener;
            if (showListener != null) {
                showListener.onShow(CommenBaseDialog.this);
            }
        }
    }

    public interface VariantResolver {
        int resolveVariant(Params params);
    }

    /**
     * Returns params.variant unchanged.
     */
    public static class DefaultVariantResolver implements VariantResolver {
        @Override
        public int resolveVariant(Params params) {
            return params.variant;
        }
    }

    /**
     * Option holder read by the dialog. Most fields are read in the constructor, while the
     * listeners, cancelable, canceledOnTouchOutside, width and hideSystemUi are also read later.
     */
    public static abstract class Params {
        /**
         * Filled lazily by buildCacheKey and never reset.
         */
        protected String cacheKey;
        public String tagName;

        public int margin;
        public int padding;
        /**
         * A value of -10 makes the dialog compute its width from the screen with factor 0.9 and
         * recompute it on configuration changes.
         */
        public int width;
        public int height;
        public float dimAmount;
        public int gravity;
        public int themeResId = Styles.dialogTheme;
        /**
         * Defaults to true, but applyStyle overwrites it in both branches.
         */
        public boolean bottomSheet = true;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public int softInputMode = -1;
        public boolean contentAtBottom;
        public int variant;
        public VariantResolver resolver = new DefaultVariantResolver();
        public int displayCutoutMode = -1;
        public boolean systemUiEnabled;
        public boolean hideSystemUi;
        public int windowAnimations = -1;
        public Drawable backgroundDrawable;
        public int backgroundColor = Color.WHITE;
        public boolean interceptTouchEvent = true;
        public boolean flagF, flagG;
        public float[] cornerRadii;
        public int elevation;
        public int marginBottom;
        public DialogInterface.OnShowListener onShowListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public boolean statusBarColor;
        public int navigationBarColor;
        public boolean lightStatusBar;
        public int systemUiVisibility;
        public boolean lightNavigationBar;
        public boolean requestFeature = true;
        public boolean saveInstanceState = true;

        /**
         * Fills in defaults for two presets. The tablet branch gives a full-width, bottom-anchored
         * sheet with system bar setup; the other gives a non-sheet dialog with computed width.
         * Both are cancelable, dim at 0.35 and use wrap-content height. It must run before the
         * dialog is constructed, because the constructor reads these fields.
         */
        protected void applyStyle(boolean isTablet) {
            backgroundDrawable = new ColorDrawable(Color.WHITE);
            cancelable = true;
            canceledOnTouchOutside = true;
            dimAmount = 0.35f;
            height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (isTablet) {
                bottomSheet = true;
                contentAtBottom = true;
                width = WindowManager.LayoutParams.MATCH_PARENT;
                systemUiEnabled = true;
                statusBarColor = false;
                navigationBarColor = Color.TRANSPARENT;
                lightStatusBar = true;
                systemUiVisibility = 0;
                lightNavigationBar = false;
                windowAnimations = Styles.bottomDialogAnimation;
                themeResId = Styles.bottomDialogTheme;
            } else {
                bottomSheet = false;
                width = -10;
                windowAnimations = Styles.dialogAnimation;
                themeResId = Styles.dialogTheme;
            }
        }

        /**
         * The key is computed on the first call and cached, so later calls return it whatever
         * context is passed. Example: host string "Host@1f" with tagName "rate" gives
         * "Host@1frate"; without a tagName, the hash code of this object's toString() is appended
         * instead. Two Params with the same tagName in the same context therefore share a key, and
         * the newer dialog replaces the older one in DIALOG_CACHE.
         */
        public String buildCacheKey(Context context) {
            if (null == cacheKey) {
                if (null == tagName) {
                    cacheKey = context.toString() + toString().hashCode();
                } else {
                    cacheKey = context.toString() + tagName;
                }
            }
            return cacheKey;
        }
    }
}
