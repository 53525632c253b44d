/*
 * Finishes a photo edit by placing the edited bitmap in MemoryDataCache and then closing the
 * editor with RESULT_OK. save fetches the bitmap on the background executor and stores it under
 * "key_editor_bitmap". Only on success does it switch to the UI thread to set the result and
 * finish. The delegate and its nested share delegate have no fields, so their Parcelable members
 * write nothing and rebuild an empty instance.
 */
package com.prisario.camera.config.peditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcel;

import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.ISaveDelegate;
import com.lb.library.LogUtil;
import com.lb.library.MemoryDataCache;
import com.lb.library.ToastUtil;

import executor.BackgroundExecutor;

import photography.sweet.selfie.camera.R;

public class PhotoEditorSaveDelegate implements ISaveDelegate {

    public PhotoEditorSaveDelegate() {
    }

    @Override
    public void save(final Activity activity, BitmapProvider provider) {
        // Runs provider.getBitmap off the UI thread; the activity is used again only after the
        // bitmap step has finished.
        BackgroundExecutor.getExecutor().execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = provider.getBitmap();
                MemoryDataCache.put("key_editor_bitmap", bitmap);
            } catch (Throwable e) {
                LogUtil.error("PhotoEditorSaveDelegate", e);
                // bitmap is non-null here only when getBitmap succeeded and the cache put threw,
                // so only a bitmap that never reached the cache is recycled.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                ToastUtil.showToast(activity, R.string.failed);
                // Returning here leaves the activity open with no result set.
                return;
            }
            // setResult and finish run on the UI thread, after the bitmap is already in the cache.
            activity.runOnUiThread(() -> {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            });
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, matching the empty writeToParcel.
     */
    protected PhotoEditorSaveDelegate(Parcel in) {
    }

    public static final Creator<PhotoEditorSaveDelegate> CREATOR = new Creator<PhotoEditorSaveDelegate>() {
        @Override
        public PhotoEditorSaveDelegate createFromParcel(Parcel source) {
            return new PhotoEditorSaveDelegate(source);
        }

        @Override
        public PhotoEditorSaveDelegate[] newArray(int size) {
            return new PhotoEditorSaveDelegate[size];
        }
    };

    /**
     * Share delegate whose share method ignores both of its arguments, including onFinishTask.
     */
    public static class EmptyShareDelegate implements IGoShareDelegate {

        public EmptyShareDelegate() {
        }

        @Override
        public void share(final Activity activity, Runnable onFinishTask) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected EmptyShareDelegate(Parcel in) {
        }

        public static final Creator<PhotoEditorSaveDelegate.EmptyShareDelegate> CREATOR = new Creator<PhotoEditorSaveDelegate.EmptyShareDelegate>() {
            @Override
            public PhotoEditorSaveDelegate.EmptyShareDelegate createFromParcel(Parcel source) {
                return new PhotoEditorSaveDelegate.EmptyShareDelegate(source);
            }

            @Override
            public PhotoEditorSaveDelegate.EmptyShareDelegate[] newArray(int size) {
                return new PhotoEditorSaveDelegate.EmptyShareDelegate[size];
            }
        };
    }

}
