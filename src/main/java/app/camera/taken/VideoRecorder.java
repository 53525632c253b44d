/*
 * Records camera frames and audio into an MP4 file and registers it as a gallery entity. onStart
 * picks the maximum duration. The first processFrame call lazily builds a MediaMuxerWrapper with
 * video and audio encoders, and RecordListener publishes the video encoder once both encoders are
 * prepared. After that, each frame is encoded and progress is reported. stop stops the muxer and
 * sets stopping; when both encoders report stopped, onEncoderFinished runs onStopTaking, which
 * either rejects a clip under a second or moves, describes and registers the file. start returns
 * early while stopping is set, so a new recording cannot begin while the previous file is being
 * finished.
 */
package app.camera.taken;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.EGL14;
import android.provider.MediaStore;
import android.util.Log;

import app.camera.CameraPrefs;

import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.AppContext;
import com.lb.library.FileNameUtil;
import com.lb.library.LogUtil;
import com.lb.library.ToastUtil;
import com.lb.library.VersionUtil;

import gallery.database.MediaDatabase;

import bus.EventBus;

import event.ImageChangeEvent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import encoder.AudioEncoder;
import encoder.MediaEncoder;
import encoder.MediaMuxerWrapper;
import encoder.VideoEncoder;

import photography.sweet.selfie.camera.R;

import storage.FileStorage;

import effect.Effect;

import z7.MediaStoreUtils;

import com.prisario.gallery.util.ImageEntityUtil;

public class VideoRecorder extends BaseTaken {

    /**
     * Non-null from a successful muxer creation until stop; while it is null, the next frame
     * triggers creation.
     */
    private MediaMuxerWrapper recorder;

    /**
     * Replaced in onStart by the shooting_duration_1 preference; 30 seconds applies only until
     * then.
     */
    private int maxDurationMs = 30 * 1000;

    /**
     * Clips whose elapsed time is below this are discarded in onStopTaking.
     */
    private final int minDurationMs = 1000;

    /**
     * Milliseconds between the first encoded frame and the latest one.
     */
    private long elapsedTime;

    /**
     * 0 means no frame has been encoded yet in this recording.
     */
    private long lastFrameTime;

    /**
     * Path of the file being recorded, or null when creation failed or after onStopTaking.
     */
    private String outputPath;

    private VideoEncoder videoEncoder;

    /**
     * True from stop() with an active recorder until both encoders have stopped; while set, it
     * blocks encoding and new starts.
     */
    private boolean stopping;

    /**
     * The encoded size after scaling and rounding. It is swapped for the entity when the
     * orientation is not a multiple of 180.
     */
    private int videoWidth, videoHeight;

    // Looks up the wrapped MediaMuxer by reflection to set location and orientation
    private void applyLocationAndOrientation(MediaMuxerWrapper muxer, Location lastLocation, int frameRotation) {
        // Takes the first declared field of type MediaMuxer in the wrapper's class and sets the
        // orientation hint and the location on it, using 0,0 when the recorder has no location.
        // This runs before the muxer is started, as MediaMuxer requires. Failures are logged, and
        // recording continues without these values.
        try {
            Field[] fields = muxer.getClass().getDeclaredFields();
            for (Field field : fields) {
                final Class<?> type = field.getType();
                if (type == MediaMuxer.class) {
                    field.setAccessible(true);
                    MediaMuxer media = (MediaMuxer) field.get(muxer);
                    if (location != null) {
                        media.setLocation((float) location.getLatitude(), (float) location.getLongitude());
                    } else {
                        media.setLocation(0f, 0f);
                    }
                    media.setOrientationHint(frameRotation);
                    break;
                }
            }
        } catch (final Exception e) {
            LogUtil.error(getClass().getSimpleName(), e);
        }
    }

    private MediaMuxerWrapper createMediaMuxer(int mSurfaceWidth, int mSurfaceHeight) {
        if (LogUtil.DEBUG) {
            Log.e("VideoRecord", "createMediaMuxer");
        }
        try {
            // The name comes from the current time, to the second.
            String fileName = "Video_".concat(new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis()));
            String outputPath = buildFilePath(fileName, true);
            FileNameUtil.createFile(outputPath, true);
            MediaMuxerWrapper mediaMuxerWrapper = new MediaMuxerWrapper(outputPath);
            applyLocationAndOrientation(mediaMuxerWrapper, location, orientation);
            MediaEncoder.EncoderListener encoderListener = new RecordListener();
            Point videoSize = VideoCodecs.getMaxVideoSize();
            if (LogUtil.DEBUG) {
                Log.e("VideoSize", "createMediaMuxer maxVideoSize:" + videoSize);
            }

            videoWidth = mSurfaceWidth;
            videoHeight = mSurfaceHeight;

            // The larger ratio picks the binding side: a 1440×2560 surface against a 1080×1920
            // limit gives d = 1.333 and a size of 1080×1920. A surface already within the limit
            // keeps its size.
            float dx = (float) videoWidth / videoSize.x;
            float dy = (float) videoHeight / videoSize.y;

            float d = Math.max(dx, dy);

            // Scale down to fit the encoder's maximum size
            if (d > 1) {
                videoWidth = (int) (videoWidth / d);
                videoHeight = (int) (videoHeight / d);

            }
            // Round down to even dimensions
            videoWidth = (videoWidth >> 1) << 1;
            // Each shift pair clears the lowest bit, so 1921 becomes 1920.
            videoHeight = (videoHeight >> 1) << 1;

            if (LogUtil.DEBUG) {
                Log.e("VideoSize", "createMediaMuxer mVideoWidth:" + videoWidth + " mVideoHeight:" + videoHeight);
            }
            // The encoders are not kept here; the video encoder reaches this class later through
            // RecordListener.onPrepared.
            new VideoEncoder(mediaMuxerWrapper, encoderListener, videoWidth, videoHeight);
            new AudioEncoder(mediaMuxerWrapper, encoderListener);

            mediaMuxerWrapper.prepare();
            mediaMuxerWrapper.start();
            // outputPath is set only after prepare and start succeed; any failure leaves it null
            // and returns null.
            this.outputPath = outputPath;
            return mediaMuxerWrapper;
        } catch (Exception e) {
            LogUtil.error("VideoRecord", e);
        }
        this.outputPath = null;
        return null;
    }

    private void setVideoEncoder(VideoEncoder videoEncoder) {
        this.videoEncoder = videoEncoder;
    }

    /**
     * Called once both encoders have stopped. stopping is cleared last, so start stays blocked
     * until the file has been handled.
     */
    private void onEncoderFinished(VideoEncoder videoEncoder) {
        onStopTaking();
        notifyTakeEnded();
        stopping = false;

    }


    public int getMaxDurationMs() {
        return maxDurationMs;
    }


    /**
     * Called for each preview frame on the GL thread. If the muxer cannot be created, stop() ends
     * the take at once.
     */
    @Override
    public void processFrame(int textureId, float[] mvpMatrix, float[] texMatrix, int mSurfaceWidth, int mSurfaceHeight) {
        if (recorder == null) {
            MediaMuxerWrapper tempRecoder = createMediaMuxer(mSurfaceWidth, mSurfaceHeight);
            if (tempRecoder != null) {
                // Resets the timing and any earlier entity for the new recording.
                lastFrameTime = 0;
                elapsedTime = 0;
                entity = null;
                recorder = tempRecoder;
            } else {
                stop();
            }
        }
        if (LogUtil.DEBUG) {
            Log.e("VideoRecord", "doDrawFrame:" +
                    "mStopping: " + stopping
                    + " mVideoEncoder:" + (videoEncoder == null));
        }
        if (!stopping) {
            // Copied to a local because RecordListener sets the field once both encoders are
            // prepared; frames arriving before then are not encoded.
            VideoEncoder tempEncoder = videoEncoder;
            if (tempEncoder != null) {
                tempEncoder.encodeFrame(textureId, texMatrix, mvpMatrix);
                long frameTime = System.currentTimeMillis();
                if (lastFrameTime == 0) {
                    lastFrameTime = frameTime;
                    elapsedTime = 0;
                } else {
                    elapsedTime = frameTime - lastFrameTime;
                }
                if (LogUtil.DEBUG) {
                    Log.e("VideoRecord", "doDrawFrame: " + elapsedTime);
                }
                // With a 15000 ms limit, a frame 15010 ms after the first one reports 15000 and
                // stops. stop() sets stopping, so later frames skip encoding.
                if (elapsedTime > maxDurationMs) {
                    notifyProgress(maxDurationMs);
                    stop();
                } else {
                    notifyProgress(elapsedTime);
                }
            }

        }
    }

    @Override
    public boolean isPhoto() {
        return false;
    }

    @Override
    public boolean hasEntity() {
        return super.hasEntity() && entity != null;
    }

    /**
     * A clip under 1000 ms is rejected with a toast. Otherwise the file is moved when auto-saving,
     * an entity of type 3 is built, and auto-saved files are registered with MediaStore and the
     * gallery database. A failed move returns early after clearing the path and the time.
     */
    @Override
    protected void onStopTaking() {
        if (LogUtil.DEBUG) {
            Log.e("VideoRecord", "onTakenEnded: ");
        }
        Effect.getInstance().setRecording(false);
        if (elapsedTime < minDurationMs) {
            ToastUtil.show(AppContext.getInstance().getApplication(), R.string.save_video_too_short);
            entity = null;
        } else if (outputPath != null) {
            boolean autoSave = CameraPrefs.getInstance().getBoolean("auto_save", false);
            if (autoSave) {
                String newOutput = buildFilePath(FileNameUtil.getFileName(outputPath), false);
                boolean moveFile = FileStorage.moveFile(this.outputPath, newOutput, false);
                if (!moveFile) {
                    outputPath = null;
                    elapsedTime = 0;
                    return;
                }
                outputPath = newOutput;
            }

            // At 90 or 270 degrees width and height are swapped, so a 1080×1920 recording is
            // described as 1920×1080.
            if (orientation % 180 == 0) {
                entity = ImageEntityUtil.create(outputPath, 3, videoWidth, videoHeight, elapsedTime);
            } else {
                entity = ImageEntityUtil.create(outputPath, 3, videoHeight, videoWidth, elapsedTime);
            }
            // Location and address are attached whenever they are available, with no preference
            // check.
            if (location != null) {
                entity.setLatitude(location.getLatitude());
                entity.setLongitude(location.getLongitude());
            }

            if (provider != null) {
                entity.setAddress(provider);
            }
            if (autoSave) {
                Context context = AppContext.getInstance().getApplication();
                if (VersionUtil.isScopedStorage()) {
                    long mediaId = MediaStoreUtils.getMediaStoreId(context,outputPath);
                    entity.setMediaId(mediaId);
                    MediaScannerConnection.scanFile(AppContext.getInstance().getApplication(), new String[]{outputPath}, null, null);
                } else {

                    ContentValues values = new ContentValues(4);
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.Video.Media.DATA, outputPath);
                    values.put(MediaStore.Video.Media.WIDTH, entity.getWidth());
                    values.put(MediaStore.Video.Media.HEIGHT, entity.getHeight());
                    Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        long mediaId = ContentUris.parseId(uri);
                        entity.setMediaId(mediaId);
                    }
                }
                List<ImageEntity> imageEntities = new ArrayList<>(1);
                imageEntities.add(entity);
                MediaDatabase.getInstance().insertImages(imageEntities, false, true);
                EventBus.getInstance().post(ImageChangeEvent.create(0));
            }

        }
        // Clears the per-recording state so the next take starts fresh.
        outputPath = null;
        elapsedTime = 0;

    }

    @Override
    protected void onReset() {
        elapsedTime = 0;
        outputPath = null;
    }

    @Override
    protected void onStart() {
        if (LogUtil.DEBUG) {
            Log.e("VideoRecord", "onTakenStarted: ");
        }
        elapsedTime = 0;
        // Values 0, 1, 2 and 3 map to 15 s, 60 s, 180 s and no practical limit; any other value
        // keeps the previous maximum.
        int index = CameraPrefs.getInstance().getInt("shooting_duration_1", 0);
        if (index == 0) {
            maxDurationMs = 15 * 1000;
        } else if (index == 1) {
            maxDurationMs = 60 * 1000;
        } else if (index == 2) {
            maxDurationMs = 180 * 1000;
        } else if (index == 3) {
            maxDurationMs = Integer.MAX_VALUE;
        }
        Effect.getInstance().setRecording(true);
    }


    @Override
    public void start() {
        // A start request while stopping is ignored, because the previous file is still being
        // finished.
        if (stopping) {
            return;
        }
        super.start();
    }

    @Override
    public void stop() {
        if (LogUtil.DEBUG) {
            Log.e("VideoRecord", "stop");
        }
        // With a live recorder, finishing is left to RecordListener. Without one, such as after a
        // failed muxer creation, the take ends at once, and onStopTaking rejects it as too short
        // while elapsedTime is still 0.
        synchronized (lock) {
            if (recorder != null) {
                taking = false;
                stopping = true;
                recorder.stop();
                recorder = null;
            } else if (!stopping && taking) {
                taking = false;
                onStopTaking();
                notifyTakeEnded();
            }
        }
    }

    // Waits for both the video and the audio encoder
    private class RecordListener implements MediaEncoder.EncoderListener {

        /**
         * Counts the two encoders, video and audio, through preparation and then through stopping.
         */
        private final CountDownLatch preparedLatch = new CountDownLatch(2);

        private final CountDownLatch stoppedLatch = new CountDownLatch(2);

        /**
         * The video encoder seen in onPrepared, which is handed back on both completion paths.
         */
        private VideoEncoder encoder;

        /**
         * When the second encoder stops, the recording is finalised through onEncoderFinished.
         */
        @Override
        public void onStopped(MediaEncoder encoder) {
            if (LogUtil.DEBUG) {
                Log.e("MediaRecordListener", "onStopped: ");
            }
            stoppedLatch.countDown();
            if (stoppedLatch.getCount() == 0) {
                onEncoderFinished(this.encoder);
            }
        }

        /**
         * Gives the video encoder the EGL context current on the calling thread. The encoder is
         * published to the recorder only when both encoders are prepared.
         */
        @Override
        public void onPrepared(MediaEncoder encoder) {
            if (LogUtil.DEBUG) {
                Log.e("MediaRecordListener", "onPrepared: ");
            }
            preparedLatch.countDown();
            if (encoder instanceof VideoEncoder) {
                VideoEncoder videoEncoder = ((VideoEncoder) encoder);
                videoEncoder.setEglContext(EGL14.eglGetCurrentContext());
                this.encoder = videoEncoder;
            }
            if (preparedLatch.getCount() == 0) {
                setVideoEncoder(this.encoder);
            }
        }

    }

}
