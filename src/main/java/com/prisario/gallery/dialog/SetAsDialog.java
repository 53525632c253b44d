package com.prisario.gallery.dialog;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.lb.library.ToastUtil;
import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.UriUtil;

import java.io.FileInputStream;
import java.io.InputStream;

import executor.BackgroundExecutor;
import photography.sweet.selfie.camera.R;

/**
 * "Set as": the picture becomes the wallpaper, or is handed to another app (contact photo and
 * the like).
 */
public class SetAsDialog extends BaseDialog {
    private final ImageEntity entity;

    private SetAsDialog(Activity activity, ImageEntity entity) {
        super(activity);
        this.entity = entity;
    }

    public static void show(Activity activity, ImageEntity entity) {
        new SetAsDialog(activity, entity).show();
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_as, null);
        view.findViewById(R.id.set_as_wallpaper).setOnClickListener(v -> {
            dismiss();
            BackgroundExecutor.getExecutor().execute(() -> {
                boolean done;
                try (InputStream in = new FileInputStream(entity.getPath())) {
                    WallpaperManager.getInstance(mContext).setStream(in);
                    done = true;
                } catch (Exception e) {
                    done = false;
                }
                final boolean succeed = done;
                ((Activity) mContext).runOnUiThread(() -> ToastUtil.showToast(mContext, succeed ? R.string.wallpaper_set_successfully : R.string.wallpaper_set_failed));
            });
        });
        view.findViewById(R.id.set_as_other).setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(UriUtil.getUri(mContext, entity.getPath()), "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.set_up_photos)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return view;
    }
}
