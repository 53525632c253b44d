/*
 * Cuts a time range out of a local video without re-encoding, copying the compressed audio and
 * video samples from a MediaExtractor into an MP4 MediaMuxer on a background thread. startCut
 * stores the source, range, target and listener, sets the static busy flag and hands cutVideo to
 * the executor. cutVideo writes to a temporary file in the cache and moves it to the target. It
 * then registers the result with the system media store and with the app's MediaDatabase, and
 * posts an ImageChangeEvent. Progress and the final result reach the listener through a
 * main-thread Handler, which also clears the busy flag when the cut ends.
 */
package com.prisario.gallery.module.video.cut;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ImageEntityUtil;
import com.lb.library.VersionUtil;
import com.lb.library.AppContext;
import com.lb.library.Canceller;
import com.lb.library.FileNameUtil;
import com.lb.library.LogUtil;
import com.lb.library.ObjectUtils2;

import gallery.database.MediaDatabase;
import event.ImageChangeEvent;
import math.ValueUtil;
import z7.MediaStoreUtils;
import bus.EventBus;
import storage.FileStorage;
import executor.BackgroundExecutor;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class VideoCutter {
    /**
     * Shared between the caller's thread and the worker: cancel() sets it, and both copy loops and
     * the final check read it. A cancel therefore stops copying at the next sample, and the output
     * is not moved to the target.
     */
    private final Canceller canceller = new Canceller();
    private ImageEntity sourceEntity;
    private String sourcePath;
    private long startTime;
    private long endTime;
    private String targetPath;
    private VideoCutListener listener;
    /**
     * Static, so it blocks a second cut from any instance, not just this one; startCut sets it and
     * only the what 1 message clears it.
     */
    private static boolean cutting;

    /**
     * Delivers worker results on the main thread: what 0 carries a Float progress in 0..1, and
     * what 1 carries a Boolean success. After a cancel, progress and the result are dropped, but
     * what 1 still clears the listener and the busy flag.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (canceller.isCancelled() || listener == null)
                        return;
                    float progress = (Float) msg.obj;
                    listener.onVideoCutProgress(progress);
                    break;
                }
                case 1:
                    if (!canceller.isCancelled() && listener != null) {
                        // On success the listener gets the target path; on failure it gets null.
                        listener.onVideoCutComplete((Boolean) msg.obj ? targetPath : null);
                    }
                    listener = null;
                    cutting = false;
                    break;
            }
        }
    };

    /**
     * Runs on the background executor. Each exit path, including exceptions, posts one what 1
     * message, and that message is what ends the cut. The finally block releases the extractor and
     * muxer whether or not stop() was reached.
     */
    private void cutVideo() {
        File targetFile = new File(targetPath);
        String name = targetFile.getName();
        // The output is built in the cache under the target's file name plus .tmp, so the target
        // path only receives a finished file.
        final String tempFile = ImageEntityUtil.getCacheDirectory("Trim") + name + ".tmp";
        File temp = new File(tempFile);
        MediaExtractor mediaExtractor = null;
        MediaMuxer mediaMuxer = null;
        try {
            FileNameUtil.prepareFile(tempFile, true);
            VideoInfo mediaInfo = readVideoInfo(sourcePath);

            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(sourcePath);

            // 创建复用器，并设置文件旋转度
            mediaMuxer = new MediaMuxer(tempFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The rotation read from the source metadata is written as a hint, because the copied
            // samples keep the orientation they were stored with.
            mediaMuxer.setOrientationHint(mediaInfo.getRotation());

            TrackIndexes trackIndexes = new TrackIndexes();
            int trackCount = mediaExtractor.getTrackCount();
            // 输出track设置
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);

                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    trackIndexes.setAudioIndex(i);
                    trackIndexes.setAudioTrack(mediaMuxer.addTrack(format));
                    // The read buffer is sized from this value; when both tracks exist, the larger
                    // one sets it.
                    trackIndexes.setMaxInputSize(format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                } else if (mime.startsWith("video/")) {
                    trackIndexes.setVideoIndex(i);
                    trackIndexes.setVideoTrack(mediaMuxer.addTrack(format));
                    trackIndexes.setMaxInputSize(format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // All tracks must be added before start(), so the track loop has to finish first.
            mediaMuxer.start();

            // One buffer serves both tracks because they are copied one after the other, not
            // interleaved.
            ByteBuffer byteBuffer = ByteBuffer.allocate(trackIndexes.getMaxInputSize());
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // startTime and endTime are in milliseconds, while MediaExtractor works in
            // microseconds. Example: a cut from 2000 ms to 7000 ms gives startTimeUs 2,000,000 and
            // a window progressTimeUs of 5,000,000.
            long startTimeUs = startTime * 1000;
            long endTimeUs = endTime * 1000;
            long progressTimeUs = endTimeUs - startTimeUs;
            // Both tracks start from the video's key frame at or near the start, so that the sound
            // stays in step with the picture.
            if (trackIndexes.hasVideo()) {
                mediaExtractor.selectTrack(trackIndexes.getVideoIndex());
                mediaExtractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                // startTimeUs is replaced by the time of the closest sync sample. For example, a
                // request for 2,000,000 with a key frame at 1,500,000 becomes 1,500,000.
                startTimeUs = mediaExtractor.getSampleTime();
                mediaExtractor.unselectTrack(trackIndexes.getVideoIndex());
            }

            // 音频track
            if (trackIndexes.hasAudio()) {
                mediaExtractor.selectTrack(trackIndexes.getAudioIndex());
                mediaExtractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                long sampleTime = -1;
                long sampleClearTime = -1;
                bufferInfo.presentationTimeUs = -1;
                // Copies audio samples until the source ends, the window is full or the cut is
                // cancelled.
                while (!canceller.isCancelled()) {
                    bufferInfo.offset = 0;
                    bufferInfo.size = mediaExtractor.readSampleData(byteBuffer, 0);
                    // 如果size <0则表示该文件已经被读取完了
                    if (bufferInfo.size < 0)
                        break;
                    bufferInfo.flags = mediaExtractor.getSampleFlags();
                    sampleTime = mediaExtractor.getSampleTime();
                    // Output timestamps are rebased: the first copied sample is at 0, and each
                    // later one adds the gap from the latest time seen. A sample at or before that
                    // time adds only 1 µs, which keeps the timestamps strictly increasing.
                    // Example: source times 1,500,000, 1,533,000, 1,520,000 and 1,566,000 become
                    // 0, 33,000, 33,001 and 66,001.
                    if (bufferInfo.presentationTimeUs == -1) {
                        sampleClearTime = sampleTime;
                        bufferInfo.presentationTimeUs = 0;
                    } else {
                        if (sampleTime <= sampleClearTime) {
                            bufferInfo.presentationTimeUs += 1;
                        } else {
                            bufferInfo.presentationTimeUs += sampleTime - sampleClearTime;
                            sampleClearTime = sampleTime;
                        }
                    }
                    // The window is measured from the first copied sample. The clip therefore
                    // lasts endTime minus startTime even when the key frame moved the start
                    // earlier, and the first sample past the window is not written.
                    if (bufferInfo.presentationTimeUs > progressTimeUs)
                        break;

                    mediaMuxer.writeSampleData(trackIndexes.getAudioTrack(), byteBuffer, bufferInfo);
                    // 前进到下一帧
                    mediaExtractor.advance();

                    // Audio fills 0 to 0.8 of the progress; for example, 2,500,000 into a
                    // 5,000,000 window gives 0.4.
                    float progress = bufferInfo.presentationTimeUs * 0.8F / progressTimeUs;
                    handler.obtainMessage(0, ValueUtil.clamp(progress, 0, 1)).sendToTarget();
                }
                mediaExtractor.unselectTrack(trackIndexes.getAudioIndex());
            }
            // 视频track
            if (trackIndexes.hasVideo()) {
                // Video is copied after audio, from the same adjusted start, with the same
                // rebasing and stopping rule.
                mediaExtractor.selectTrack(trackIndexes.getVideoIndex());
                mediaExtractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                long sampleTime = -1;
                long sampleClearTime = -1;
                bufferInfo.presentationTimeUs = -1;
                while (!canceller.isCancelled()) {
                    bufferInfo.offset = 0;
                    bufferInfo.size = mediaExtractor.readSampleData(byteBuffer, 0);
                    if (bufferInfo.size < 0)
                        break;

                    bufferInfo.flags = mediaExtractor.getSampleFlags();
                    sampleTime = mediaExtractor.getSampleTime();
                    if (bufferInfo.presentationTimeUs == -1) {
                        sampleClearTime = sampleTime;
                        bufferInfo.presentationTimeUs = 0;
                    } else {
                        if (sampleTime <= sampleClearTime) {
                            bufferInfo.presentationTimeUs += 1;
                        } else {
                            bufferInfo.presentationTimeUs += sampleTime - sampleClearTime;
                            sampleClearTime = sampleTime;
                        }
                    }
                    if (bufferInfo.presentationTimeUs > progressTimeUs)
                        break;

                    mediaMuxer.writeSampleData(trackIndexes.getVideoTrack(), byteBuffer, bufferInfo);
                    // 前进到下一帧
                    mediaExtractor.advance();

                    // Video fills the remaining 0.8 to 1.0; 2,500,000 into a 5,000,000 window
                    // gives 0.9. Clamping keeps the value in 0..1.
                    float progress = bufferInfo.presentationTimeUs * 0.2F / progressTimeUs + 0.8F;
                    handler.obtainMessage(0, ValueUtil.clamp(progress, 0, 1)).sendToTarget();
                }
                mediaExtractor.unselectTrack(trackIndexes.getVideoIndex());
            }

            // stop() finalises the MP4 and runs even after a cancel; the check below then keeps a
            // cancelled file from being moved.
            mediaMuxer.stop();

            // An empty temp file counts as failure, and so does a cancel.
            if (!canceller.isCancelled() && temp.exists() && temp.length() > 0) {
                // 临时文件重命名为目标文件，并更新媒体库
                if (FileStorage.moveFile(tempFile, targetPath, false)) {
                    int width = mediaInfo.getWidth();
                    int height = mediaInfo.getHeight();
                    // The new entity takes the source's MIME type and location, the source's width
                    // and height, and the window length in milliseconds as its duration.
                    ImageEntity entity = ImageEntityUtil.createVideoEntity(targetPath, sourceEntity.getMimeType(), width, height, progressTimeUs / 1000);
                    entity.setLatitude(sourceEntity.getLatitude());
                    entity.setLongitude(sourceEntity.getLongitude());

                    Context context = AppContext.getInstance().getContext();
                    // From Android 10 on, the media store id is looked up by path and the file is
                    // scanned. Before that, a row is inserted directly with the file path in the
                    // DATA column, and the id is taken from the returned Uri.
                    if (VersionUtil.isAtLeastQ()) {
                        entity.setId(MediaStoreUtils.getMediaId(context, targetPath));
                        MediaScannerConnection.scanFile(AppContext.getInstance().getContext(), new String[]{targetPath}, null, null);
                    } else {
                        ContentValues values = new ContentValues(8);
                        values.put(MediaStore.Video.Media.TITLE, name);
                        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
                        values.put(MediaStore.Files.FileColumns.DATE_TAKEN, System.currentTimeMillis());
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                        values.put(MediaStore.Files.FileColumns.DATA, targetPath);
                        values.put(MediaStore.Video.Media.WIDTH, width);
                        values.put(MediaStore.Video.Media.HEIGHT, height);
                        values.put(MediaStore.Video.Media.DURATION, progressTimeUs / 1000);
                        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        // If the insert returns null, the entity gets no media store id but is
                        // still added to the app database below.
                        if (uri != null) {
                            entity.setId(ContentUris.parseId(uri));
                        }
                    }

                    List<ImageEntity> list = new ArrayList<>(1);
                    list.add(entity);
                    // The entity is also added to the app's own database, and an ImageChangeEvent
                    // is then posted on the event bus.
                    MediaDatabase.getInstance().insertImages(list, false, true);
                    EventBus.getInstance().post(ImageChangeEvent.create(0));

                    handler.obtainMessage(1, true).sendToTarget();
                } else {
                    handler.obtainMessage(1, false).sendToTarget();
                }
            } else {
                // 取消或输出为空时也要结束剪辑状态
                handler.obtainMessage(1, false).sendToTarget();
            }
        } catch (Exception e) {
            handler.obtainMessage(1, false).sendToTarget();
        } finally {
            releaseExtractor(mediaExtractor);
            releaseMuxer(mediaMuxer);
        }
    }


    /**
     * Reads width, height, rotation and duration as metadata strings. If reading throws, the error
     * is only logged and any value not yet read stays null. Each string then goes to
     * ObjectUtils2.parseInt with 0 as the default argument.
     */
    private static VideoInfo readVideoInfo(String trimFile) {
        MediaMetadataRetriever retriever = null;
        String width = null;
        String height = null;
        String degree = null;
        String duration = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(trimFile);
            degree = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (Exception e) {
            LogUtil.error("VideoCutter", e);
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    LogUtil.error("VideoCutter", e);
                }
            }
        }
        VideoInfo info = new VideoInfo();
        info.setWidth(ObjectUtils2.parseInt(width, 0));
        info.setHeight(ObjectUtils2.parseInt(height, 0));
        info.setRotation(ObjectUtils2.parseInt(degree, 0));
        info.setDuration(ObjectUtils2.parseInt(duration, 0));
        return info;
    }

    // 正在剪辑视频，避免同时进行多个剪辑操作
    public static boolean isCutting() {
        // Reads the static flag, so it reports a cut started by any instance.
        return cutting;
    }


    /**
     * Release errors are logged and swallowed, so a failure here does not skip releasing the muxer
     * in the same finally block.
     */
    private void releaseExtractor(MediaExtractor mediaExtractor) {
        if (mediaExtractor != null) {
            try {
                mediaExtractor.release();
            } catch (Exception e) {
                LogUtil.error("VideoCutter", e);
            }
        }
    }

    private void releaseMuxer(MediaMuxer mediaMuxer) {
        if (mediaMuxer != null) {
            try {
                mediaMuxer.release();
            } catch (Exception e) {
                LogUtil.error("VideoCutter", e);
            }
        }
    }

    /**
     * Only sets the flag. The worker sees it at its next loop check or before moving the file, and
     * the completion message then skips the listener.
     */
    public void cancel() {
        canceller.cancel();
    }

    /**
     * Ignored while any cut is running, and the listener gets no callback in that case. The fields
     * are set before the flag and the background task, so the worker reads the values from this
     * call. The cut window is endTime minus startTime, in milliseconds.
     */
    public void startCut(ImageEntity entity, String targetPath, long startTime, long endTime, VideoCutListener listener) {
        if (cutting) {
            return;
        }
        this.sourceEntity = entity;
        this.sourcePath = entity.getPath();
        this.startTime = startTime;
        this.endTime = endTime;
        this.targetPath = targetPath;
        this.listener = listener;
        cutting = true;

        // 异步进行
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                cutVideo();
            }
        });
    }
}
