/*
 * Shows an icon above a label, inflated from a layout and configured from XML attributes, and can
 * rotate its icon with the device. The constructor reads the attributes by index and applies each
 * one only when present, using -1 to mark a missing value; the text color also tints the icon.
 * When the rotation attribute is set, the view registers with RotationManager while attached and
 * unregisters on detach. setRotation animates only the icon, never this layout.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import app.attrs.AttrIdTable;

import com.prisario.camera.model.ui.rotate.RotationManager;

import photography.sweet.selfie.camera.R;

public class OperationItemView extends LinearLayout {
    private ImageView mImageView;
    private TextView mTextView;
    private boolean mRotationEnable;

    public OperationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, R.layout.layout_operation_item, this);
        mImageView = findViewById(R.id.operation_item_image);
        mTextView = findViewById(R.id.operation_item_text);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIdTable.OperationItemView);
            int imageSrc = a.getResourceId(1, -1);
            String text = a.getString(5);
            int textColor = a.getColor(6, -1);
            int textMarginTop = a.getDimensionPixelOffset(4, -1);
            int imageSize = a.getDimensionPixelOffset(2, -1);
            int imagePadding = a.getDimensionPixelOffset(0, -1);
            // Defaults to false, so rotation tracking is off unless the attribute enables it.
            mRotationEnable = a.getBoolean(3, mRotationEnable);
            a.recycle();
            if (textColor != -1) {
                ImageViewCompat.setImageTintList(mImageView, ColorStateList.valueOf(textColor));
                mTextView.setTextColor(textColor);
            }
            if (imageSrc != -1) {
                mImageView.setImageResource(imageSrc);
            }
            if (textMarginTop != -1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
                params.topMargin = textMarginTop;
                mTextView.setLayoutParams(params);
            }
            if (imageSize != -1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
                params.width = imageSize;
                params.height = imageSize;
                mImageView.setLayoutParams(params);
            }
            if (imagePadding != -1) {
                mImageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            }
            // The text is set even when the attribute is absent, in which case it is null and the
            // label shows nothing.
            mTextView.setText(text);
        }
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is read only at construction, so registration follows that value for the view's
        // whole life.
        if (mRotationEnable) {
            RotationManager.getInstance().add(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRotationEnable) {
            RotationManager.getInstance().remove(this);
        }
    }

    // Rotates only the image, taking the shorter way round
    @Override
    public void setRotation(float rotation) {
        // The step is measured from the icon's current angle and wrapped to the shorter way round.
        // For example, from 270 to 0 gives -270, which becomes +90, and from 0 to 270 gives -90. A
        // step of exactly 180 is kept as is.
        float rotationBefore = rotation - mImageView.getRotation();
        if (rotationBefore > 181) {
            rotationBefore -= 360;
        } else if (rotationBefore < -181) {
            rotationBefore += 360;
        }
        // rotationBy adds to the current angle over 200 ms with the shared interpolator. The
        // view's own rotation is never changed.
        ViewCompat.animate(mImageView).rotationBy(rotationBefore)
                .setDuration(200L).setInterpolator(RotationManager.getInstance().getInterpolator()).start();
    }

}
