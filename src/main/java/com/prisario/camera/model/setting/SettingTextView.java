/*
 * TextView that shows a title and a summary through SettingTextStyle. Both strings are kept in
 * fields, and the styled text is rebuilt only once both are non-null.
 */
package com.prisario.camera.model.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.attrs.AttrIdTable;

public class SettingTextView extends AppCompatTextView {
	
	private String text1;
	private String text2;
	
	public SettingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIdTable.settingTextView);
        // Styleable index 0 is the title and index 1 is the summary; either may be missing.
        text1 = typedArray.getString(0);
        text2 = typedArray.getString(1);
        typedArray.recycle();
        // If either string is absent, the view keeps whatever text the superclass loaded from its
        // attributes.
        if (text1 == null || text2 == null){
        	return;
		}
        SettingTextStyle.getInstance().setTitleAndSummary(this, text1, text2);
	}

	/**
	 * Replaces only the summary and keeps the stored title; nothing is redrawn until a title
	 * exists.
	 */
	public void setSummaryText(String text2) {
		this.text2 = text2;
		if (text1 == null || text2 == null){
			return;
		}
		SettingTextStyle.getInstance().setTitleAndSummary(this, text1, text2);
	}

	/**
	 * An overload with two String parameters, not an override of TextView.setText. Both values are
	 * stored even when one is null.
	 */
	public void setText(String text1, String text2) {
		this.text1 = text1;
		this.text2 = text2;
		if (text1 == null || text2 == null){
			return;
		}
		SettingTextStyle.getInstance().setTitleAndSummary(this, text1, text2);
	}

}
