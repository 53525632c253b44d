package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.LoadingViewHandler;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoListParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.params.ShareParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import executor.BackgroundExecutor;
import photography.sweet.selfie.camera.R;

/**
 * The editor screen for every editor kind: it shows the params' images (the photo, the picked
 * photos, or the images of an unpacked template) joined top to bottom, and saves the result.
 * Saving goes through the params' save delegate when there is one; otherwise the image is
 * written as a JPEG, announced to the photo provider and shown on the share page, and the
 * screen finishes with RESULT_OK.
 */
public class PhotoEditorActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_PARAMS = "key_params";

    private Parcelable params;
    private Bitmap bitmap;
    private ImageView imageView;
    private View saveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        params = getIntent().getParcelableExtra(KEY_PARAMS);
        imageView = findViewById(R.id.photo_editor_image);
        saveView = findViewById(R.id.photo_editor_save);
        saveView.setOnClickListener(this);
        saveView.setEnabled(false);
        findViewById(R.id.photo_editor_back).setOnClickListener(this);
        ConstraintLayout content = findViewById(R.id.photo_editor_content);
        LoadingViewHandler loading = EditorLauncher.getInstance().getConfig().getLoadingHandler();
        loading.showLoading(this, content);
        BackgroundExecutor.getExecutor().execute(() -> {
            Bitmap result = compose(imagePaths());
            runOnUiThread(() -> {
                if (isDestroyed()) {
                    return;
                }
                loading.hideLoading(this, content);
                bitmap = result;
                imageView.setImageBitmap(result);
                saveView.setEnabled(result != null);
            });
        });
    }

    private List<String> imagePaths() {
        List<String> paths = new ArrayList<>();
        if (params instanceof EditorParams) {
            paths.add(((EditorParams) params).getImagePath());
        } else if (params instanceof PhotoListParams) {
            for (Photo photo : ((PhotoListParams) params).getPhotos()) {
                paths.add(photo.getData());
            }
        } else if (params instanceof PosterParams) {
            String[] names = new File(((PosterParams) params).getTemplate().getUnzipPath()).list();
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    paths.add(((PosterParams) params).getTemplate().getUnzipPath() + "/" + name);
                }
            }
        }
        return paths;
    }

    /**
     * Decodes each image at most about 1080 px wide and draws them one under the other at the
     * width of the first. Files that don't decode are skipped; null when none does.
     */
    private static Bitmap compose(List<String> paths) {
        List<Bitmap> parts = new ArrayList<>();
        for (String path : paths) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = Math.max(1, options.outWidth / 1080);
            Bitmap part = BitmapFactory.decodeFile(path, options);
            if (part != null) {
                parts.add(part);
            }
        }
        if (parts.isEmpty()) {
            return null;
        }
        int width = parts.get(0).getWidth();
        int height = 0;
        for (Bitmap part : parts) {
            height += part.getHeight() * width / part.getWidth();
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int top = 0;
        for (Bitmap part : parts) {
            int partHeight = part.getHeight() * width / part.getWidth();
            canvas.drawBitmap(part, null, new Rect(0, top, width, top + partHeight), null);
            top += partHeight;
            part.recycle();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_editor_back) {
            finish();
        } else if (v.getId() == R.id.photo_editor_save && bitmap != null) {
            save();
        }
    }

    private void save() {
        if (params instanceof EditorParams && ((EditorParams) params).getSaveDelegate() != null) {
            ((EditorParams) params).getSaveDelegate().save(this, () -> bitmap);
            return;
        }
        saveView.setEnabled(false);
        String dir = params instanceof PhotoListParams && ((PhotoListParams) params).getSavePath() != null
                ? ((PhotoListParams) params).getSavePath()
                : Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Pictures";
        BackgroundExecutor.getExecutor().execute(() -> {
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            boolean saved;
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (Exception e) {
                saved = false;
            }
            if (saved) {
                EditorLauncher.getInstance().getConfig().getPhotoProvider()
                        .addPhoto(new Photo(file.getAbsolutePath(), System.currentTimeMillis()));
            }
            boolean succeed = saved;
            runOnUiThread(() -> onSaved(succeed ? file.getAbsolutePath() : null));
        });
    }

    private void onSaved(String path) {
        if (path == null) {
            Toast.makeText(this, R.string.save_error_message, Toast.LENGTH_SHORT).show();
            saveView.setEnabled(true);
            return;
        }
        setResult(RESULT_OK, new Intent());
        if (params instanceof EditorParams && ((EditorParams) params).getShareDelegate() != null) {
            ((EditorParams) params).getShareDelegate().share(this, this::finish);
            return;
        }
        GoHomeDelegate home = params instanceof EditorParams ? ((EditorParams) params).getGoHomeDelegate()
                : params instanceof PhotoListParams ? ((PhotoListParams) params).getGoHomeDelegate() : null;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        ShareActivity.openActivity(this, new ShareParams().setPathList(paths).setHomeDelegate(home));
        finish();
    }
}
