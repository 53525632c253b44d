/*
 * Shows a tab's icon and label that follow the view's selected state, both tinted with the accent
 * colour. Every constructor inflates the layout through init(); bindItem supplies the ItemTabs
 * source, and each setSelected call re-reads the icon and text for the new state.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import makeup.ItemTabs;

import photography.sweet.selfie.camera.R;

//美妆切换按钮
public class MakeupSwitch extends LinearLayout {

    private AppCompatImageView imageView;
    private TextView textView;
    private ItemTabs item;

    private void init(Context context) {
        View.inflate(context, R.layout.layout_makeup_switch_btn, this);
        imageView = (AppCompatImageView) findViewById(R.id.makeup_switch_image);
        textView = (TextView) findViewById(R.id.makeup_switch_text);
        // valueOf yields one colour for all states, so selection never changes the tint; only the
        // icon and text resources swap.
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.colorAccent));
        imageView.setImageTintList(colorStateList);
        textView.setTextColor(colorStateList);
    }

    public MakeupSwitch(Context context) {
        super(context);
        init(context);
    }

    public MakeupSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MakeupSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void bindItem(ItemTabs item) {
        this.item = item;
        // Applies the current selection at once, so binding after setSelected still shows the
        // right state.
        onSelectedChanged(isSelected());
    }

    public void onSelectedChanged(boolean selected) {
        // Until bindItem runs the item is null and this does nothing, which covers selection
        // changes made before binding.
        if (item != null) {
            imageView.setImageResource(item.getIcon(selected));
            textView.setText(item.getText(selected));
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Runs after the framework records the new state, so the view state and the shown
        // resources stay in step.
        onSelectedChanged(selected);
    }

}
