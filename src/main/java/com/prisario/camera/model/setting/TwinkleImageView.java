/*
 * Image view that plays a scale animation when an image is first set on it, or when the image it
 * replaces matches the gift_default_icon drawable. The match is tested by comparing drawable
 * constant states inside setImageDrawable.
 */
package com.prisario.camera.model.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import photography.sweet.selfie.camera.R;

public class TwinkleImageView extends AppCompatImageView {

	private final Animation twinkleAnimation;
	
	public TwinkleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The field is assigned only after the superclass constructor returns. Any
		// setImageDrawable call made while that constructor runs sees it as null.
		twinkleAnimation = AnimationUtils.loadAnimation(context, R.anim.appwall_ainm_scale);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
        Drawable olddrawable = getDrawable();
        super.setImageDrawable(drawable);
        // This guard covers calls made before the animation is loaded.
        if (twinkleAnimation == null) {
            return;
        }
        // An image replacing an empty view always animates.
        if (olddrawable == null) {
        	startAnimation(twinkleAnimation);
        	return;
        }
        // A drawable without a constant state cannot be compared, so no animation runs.
        Drawable.ConstantState oldState = olddrawable.getConstantState();
        if (oldState == null) {
            return;
        } 
        // A fresh copy of gift_default_icon is loaded on each call, and its constant state is
        // compared with the old image's state.
        if (!oldState.equals(getResources().getDrawable(R.drawable.gift_default_icon).getConstantState())) {
            return;
        }
        startAnimation(twinkleAnimation);
	}
}
