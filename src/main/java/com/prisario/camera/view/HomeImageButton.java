/*
 * Builds a vertical button from styled attributes: a square image above a one-line centred label,
 * with an optional rounded background. The constructor reads every value by index from one
 * TypedArray, recycles it, then adds both children; the two setters later swap only the image or
 * text resource.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.attrs.AttrIdTable;

import com.prisario.appwall.view.SquareImageView;
import com.lb.library.DensityUtil;

public class HomeImageButton extends LinearLayout {

    private final SquareImageView imageView;
    private final TextView textView;

    public HomeImageButton(Context context, AttributeSet set) {
        super(context, set);
        setOrientation(LinearLayout.VERTICAL);
        imageView = new SquareImageView(context);
        imageView.setRatio(1.0f);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        textView = new TextView(context);
        textView.setLines(1);
        // Values are read by position in AttrIdTable.attrIds092, so each index must match that
        // array's order.
        TypedArray a = context.obtainStyledAttributes(set, AttrIdTable.attrIds092);
        int drawableId = a.getResourceId(1, -1);
        String text = a.getString(4);
        int bottomMargin = a.getDimensionPixelSize(8, DensityUtil.dpToPx(context, 8.0f));
        int textSize = a.getInt(6, 14);
        int textColor = a.getColor(9, Color.TRANSPARENT);
        int shadowLayerColor = a.getColor(7, Color.TRANSPARENT);
        int backgroundColor = a.getColor(0, Color.TRANSPARENT);
        int backgroundColor2 = a.getColor(3, Color.TRANSPARENT);
        int shadowLayer = a.getColor(5, Color.TRANSPARENT);
        int buttonSize = a.getDimensionPixelSize(2, 0);
        // -1 marks no image resource, leaving the image view empty.
        if (drawableId != -1) {
            imageView.setImageResource(drawableId);
        }
        // Transparent doubles as "not set", so a colour given as fully transparent is ignored;
        // when set, the index 9 colour starts a top-to-bottom gradient ending in the index 7
        // colour.
        if (textColor != Color.TRANSPARENT) {
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{textColor, shadowLayerColor});
            drawable.setCornerRadius(DensityUtil.dpToPx(context, 8.0f));
            setBackground(drawable);
        }
        // A solid index 0 colour is applied after the gradient and replaces it.
        if (backgroundColor != Color.TRANSPARENT) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(backgroundColor);
            drawable.setCornerRadius(DensityUtil.dpToPx(context, 8.0f));
            setBackground(drawable);
        } else {
            // Without a solid colour, any existing background, whether from the gradient or from
            // XML, is clipped to an 8dp rounded outline instead.
            if (getBackground() != null) {
                final int radius = DensityUtil.dpToPx(context, 8.0f);
                setClipToOutline(true);
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                });
            }
        }
        LayoutParams image_params;
        // A positive index 2 size fixes the image to that square size and uses medium-weight text;
        // otherwise the image spans the full width.
        if (buttonSize > 0) {
            image_params = new LayoutParams(buttonSize, buttonSize);
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            image_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        textView.setText(text);
        // TextView.setTextSize(float) treats the number as sp, so the default 14 means 14sp.
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(backgroundColor2);
        // Index 5 only toggles the shadow; the shadow itself uses the label colour with radius 1
        // and no offset.
        if (shadowLayer != Color.TRANSPARENT) {
            textView.setShadowLayer(1.0f, 0, 0, backgroundColor2);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The index 8 dimension, 8dp by default, becomes the gap above the label.
        params.topMargin = bottomMargin;
        // Recycled only after every value is read; the array must not be used past this point.
        a.recycle();
        addView(imageView, image_params);
        addView(textView, params);
    }

    public void setButtonDrawableId(int drawableId) {
        imageView.setImageResource(drawableId);
    }

    public void setButtonTextId(int textId) {
        textView.setText(textId);
    }

}
