/*
 * Lets one MediaMuxer write an MPEG-4 file from up to one video and one audio encoder. Callers
 * register encoders with addEncoder, then call prepare, start and stop, which pass on to each
 * registered encoder. Encoder threads call addTrack and then startMuxer. The muxer starts only
 * once the startMuxer calls match the number of registered encoders, and stopMuxer releases it
 * when that count falls back to zero. Muxer calls are synchronized on this object.
 */
package encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An MP4 file fed by one video and one audio encoder. The muxer starts once every encoder has
 * added its track and stops when the last one finishes.
 */
public class MediaMuxerWrapper {
    private final MediaMuxer mediaMuxer;
    private MediaEncoder videoEncoder;
    private MediaEncoder audioEncoder;
    /**
     * Recomputed from the two slots; startedCount counts startMuxer calls not yet matched by
     * stopMuxer.
     */
    private int encoderCount;
    private int startedCount;
    private boolean started;

    public MediaMuxerWrapper(String outputPath) throws IOException {
        mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public void prepare() throws IOException {
        if (videoEncoder != null) {
            videoEncoder.prepare();
        }
        if (audioEncoder != null) {
            audioEncoder.prepare();
        }
    }

    public void start() {
        if (videoEncoder != null) {
            videoEncoder.startRecording();
        }
        if (audioEncoder != null) {
            audioEncoder.startRecording();
        }
    }

    public void stop() {
        if (videoEncoder != null) {
            videoEncoder.stopRecording();
        }
        if (audioEncoder != null) {
            audioEncoder.stopRecording();
        }
        videoEncoder = null;
        audioEncoder = null;
    }

    void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof VideoEncoder) {
            videoEncoder = encoder;
        } else {
            audioEncoder = encoder;
        }
        // Counts filled slots rather than incrementing, so registering a second video encoder
        // replaces the first and the count stays 1.
        encoderCount = (videoEncoder != null ? 1 : 0) + (audioEncoder != null ? 1 : 0);
    }

    synchronized boolean isStarted() {
        return started;
    }

    /**
     * Called by each encoder once its track is added; true when the muxer runs.
     */
    synchronized boolean startMuxer() {
        startedCount++;
        // With two encoders, the first call returns false and the second starts the muxer;
        // MediaMuxer accepts no tracks after start, so every track must be added by then.
        if (startedCount == encoderCount) {
            mediaMuxer.start();
            started = true;
            // Wakes any thread waiting on this object's monitor for the start.
            notifyAll();
        }
        return started;
    }

    synchronized void stopMuxer() {
        startedCount--;
        if (startedCount <= 0) {
            // stop is skipped if the muxer never started, but release runs either way.
            if (started) {
                mediaMuxer.stop();
            }
            mediaMuxer.release();
            started = false;
        }
    }

    synchronized int addTrack(MediaFormat format) {
        return mediaMuxer.addTrack(format);
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        // Samples that arrive before the muxer starts are dropped.
        if (started) {
            mediaMuxer.writeSampleData(trackIndex, data, info);
        }
    }
}
