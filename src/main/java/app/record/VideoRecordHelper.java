package app.record;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

import encoder.MediaEncoder;
import encoder.MediaMuxerWrapper;
import encoder.VideoEncoder;

/**
 * Records the rendered frames of a playing video into an MP4 and gives it the source's sound
 * track. Frames are written from the GL thread while the video plays again from the start.
 */
public class VideoRecordHelper implements MediaEncoder.EncoderListener {
    private static final String TAG = "VideoRecordHelper";
    private final Context context;
    private final VideoRecordListener listener;
    private MediaMuxerWrapper muxer;
    private volatile VideoEncoder encoder;
    private File recordFile;
    private String sourcePath;
    private long startTime;
    /** Counted down once the last stopped recording has been handed on; the next one waits for it. */
    private volatile CountDownLatch stopped = new CountDownLatch(0);

    public VideoRecordHelper(Context context, VideoRecordListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Sets up the encoder on the GL thread of the view, in the size of the rendered frames, once
     * the last recording is handed on: both use the same files.
     */
    public void startRecording(GLSurfaceView view, int width, int height, String sourcePath) {
        view.queueEvent(() -> {
            try {
                stopped.await();
                this.sourcePath = sourcePath;
                recordFile = new File(context.getCacheDir(), "fu_video_record.mp4");
                muxer = new MediaMuxerWrapper(recordFile.getPath());
                new VideoEncoder(muxer, this, width >> 1 << 1, height >> 1 << 1);
                muxer.prepare();
                muxer.start();
            } catch (IOException | InterruptedException | RuntimeException e) {
                Log.e(TAG, "startRecording: " + e.getMessage());
                muxer = null;
            }
        });
    }

    public void stopRecording() {
        encoder = null;
        if (muxer != null) {
            stopped = new CountDownLatch(1);
            muxer.stop();
            muxer = null;
        }
    }

    /**
     * Encodes one frame; on the GL thread, while recording.
     */
    public void writeFrame(int textureId, float[] texMatrix, float[] mvpMatrix) {
        VideoEncoder current = encoder;
        if (current == null) {
            return;
        }
        current.encodeFrame(textureId, texMatrix, mvpMatrix);
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        listener.onRecordProgress(System.currentTimeMillis() - startTime);
    }

    @Override
    public void onPrepared(MediaEncoder mediaEncoder) {
        VideoEncoder videoEncoder = (VideoEncoder) mediaEncoder;
        videoEncoder.setEglContext(EGL14.eglGetCurrentContext());
        startTime = 0;
        encoder = videoEncoder;
        listener.onPrepared();
    }

    @Override
    public void onStopped(MediaEncoder mediaEncoder) {
        listener.onRecordStopped(addSoundTrack(recordFile));
        stopped.countDown();
    }

    /**
     * Muxes the recorded picture with the source's audio into a new file; without audio the
     * recording is returned as it is.
     */
    private File addSoundTrack(File video) {
        File output = new File(video.getParent(), "fu_video_edit.mp4");
        MediaExtractor audio = new MediaExtractor();
        MediaExtractor picture = new MediaExtractor();
        MediaMuxer mediaMuxer = null;
        try {
            audio.setDataSource(sourcePath);
            int audioTrack = -1;
            for (int i = 0; i < audio.getTrackCount(); i++) {
                String mime = audio.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    audioTrack = i;
                    break;
                }
            }
            if (audioTrack < 0) {
                return video;
            }
            picture.setDataSource(video.getPath());
            mediaMuxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaFormat pictureFormat = picture.getTrackFormat(0);
            int pictureOut = mediaMuxer.addTrack(pictureFormat);
            int audioOut = mediaMuxer.addTrack(audio.getTrackFormat(audioTrack));
            mediaMuxer.start();
            picture.selectTrack(0);
            audio.selectTrack(audioTrack);
            long end = copySamples(picture, mediaMuxer, pictureOut, Long.MAX_VALUE);
            copySamples(audio, mediaMuxer, audioOut, end);
            mediaMuxer.stop();
            video.delete();
            return output;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "addSoundTrack: " + e.getMessage());
            output.delete();
            return video;
        } finally {
            audio.release();
            picture.release();
            if (mediaMuxer != null) {
                mediaMuxer.release();
            }
        }
    }

    /**
     * Copies samples up to endUs and returns the last sample time.
     */
    private static long copySamples(MediaExtractor extractor, MediaMuxer muxer, int track, long endUs) {
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long last = 0;
        while (true) {
            info.size = extractor.readSampleData(buffer, 0);
            if (info.size < 0 || extractor.getSampleTime() > endUs) {
                return last;
            }
            info.offset = 0;
            info.presentationTimeUs = extractor.getSampleTime();
            info.flags = extractor.getSampleFlags();
            muxer.writeSampleData(track, buffer, info);
            last = info.presentationTimeUs;
            extractor.advance();
        }
    }
}
