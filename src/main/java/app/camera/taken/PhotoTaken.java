/*
 * Captures one frame as a photo. processFrame reads the current frame once and clears taking; a
 * silent start sends the bitmap to the listener on the main thread, and a normal start saves it as
 * a JPEG and posts the ended callback. Saving compresses the bitmap, adds device model and make
 * EXIF tags, writes the file, and builds an entity that takes its location from the source entity.
 * It then registers the file with the media store, inserts it into the app's media database and
 * posts an image change event.
 */
package app.camera.taken;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ImageEntityUtil;
import com.lb.library.AppContext;
import com.lb.library.LogUtil;
import com.lb.library.StorageUtil;

import gallery.database.MediaDatabase;
import bus.EventBus;
import event.ImageChangeEvent;

import java.io.ByteArrayOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import storage.FileStorage;

import exif.ExifTag;
import exif.ExifWriter;

import z7.MediaStoreUtils;

/**
 * A single photo. Location is copied from the source entity, and once saved the new
 * file's entity replaces it.
 */
public class PhotoTaken extends BaseTaken {
    private ImageEntity sourceEntity;
    private boolean saved;

    /**
     * The given entity supplies latitude and longitude for the first save.
     */
    public PhotoTaken(ImageEntity image) {
        this.sourceEntity = image;
    }

    /**
     * Compresses at quality 100 and then recycles the bitmap, so callers must not use it
     * afterwards.
     */
    public byte[] compressToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        bitmap.recycle();
        return outputStream.toByteArray();
    }

    @Override
    public void processFrame(int textureId, float[] mvp, float[] stMatrix, int width, int height) {
        GlFrameReader.readFrame(new GlFrameReader.CaptureRequest().setTextureId(textureId).setVertexCoords(mvp).setTexCoords(stMatrix).setWidth(width).setHeight(height).setDirectCallback(true).setCallback(new GlFrameReader.SaveCallback() {
            @Override
            public void onResult(final Bitmap result) {
                // The silent path neither saves nor posts the ended callback; the runnable only
                // switches beauty off and passes on the bitmap.
                if (PhotoTaken.this.pending) {
                    PhotoTaken.this.handler.post(new BitmapObtainRunnable(PhotoTaken.this, result));
                } else {
                    PhotoTaken.this.saveBitmap(result);
                    PhotoTaken.this.notifyTakeEnded();
                }
            }
        }));
        if (this.taking) {
            synchronized (this.lock) {
                this.taking = false;
            }
        }
    }

    private void saveBitmap(Bitmap bmpSrc) {
        try {
            // saved turns true only at the end, so a failure at any step leaves hasEntity false.
            this.saved = false;
            int w = bmpSrc.getWidth();
            int h = bmpSrc.getHeight();
            long currentTimeMillis = System.currentTimeMillis();
            // The name is IMG followed by the local date and time to the second.
            String fileName = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(currentTimeMillis));
            String filePath = buildFilePath(fileName, false);
            byte[] bmpDump = compressToJpeg(bmpSrc);
            if (LogUtil.DEBUG) {
                Log.e("PhotoTaken", "saveBitmap: finalBmp " + (bmpSrc == null ? " null" : " not null"));
                Log.e("PhotoTaken", "saveBitmap: filepath: " + filePath);
            }
            ExifWriter exifWriter = new ExifWriter();
            exifWriter.setData(bmpDump);
            ExifTag modelTag = exifWriter.createTag(ExifWriter.TAG_MODEL, Build.MODEL);
            ExifTag makeTag = exifWriter.createTag(ExifWriter.TAG_MAKE, Build.MANUFACTURER);
            // createTag may return null, and null tags are skipped.
            if (modelTag != null) {
                exifWriter.addTag(modelTag);
            }
            if (makeTag != null) {
                exifWriter.addTag(makeTag);
            }
            FileStorage.writeJpeg(filePath, bmpDump, exifWriter);
            this.entity = ImageEntityUtil.createEntity(filePath, 1, w, h, 0L);
            // Location comes from the source entity; createEntity took the size from the file just
            // written.
            this.entity.setLatitude(sourceEntity.getLatitude());
            this.entity.setLongitude(sourceEntity.getLongitude());
            Context context = AppContext.getInstance().getContext();
            // With scoped storage the id is looked up by path and the file is scanned; otherwise a
            // row is inserted into the images table and its id is parsed from the returned Uri.
            if (StorageUtil.isScopedStorage()) {
                this.entity.setId(MediaStoreUtils.getIdByPath(context, filePath));
                MediaScannerConnection.scanFile(AppContext.getInstance().getContext(), new String[]{filePath}, null, null);
            } else {
                ContentValues values = new ContentValues(7);
                values.put("title", fileName);
                values.put("_display_name", fileName);
                values.put("datetaken", Long.valueOf(currentTimeMillis));
                values.put("mime_type", "image/jpeg");
                values.put("_data", filePath);
                values.put("width", Integer.valueOf(w));
                values.put("height", Integer.valueOf(h));
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null Uri leaves the entity without an id, but saving continues.
                if (uri != null) {
                    long insertId = ContentUris.parseId(uri);
                    this.entity.setId(insertId);
                }
            }
            // From here on getEntity returns the new file's entity, and the next save copies its
            // location.
            sourceEntity = this.entity;
            if (LogUtil.DEBUG) {
                Log.e("PhotoTaken", "mImageEntity: " + this.entity);
            }
            List<ImageEntity> fileList = new ArrayList<>(1);
            fileList.add(this.entity);
            MediaDatabase.getInstance().insertImages(fileList, false, false);
            EventBus.getInstance().post(ImageChangeEvent.create(0));
            this.saved = true;
        } catch (Exception e) {
            LogUtil.error("PhotoTaken", e);
        } catch (Error e2) {
            LogUtil.error("PhotoTaken", e2);
        }
    }

    @Override
    public ImageEntity getEntity() {
        return sourceEntity;
    }

    @Override
    public boolean isPhoto() {
        return true;
    }

    @Override
    public boolean hasEntity() {
        return this.saved;
    }
}
