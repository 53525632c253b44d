/*
 * Loads compound drawables and their tint for a wrapped TextView from AppCompat text attributes.
 * loadFromAttributes reads six optional drawable resource ids plus an optional tint list and tint
 * mode. It hands the drawables to applyCompoundDrawables, which merges them with drawables already
 * on the view. Relative start and end drawables take priority over absolute left and right ones.
 */
package com.prisario.camera.model.setting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

class TextDrawableHelper {

    private final TextView textView;

    TextDrawableHelper(TextView view) {
        textView = view;
    }

    /**
     * Null arguments never clear an existing drawable: each missing side keeps the view's current
     * one.
     */
    private void applyCompoundDrawables(Drawable start, Drawable top,
                                        Drawable end, Drawable bottom, Drawable startRelative,
                                        Drawable endRelative) {
        // When a relative drawable is given, the absolute left and right arguments are ignored.
        // For example, with only a start drawable S and existing relative drawables [a,b,c,d], the
        // result is (S,b,c,d).
        if (startRelative != null || endRelative != null) {
            Drawable[] compoundDrawables = textView.getCompoundDrawablesRelative();
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    startRelative != null ? startRelative : compoundDrawables[0],
                    top != null ? top : compoundDrawables[1],
                    endRelative != null ? endRelative : compoundDrawables[2],
                    bottom != null ? bottom : compoundDrawables[3]);
        } else if (!(start == null && top == null && end == null
                && bottom == null)) {
            final Drawable[] compoundRelative = textView
                    .getCompoundDrawablesRelative();
            // Existing relative drawables override absolute ones on the view, so only top and
            // bottom are replaced here. The new left and right arguments are dropped.
            if (compoundRelative[0] != null || compoundRelative[2] != null) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        compoundRelative[0],
                        top != null ? top : compoundRelative[1],
                        compoundRelative[2],
                        bottom != null ? bottom : compoundRelative[3]);
            } else {
                // With no relative drawables present, the absolute set is merged. For example, top
                // T alone over existing [l,t,r,b] gives (l,T,r,b).
                final Drawable[] compound = textView.getCompoundDrawables();
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        start != null ? start : compound[0],
                        top != null ? top : compound[1],
                        end != null ? end : compound[2],
                        bottom != null ? bottom : compound[3]);
            }
        }
    }

    @SuppressWarnings("deprecation")
    void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        final Context context = textView.getContext();
        AppCompatDrawableManager drawableManager = AppCompatDrawableManager.get();
        // This array uses defStyleAttr and is kept only so its attribute data can be recorded on
        // the view by saveAttributeDataForStyleable. No values are read from it.
        final TintTypedArray helperArray = TintTypedArray
                .obtainStyledAttributes(context, attrs, R.styleable.AppCompatTextHelper, defStyleAttr, 0);
        ViewCompat.saveAttributeDataForStyleable(textView, textView.getContext(), R.styleable.AppCompatTextHelper,
                attrs, helperArray.getWrappedTypeArray(), defStyleAttr, 0);

        // Values are read from this second array, which is obtained without defStyleAttr, so only
        // the layout attributes and the theme apply.
        TintTypedArray textViewArray = TintTypedArray.obtainStyledAttributes(context, attrs,
                R.styleable.AppCompatTextView);
        // A resource id of -1 marks an absent attribute. Its drawable stays null and the view's
        // current one survives in applyCompoundDrawables.
        int leftDrawableId = textViewArray.getResourceId(8, -1);
        Drawable leftDrawable = null;
        if (leftDrawableId != -1) {
            // Drawables come from AppCompatDrawableManager instead of plain resource loading.
            leftDrawable = drawableManager.getDrawable(context, leftDrawableId);
        }
        int topDrawableId = textViewArray.getResourceId(13, -1);
        Drawable topDrawable = null;
        if (topDrawableId != -1) {
            topDrawable = drawableManager.getDrawable(context, topDrawableId);
        }
        int rightDrawableId = textViewArray.getResourceId(9, -1);
        Drawable rightDrawable = null;
        if (rightDrawableId != -1) {
            rightDrawable = drawableManager.getDrawable(context, rightDrawableId);
        }
        int bottomDrawableId = textViewArray.getResourceId(6, -1);
        Drawable bottomDrawable = null;
        if (bottomDrawableId != -1) {
            bottomDrawable = drawableManager.getDrawable(context, bottomDrawableId);
        }
        int startDrawableId = textViewArray.getResourceId(10, -1);
        Drawable startDrawable = null;
        if (startDrawableId != -1) {
            startDrawable = drawableManager.getDrawable(context, startDrawableId);
        }
        int endDrawableId = textViewArray.getResourceId(7, -1);
        Drawable endDrawable = null;
        if (endDrawableId != -1) {
            endDrawable = drawableManager.getDrawable(context, endDrawableId);
        }
        // The drawables are applied before the tint calls below, so the tint list and mode act on
        // the final set.
        applyCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable, startDrawable,endDrawable);

        // Tint is applied only when the attribute is present, which leaves any tint already on the
        // view untouched otherwise.
        if (textViewArray.hasValue(11)){
            ColorStateList csl = textViewArray.getColorStateList(11);
            TextViewCompat.setCompoundDrawableTintList(this.textView, csl);
        }

        if (textViewArray.hasValue(12)){
            // Unparseable or missing mode values fall back to null, which the setter receives as
            // is.
            PorterDuff.Mode mode = DrawableUtils.parseTintMode(textViewArray.getInt(12, -1), null);
            TextViewCompat.setCompoundDrawableTintMode(this.textView, mode);
        }

        // Both arrays are recycled only after every read, and each array is recycled exactly once.
        textViewArray.recycle();
        helperArray.recycle();
    }
}
