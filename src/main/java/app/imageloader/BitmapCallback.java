/*
 * Receives the stages of one image load, each keyed by the requested url.
 */
package app.imageloader;

import android.graphics.Bitmap;

public interface BitmapCallback
{
    public void onLoadStart(String s);
    public void onLoadFailed(String s);
    public void onPlaceholder(String s);
    public void onLoaded(String s, Bitmap bitmap);
}
