/*
 * Inflates a fixed image-and-label layout into itself and, when XML attributes are present, sets
 * the image, its margins and the label text from them.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.attrs.AttrIdTable;

import resources.DrawableLoader;

import photography.sweet.selfie.camera.R;

public class MainItemView extends LinearLayout {

    public MainItemView(Context context, AttributeSet set) {
        super(context, set);
        View.inflate(context, R.layout.layout_main_item, this);
        ImageView imageView = (ImageView) findViewById(R.id.main_item_image);
        TextView textView = (TextView) findViewById(R.id.main_item_text);
        // Built from code without attributes, the view keeps the layout's own defaults.
        if (set != null) {
            TypedArray a = context.obtainStyledAttributes(set, AttrIdTable.attrIds111);
            int drawableId = a.getResourceId(2, -1);
            // -1 means no margin was given, so the layout's side margins stay as they are.
            int drawableMargin = a.getDimensionPixelSize(1, -1);
            int padding = a.getDimensionPixelSize(3, getResources().getDimensionPixelSize(R.dimen.home_btn_top_drawable_padding));
            String text = a.getString(5);
            a.recycle();
            if (drawableId != -1) {
                imageView.setImageDrawable(DrawableLoader.getDrawable(context, drawableId));
            }
            // The cast requires the image's parent in layout_main_item to be a LinearLayout; any
            // other parent would throw ClassCastException.
            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            if (drawableMargin != -1) {
                layoutParams.rightMargin = drawableMargin;
                layoutParams.leftMargin = drawableMargin;
            }
            // The bottom margin is always set, falling back to the home_btn_top_drawable_padding
            // dimension; setLayoutParams then applies the edits.
            layoutParams.bottomMargin = padding;
            imageView.setLayoutParams(layoutParams);
            textView.setText(text);
        }
    }
}
