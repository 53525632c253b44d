/*
 * Takes a single still photo from the preview stream and saves it as a JPEG with optional stamps
 * and EXIF data. onStart records the capture time and plays the shutter effect. processFrame hands
 * the current GL texture to GlFrameReader with direct delivery, so the resulting bitmap reaches
 * saveBitmap on the background executor rather than on the GL thread. saveBitmap draws location
 * and date text plus any thumbnail overlay onto the bitmap, compresses it and writes the file with
 * EXIF tags. When auto-save is on it also moves the file and registers it with MediaStore and the
 * gallery database. The resulting ImageEntity, or null on failure, is stored in the inherited
 * entity field before notifyTakeEnded is called.
 */
package app.camera.taken;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ImageEntityUtil;
import com.lb.library.AppContext;
import com.lb.library.DensityUtil;
import com.lb.library.LogUtil;
import com.lb.library.VersionUtil;

import gallery.database.MediaDatabase;

import bus.EventBus;

import event.ImageChangeEvent;

import app.camera.CameraPrefs;
import app.camera.FormatUtils;

import java.io.ByteArrayOutputStream;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import storage.FileStorage;

import imaging.BitmapUtil;
import effect.Effect;

import exif.ExifWriter;

import language.LanguageHelper;

import z7.MediaStoreUtils;

public class PhotoCapture extends BaseTaken {
    /**
     * Set in onStart and later used for the file name and the MediaStore DATE_TAKEN of the same
     * shot.
     */
    protected long captureTime;

    public PhotoCapture() {
    }

    @Override
    public boolean isPhoto() {
        return true;
    }

    @Override
    protected void onStart() {
        captureTime = System.currentTimeMillis();
        Effect.getInstance().playShutter();
    }



    /**
     * Runs on the GL thread for the frame to capture. Mirroring applies only when the inherited
     * mirror flag is set and the front-camera-mirror preference is off.
     */
    @Override
    public void processFrame(int textureId, float[] mvpMatrix, float[] texMatrix, int viewportWidth, int viewportHeight) {
        GlFrameReader.readFrame(new GlFrameReader.CaptureRequest()
                .setTextureId(textureId)
                .setVertexCoords(mvpMatrix)
                .setTexCoords(texMatrix)
                .setWidth(viewportWidth)
                .setHeight(viewportHeight)
                .setMirror(mirror && !CameraPrefs.getInstance().isFrontCameraMirror())
                .setDirectCallback(true)
                .setCallback(yuvBytes -> {
                    // Runs on the background executor; entity is null if saving failed, and
                    // notifyTakeEnded is called either way.
                    entity = saveBitmap(yuvBytes, captureTime);
                    notifyTakeEnded();
                }));

        // readFrame has already read the pixels back by this point, so taking is cleared under the
        // inherited lock while the bitmap is still being processed.
        if (taking) {
            synchronized (lock) {
                taking = false;
            }
        }
    }


    /**
     * Appends one formatted date/time line when the photo_date_stamp preference is on.
     * date_format_2 and time_format_2 choose the pattern pieces: 0 uses the system pattern, 1 to 3
     * use fixed patterns, and any other value contributes nothing.
     */
    private void addDateStamp(List<String> textList) {
        if (!CameraPrefs.getInstance().getBoolean("photo_date_stamp", false)) {
            return;
        }

        Context context = AppContext.getInstance().getApplication();
        StringBuilder builder = new StringBuilder();
        int index = CameraPrefs.getInstance().getInt("date_format_2", 0);
        // Each date pattern is followed by a space so the time part can be appended; with no time
        // part, the text ends in that space.
        if (index == 0) {
            DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
            if (dateFormat instanceof SimpleDateFormat) {
                builder.append(((SimpleDateFormat) dateFormat).toPattern());
            } else {
                builder.append("yyyy/MM/dd");
            }
            builder.append(" ");
        } else if (index == 1) {
            builder.append("yyyy/MM/dd");
            builder.append(" ");
        } else if (index == 2) {
            builder.append("dd/MM/yyyy");
            builder.append(" ");
        } else if (index == 3) {
            builder.append("MM/dd/yyyy");
            builder.append(" ");
        }

        index = CameraPrefs.getInstance().getInt("time_format_2", 0);
        if (index == 0) {
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
            if (timeFormat instanceof SimpleDateFormat) {
                String pattern = ((SimpleDateFormat) timeFormat).toPattern();
                // Add seconds to the system time pattern
                if (pattern.contains(":")) {
                    if (pattern.endsWith("a")) {
                        pattern = pattern.substring(0, pattern.length() - 1).trim().concat(":ss a");
                    } else {
                        pattern = pattern.concat(":ss");
                    }
                }
                builder.append(pattern);
            } else {
                builder.append("HH:mm:ss");
            }

        } else if (index == 1) {
            builder.append("hh:mm:ss a");
        } else if (index == 2) {
            builder.append("HH:mm:ss");
        }

        // Nothing is added when both indices are out of range. The text shows the time of this
        // call, not captureTime, in the locale from LanguageHelper.
        if (builder.length() > 0) {
            String dateFormat = new SimpleDateFormat(builder.toString(), LanguageHelper.getLocale()).format(new Date(System.currentTimeMillis()));
            textList.add(dateFormat);
        }
    }

    /**
     * Appends location lines when the location_stamp preference is on and a location exists.
     * location_format 0 gives the provider text, or raw coordinates if that text is empty. Format
     * 1 gives the provider, then raw coordinates, and format 2 gives the provider, then
     * degree-formatted coordinates. Any other value adds nothing.
     */
    private void addLocationStamp(List<String> textList) {
        if (!CameraPrefs.getInstance().getBoolean("location_stamp", false)) {
            return;
        }
        if (location == null) {
            return;
        }

        int format = CameraPrefs.getInstance().getInt("location_format", 0);
        if (format == 0) {
            if (!TextUtils.isEmpty(provider)) {
                textList.add(provider);
            } else {
                textList.add(location.getLatitude() + ", " + location.getLongitude());
            }
        } else if (format == 1) {
            if (!TextUtils.isEmpty(provider)) {
                textList.add(provider);
            }
            textList.add(location.getLatitude() + ", " + location.getLongitude());
        } else if (format == 2) {
            if (!TextUtils.isEmpty(provider)) {
                textList.add(provider);
            }
            textList.add(FormatUtils.formatDegrees(location.getLatitude()) + ", " + FormatUtils.formatDegrees(location.getLongitude()));
        }
    }

    /**
     * Draws the stamp text and thumbnail overlay directly onto the given bitmap, so the bitmap
     * must be mutable, then returns it as JPEG bytes at quality 100. With no text and no thumbnail
     * it only compresses.
     */
    public byte[] stampAndCompress(Bitmap bitmap) {
        List<String> textList = new ArrayList<>();
        // Location lines are added before the date. Drawing starts from the last entry at the
        // bottom, so the date ends up as the lowest line.
        addLocationStamp(textList);
        addDateStamp(textList);

        if (!textList.isEmpty() || thumbnail != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            final int photoWidth = bitmap.getWidth();
            final int photoHeight = bitmap.getHeight();
            // Text and spacing scale with the shorter side; for 1080×1920 the text size is 33.75,
            // the padding 45 and the line step 56.25.
            final float shortSize = Math.min(photoWidth, photoHeight);
            final float textSize = shortSize / 32;
            final float padding = shortSize / 24;
            final float paddingHalf = padding / 2;
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            Canvas canvas = new Canvas(bitmap);
            // Lines are drawn bottom-up from the lower right corner
            float y = photoHeight - padding - textSize / 2;
            // For 1080×1920 the first line is centred at y 1858.125 and right-aligned at x 1035,
            // and each later line sits 56.25 higher.
            for (int i = textList.size() - 1; i >= 0; i--) {
                canvas.drawText(textList.get(i), photoWidth - padding, DensityUtil.getTextBaseline(paint, y), paint);
                y -= textSize + paddingHalf;
            }
            if (thumbnail != null) {
                Matrix matrix = new Matrix();
                int thumbnailHeight = thumbnail.getHeight();
                int thumbnailWidth = thumbnail.getWidth();
                // Centres the thumbnail, then scales it about the canvas centre by photo size over
                // thumbnail size on each axis, so it is stretched to cover the whole photo. A
                // 540×960 thumbnail on 1080×1920 is scaled by 2 on both axes.
                matrix.setTranslate((canvas.getWidth() - thumbnailWidth) / 2f, (canvas.getHeight() - thumbnailHeight) / 2f);
                float scaleX = photoWidth / (float) thumbnailWidth;
                float scaleY = photoHeight / (float) thumbnailHeight;
                matrix.postScale(scaleX, scaleY, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
                canvas.drawBitmap(thumbnail, matrix, paint);
            }
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return outputStream.toByteArray();
    }


    /**
     * Names are IMG_ followed by the date and the time to the second, so two saves within the same
     * second get the same name.
     */
    protected String formatFileName(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return format.format(new Date(timeMillis));
    }

    public boolean isAutoSave() {
        return CameraPrefs.getInstance().getBoolean("auto_save", false);
    }

    /**
     * Returns the saved entity, or null if the auto-save move fails or if any Exception or Error,
     * such as running out of memory, is thrown.
     */
    protected ImageEntity saveBitmap(Bitmap finalBmp, long timeMillis) {
        try {
            // The size is read first because finalBmp is recycled once its JPEG bytes exist.
            int width = finalBmp.getWidth();
            int height = finalBmp.getHeight();
            String fileName = formatFileName(timeMillis);
            // true and false select two locations from buildFilePath. The file is written to the
            // first and moved to the second only when auto-saving.
            String filePath = buildFilePath(fileName, true);
            byte[] data = stampAndCompress(finalBmp);
            BitmapUtil.recycle(finalBmp);
            if (LogUtil.DEBUG) {
                Log.e("PhotoTaken", "saveBitmap: finalBmp width:" + width + " height:" + height);
                Log.e("PhotoTaken", "saveBitmap: filepath: " + filePath);
            }
            ExifWriter writer = new ExifWriter();
            writer.setData(data);
            writer.setTag(ExifWriter.TAG_MODEL, Build.MODEL);
            writer.setTag(ExifWriter.TAG_MAKE, Build.MANUFACTURER);
            // GPS tags are written only when the location_photo preference is on and a location
            // exists.
            if (location != null && CameraPrefs.getInstance().getBoolean("location_photo", false)) {
                writer.setTag(ExifWriter.TAG_GPS_LATITUDE, location.getLatitude());
                writer.setTag(ExifWriter.TAG_GPS_LONGITUDE, location.getLongitude());
            }
            FileStorage.writeJpeg(filePath, data, writer);
            boolean autoSave = isAutoSave();
            if (autoSave) {
                String fileName2 = buildFilePath(fileName, false);
                // A failed move ends the save with null and no entity.
                boolean moveFile = FileStorage.moveFile(filePath, fileName2, false);
                if (!moveFile) {
                    return null;
                }
                filePath = fileName2;
            }
            // Type 1 and duration 0 are passed for a photo, whereas the video path passes 3 and
            // the clip length.
            ImageEntity imageEntity = ImageEntityUtil.create(filePath, 1, width, height, 0);
            if (CameraPrefs.getInstance().getBoolean("location_photo", false) && location != null) {
                imageEntity.setLatitude(location.getLatitude());
                imageEntity.setLongitude(location.getLongitude());
            }
            // The address is recorded when location_stamp is on, whatever the location_photo
            // setting.
            if (CameraPrefs.getInstance().getBoolean("location_stamp", false) && provider != null) {
                imageEntity.setAddress(provider);
            }
            if (LogUtil.DEBUG) {
                Log.e("PhotoTaken", "imageEntity: " + imageEntity);
            }
            // Only auto-saved files are registered with MediaStore and the gallery database and
            // announced to ImageChangeEvent listeners.
            if (autoSave) {
                Context context = AppContext.getInstance().getApplication();
                // On scoped storage the existing MediaStore id is looked up and a media scan is
                // requested. Otherwise a row is inserted directly, and its id is taken from the
                // returned Uri, which may be null.
                if (VersionUtil.isScopedStorage()) {
                    long mediaId = MediaStoreUtils.getMediaStoreId(context, filePath);
                    imageEntity.setMediaId(mediaId);
                    MediaScannerConnection.scanFile(AppContext.getInstance().getApplication(), new String[]{filePath}, null, null);
                } else {

                    ContentValues values = new ContentValues(7);
                    values.put(MediaStore.Images.Media.TITLE, fileName);
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    // DATE_TAKEN is the capture time plus one millisecond.
                    values.put(MediaStore.Images.Media.DATE_TAKEN, timeMillis + 1);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                    values.put(MediaStore.Images.Media.WIDTH, width);
                    values.put(MediaStore.Images.Media.HEIGHT, height);
                    Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        imageEntity.setMediaId(ContentUris.parseId(uri));
                    }
                }
                List<ImageEntity> imageList = new ArrayList<>(1);
                imageList.add(imageEntity);
                MediaDatabase.getInstance().insertImages(imageList, false, false);
                EventBus.getInstance().post(ImageChangeEvent.create(0));
            }
            return imageEntity;
        } catch (Exception e) {
            LogUtil.error("PhotoTaken", e);
        } catch (Error e) {
            LogUtil.error("PhotoTaken", e);
        }
        return null;
    }
}
