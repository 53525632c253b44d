package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * Visits a view; returning true stops the walk. isGroup tells whether the view has children.
     */
    public interface Visitor {
        boolean visit(View view, boolean isGroup);
    }

    public interface Filter<T> extends CollectionUtil.Filter<T> {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /** Hidden views keep their place in the layout. */
    public static void setHidden(View view, boolean hidden) {
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public static void setInvisible(View view, boolean invisible) {
        setHidden(view, invisible);
    }

    public static void i(View view, boolean gone) {
        setGone(view, gone);
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    /**
     * Sets a view clickable, so touches on it are not passed to the views below.
     */
    public static void setupView(View view, boolean clickable) {
        view.setClickable(clickable);
    }

    /**
     * Sets the state on the view and all its descendants, except on views the filter accepts.
     */
    public static void setEnabledRecursively(View view, boolean enabled, Filter<View> filter) {
        traverse(view, (v, isGroup) -> {
            if (filter == null || !filter.accept(v)) {
                v.setEnabled(enabled);
            }
            return false;
        });
    }

    /**
     * Visits the view and then its descendants, depth first, until the visitor returns true.
     * Returns whether the walk was stopped.
     */
    public static boolean traverse(View view, Visitor visitor) {
        boolean isGroup = view instanceof ViewGroup;
        if (visitor.visit(view, isGroup)) {
            return true;
        }
        if (isGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (traverse(group.getChildAt(i), visitor)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean forEachView(View view, Visitor visitor) {
        return traverse(view, visitor);
    }

    /**
     * Runs now when the view has been laid out, else after its next layout.
     */
    public static void runAfterLayout(View view, Runnable runnable) {
        if (view.isLaidOut()) {
            runnable.run();
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                v.removeOnLayoutChangeListener(this);
                runnable.run();
            }
        });
    }
}
