/*
 * Image button that cycles through an array of drawable resources on each click, wrapping back to
 * the first. Both arrays come from XML attributes or the setters. The current position lives in
 * mDrawableIndex, and every refresh goes through the overridden setImageResource, which shows the
 * entry at the same position of the shadow array while the view is selected. Index changes from
 * clicks or setDrawableIndex are reported to an OnImageIndexChangedListener.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import app.attrs.AttrIdTable;

public class SwitchImageButton extends LimitClickImageView implements View.OnClickListener {

	/**
	 * Drawable resource ids read from an array resource; entries that are not resources hold -1.
	 */
	private int[] mDrawableResArray;
	/**
	 * Parallel to mDrawableResArray: while the view is selected, entry i of this array is shown in
	 * place of entry i of the main array.
	 */
	private int[] mShadowDrawableResArray;
	/**
	 * Setters store the index as given and reduce it modulo the array length only when it is used,
	 * so 5 with three drawables shows entry 2 while getDrawableIndex still returns 5.
	 */
	private int mDrawableIndex;
	private OnImageIndexChangedListener mOnImageIndexChangedListener;
	OnClickListener mOnClickListener;

	public SwitchImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			// Attribute 0 names an array resource of drawables, attribute 1 the starting index and
			// attribute 2 an array of shadow drawables; -1 marks an absent resource attribute.
			TypedArray typedArray = getResources().obtainAttributes(attrs, AttrIdTable.attrIds195);
			int drawablesResId = typedArray.getResourceId(0, -1);
			mDrawableIndex = typedArray.getInt(1, 0);
			if (drawablesResId != -1) {
				TypedArray drawables = getResources().obtainTypedArray(drawablesResId);
				int length = drawables.length();
				mDrawableResArray = new int[length];
				for (int i = 0; i < length; i++) {
					mDrawableResArray[i] = drawables.getResourceId(i, -1);
				}
				drawables.recycle();
			}

			int shadowDrawablesResId = typedArray.getResourceId(2, -1);
			if (shadowDrawablesResId != -1) {
				TypedArray drawables = getResources().obtainTypedArray(shadowDrawablesResId);
				int length = drawables.length();
				mShadowDrawableResArray = new int[length];
				for (int i = 0; i < length; i++) {
					mShadowDrawableResArray[i] = drawables.getResourceId(i, -1);
				}
				drawables.recycle();
			}

			typedArray.recycle();
		}

		if (mDrawableResArray != null && mDrawableResArray.length > 0) {
			setImageResource(mDrawableResArray[mDrawableIndex % mDrawableResArray.length]);
		}

		// The button registers itself so clicks advance the image; a later setOnClickListener call
		// replaces it, and clicks then stop cycling.
		setOnClickListener(this);
	}

	public int getDrawableIndex() {
		return mDrawableIndex;
	}

	public OnClickListener getOnClickListener() {
		return mOnClickListener;
	}

	@Override
	public void onClick(View v) {
		if (mDrawableResArray == null || mDrawableResArray.length <= 0) {
			return;
		}
		// Wraps to zero after the last entry, so index 2 of three becomes 0; unlike the setters,
		// this stores the already reduced index.
		mDrawableIndex = (mDrawableIndex + 1) % mDrawableResArray.length;
		setImageResource(mDrawableResArray[mDrawableIndex]);
		if (mOnImageIndexChangedListener != null) {
			mOnImageIndexChangedListener.onImageIndexChanged(this, mDrawableIndex, true);
		}
	}

	/**
	 * Shows the drawable for index without notifying the listener, unlike setDrawableIndex.
	 */
	public void setDrawable(int index) {
		mDrawableIndex = index;
		if (mDrawableResArray != null && mDrawableResArray.length > 0) {
			setImageResource(mDrawableResArray[mDrawableIndex % mDrawableResArray.length]);
		}
	}

	public void setDrawableIndex(int index, boolean animate) {
		mDrawableIndex = index;
		if (mDrawableResArray != null && mDrawableResArray.length > 0) {
			setImageResource(mDrawableResArray[mDrawableIndex % mDrawableResArray.length]);
		}
		if (mOnImageIndexChangedListener != null) {
			mOnImageIndexChangedListener.onImageIndexChanged(this, mDrawableIndex, animate);
		}
	}

	/**
	 * Replaces the drawable list but does not refresh the image; setDrawable or setSelected shows
	 * an entry from the new list.
	 */
	public void setDrawableResArray(int drawablesResId) {
		TypedArray drawables = getResources().obtainTypedArray(drawablesResId);
		int length = drawables.length();
		mDrawableResArray = new int[length];
		for (int i = 0; i < length; i++) {
			mDrawableResArray[i] = drawables.getResourceId(i, -1);
		}
		drawables.recycle();
	}

	@Override
	public void setImageResource(int resId) {
		// While selected, finds the position of resId in the main array and shows the shadow
		// drawable at that position; an id not found there falls back to shadow entry 0.
		if (isSelected() && mShadowDrawableResArray != null && mShadowDrawableResArray.length > 0) {
			int index = 0;
			for (int i = 0; i < mDrawableResArray.length; i++) {
				if (mDrawableResArray[i] == resId) {
					index = i;
					break;
				}
			}
			super.setImageResource(mShadowDrawableResArray[index]);
			return;
		}
		super.setImageResource(resId);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Kept so getOnClickListener can return whichever listener is currently installed.
		mOnClickListener = l;
		super.setOnClickListener(l);
	}

	public void setOnImageIndexChangedListener(OnImageIndexChangedListener onImageIndexChangedListener) {
		mOnImageIndexChangedListener = onImageIndexChangedListener;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Re-applies the current drawable so the overridden setImageResource switches between the
		// shadow and normal entry for the new selection state.
		if (mDrawableResArray != null && mDrawableResArray.length > 0) {
			setImageResource(mDrawableResArray[mDrawableIndex % mDrawableResArray.length]);
		}
	}

	public void setShadowDrawableResArray(int drawablesResId) {
		TypedArray drawables = getResources().obtainTypedArray(drawablesResId);
		int length = drawables.length();
		mShadowDrawableResArray = new int[length];
		for (int i = 0; i < length; i++) {
			mShadowDrawableResArray[i] = drawables.getResourceId(i, -1);
		}
		drawables.recycle();
	}

	/**
	 * Receives the new index and an animate flag, which is true for clicks and the caller's value
	 * for setDrawableIndex.
	 */
	public interface OnImageIndexChangedListener {

		void onImageIndexChanged(SwitchImageButton imageView, int index, boolean animate);

	}

}
