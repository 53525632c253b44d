/*
 * Binds one settings row: the constructor inflates the row layout, reads the XML attributes and
 * picks a preference item that holds the row's value and display. If the strings at attribute
 * indexes 3 and 5 are both set, a string-array resource at index 6 gives a list item, and no array
 * gives a switch item. If either string is missing, the row gets a plain text item. The row is its
 * own click handler and intercepts every touch, so a tap anywhere runs onClick, which calls an
 * outside listener or lets the item handle it. Value changes go to an optional listener through
 * notifyPreferenceChanged.
 */
package com.prisario.camera.model.ui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lb.library.ViewUtil;

import photography.sweet.selfie.camera.R;

import app.attrs.AttrIdTable;
import app.preference.item.ListPreferenceItem;
import app.preference.item.PreferenceItemBase;
import app.preference.item.SwitchPreferenceItem;
import app.preference.item.TextPreferenceItem;

public class PreferenceItemView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Read once from attribute index 0; when true the constructor resizes the select box.
     */
    private final boolean arrowItem;
    private ImageView mIconView;
    /**
     * Outside click listener; when set, it replaces the item's own click handling rather than
     * adding to it.
     */
    private View.OnClickListener mOnClickListener;
    private OnPreferenceChangedListener mOnPreferenceChangedListener;
    private PreferenceItemBase mPreference;
    private ImageView mSelectBox;
    private TextView mSummeryView;
    private TextView mTipsView;
    private TextView mTitleView;

    public interface OnPreferenceChangedListener {
        void onPreferenceChanged(PreferenceItemView view, Object value);
    }

    public PreferenceItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(context, R.layout.preference_list_item, this);
        this.mIconView = (ImageView) findViewById(R.id.icon);
        this.mTitleView = (TextView) findViewById(R.id.title);
        this.mSummeryView = (TextView) findViewById(R.id.summary);
        this.mTipsView = (TextView) findViewById(R.id.tips);
        this.mSelectBox = (ImageView) findViewById(R.id.checkbox);
        // The indexes read below are positions in the id array passed here.
        TypedArray typedArrayObtainAttributes = getResources().obtainAttributes(attributeSet, AttrIdTable.attrIds155);
        String string = typedArrayObtainAttributes.getString(3);
        String string2 = typedArrayObtainAttributes.getString(5);
        int resourceId = typedArrayObtainAttributes.getResourceId(6, 0);
        String string3 = typedArrayObtainAttributes.getString(11);
        String string4 = typedArrayObtainAttributes.getString(9);
        String string5 = typedArrayObtainAttributes.getString(8);
        typedArrayObtainAttributes.getString(10);
        int resourceId2 = typedArrayObtainAttributes.getResourceId(4, 0);
        boolean z = typedArrayObtainAttributes.getBoolean(2, false);
        int resourceId3 = typedArrayObtainAttributes.getResourceId(1, 0);
        int color = typedArrayObtainAttributes.getColor(12, -570425344);
        int color2 = typedArrayObtainAttributes.getColor(7, -1979711488);
        this.arrowItem = typedArrayObtainAttributes.getBoolean(0, false);
        // Recycled only after every value has been read, because a recycled TypedArray must not be
        // read again.
        typedArrayObtainAttributes.recycle();
        this.mTitleView.setTextColor(color);
        this.mSummeryView.setTextColor(color2);
        if (this.arrowItem) {
            ((LinearLayout.LayoutParams) this.mSelectBox.getLayoutParams()).width = -2;
            // Keeps only the right padding of the select box.
            this.mSelectBox.setPadding(0, 0, this.mSelectBox.getPaddingRight(), 0);
        }
        if (string != null && string2 != null) {
            if (resourceId != 0) {
                String[] stringArray = getResources().getStringArray(resourceId);
                this.mPreference = new ListPreferenceItem(this, string, string2, stringArray);
            } else {
                this.mPreference = new SwitchPreferenceItem(this, string, string2, string4, string5, z);
            }
        } else {
            this.mPreference = new TextPreferenceItem(this, string4, string5);
        }
        // The row shows the item's display text as its summary from construction on. Title, icon
        // and box image are set next, then the selected state is synced with isChecked().
        this.mPreference.setSummary(this.mPreference.getDisplayText());
        this.mPreference.setTitle(string3);
        this.mPreference.setIcon(resourceId2);
        this.mPreference.setSelectBoxImage(resourceId3);
        this.mPreference.setSelected2(this.mPreference.isChecked());
        // Passing this reaches super (see setOnClickListener below), which makes the row its own
        // View click target.
        setOnClickListener(this);
    }

    public ImageView getIconView() {
        return this.mIconView;
    }

    public PreferenceItemBase getPreference() {
        return this.mPreference;
    }

    public ImageView getSelectBox() {
        return this.mSelectBox;
    }

    public TextView getSummeryView() {
        return this.mSummeryView;
    }

    public TextView getTipsView() {
        return this.mTipsView;
    }

    public TextView getTitleView() {
        return this.mTitleView;
    }

    public boolean isArrowItem() {
        return this.arrowItem;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onClick(View view) {
        // An outside listener takes priority; the item's onClick runs only when none is set.
        View.OnClickListener onClickListener = this.mOnClickListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        } else {
            this.mPreference.onClick();
        }
    }

    public void setSummary(String str) {
        this.mPreference.setSummary(str);
    }

    public void setTips(String str) {
        this.mPreference.setTips(str);
    }

    /**
     * Resolves the string resource id first; an id that does not exist makes getString throw.
     */
    public void setTips(int i) {
        setTips(getResources().getString(i));
    }

    public void setOnPreferenceChangedListener(OnPreferenceChangedListener onPreferenceChangedListener) {
        this.mOnPreferenceChangedListener = onPreferenceChangedListener;
    }

    @Override
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        // Disabled rows are also drawn at half opacity.
        setAlpha(z ? 1.0f : 0.5f);
        // Apply the state to the child views, skipping this view itself
        ViewUtil.setEnabledRecursively(this, z, new ViewUtil.Filter<View>() {
            @Override
            public boolean accept(View view) {
                return view == PreferenceItemView.this;
            }
        });
    }

    public void resetPreferenceValue() {
        this.mPreference.onRestore();
    }

    public void setPreferenceValue(Object obj) {
        this.mPreference.applyValue(obj);
    }

    /**
     * Does nothing until a listener has been set.
     */
    public void notifyPreferenceChanged(Object obj) {
        if (this.mOnPreferenceChangedListener != null) {
            this.mOnPreferenceChangedListener.onPreferenceChanged(this, obj);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Only the row itself is registered with View. Any other listener, including null, is
        // stored and called from onClick, so the row never loses its click handling. Setting null
        // brings back the item's own handling.
        if (onClickListener != this) {
            this.mOnClickListener = onClickListener;
        } else {
            super.setOnClickListener(onClickListener);
        }
    }
}
