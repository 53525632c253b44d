/*
 * A TextureView that also implements the surface-texture listener interface, with every callback
 * left empty.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

public class MyTextureView extends TextureView implements TextureView.SurfaceTextureListener {
	public MyTextureView(Context context) {
		super(context);
	}

	public MyTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false means the framework does not release the SurfaceTexture; whoever holds
		// it must call release() on it.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}
}
