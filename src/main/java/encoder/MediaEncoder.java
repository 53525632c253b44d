/*
 * The base for codec encoders that share a muxer. The constructor registers with the muxer and
 * blocks until its own worker thread is running. That thread sleeps on a shared lock and drains
 * codec output once per frameAvailableSoon call. After stopRecording it drains, queues end of
 * stream, drains again, releases the codec, stops the muxer and tells the listener. Subclasses
 * supply prepare and feed input through encode, often from another thread.
 */
package encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Base of the encoders. Each has a thread that drains its MediaCodec into the muxer whenever new
 * input was announced, and finishes the stream after stopRecording.
 */
public abstract class MediaEncoder implements Runnable {
    private static final String TAG = "MediaEncoder";
    private static final int TIMEOUT_US = 10000;

    public interface EncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final Object sync = new Object();
    protected final MediaMuxerWrapper muxer;
    protected final EncoderListener listener;
    protected volatile boolean capturing;
    protected volatile boolean requestStop;
    protected MediaCodec mediaCodec;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * The count of pending drain requests, guarded by sync. Each loop pass consumes one, so
     * requests made while a drain is running are not lost.
     */
    private int requestDrain;
    /**
     * Set once encode queues the end-of-stream buffer, which makes drain wait longer for the final
     * output.
     */
    private boolean endOfStream;
    private boolean muxerStarted;
    private int trackIndex;
    private long lastPresentationTimeUs;

    public MediaEncoder(MediaMuxerWrapper muxer, EncoderListener listener) {
        this.muxer = muxer;
        this.listener = listener;
        muxer.addEncoder(this);
        // The thread starts while this lock is held, so its first synchronized block in run can
        // enter only after wait releases the lock. The notify therefore cannot fire before the
        // wait, and the constructor returns with the thread running.
        synchronized (sync) {
            new Thread(this, getClass().getSimpleName()).start();
            try {
                sync.wait();
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Creates and starts the codec, then tells the listener.
     */
    abstract void prepare() throws IOException;

    /**
     * Announces new input; false once stopped.
     */
    public boolean frameAvailableSoon() {
        synchronized (sync) {
            if (!capturing || requestStop) {
                return false;
            }
            // Counting instead of using a flag means that three calls made before the thread wakes
            // give three drain passes.
            requestDrain++;
            sync.notifyAll();
        }
        return true;
    }

    void startRecording() {
        synchronized (sync) {
            capturing = true;
            requestStop = false;
            sync.notifyAll();
        }
    }

    void stopRecording() {
        synchronized (sync) {
            // A second stop, or a stop before start, is ignored.
            if (!capturing || requestStop) {
                return;
            }
            requestStop = true;
            sync.notifyAll();
        }
    }

    @Override
    public void run() {
        synchronized (sync) {
            requestStop = false;
            requestDrain = 0;
            sync.notify();
        }
        while (true) {
            boolean stop;
            boolean drain;
            synchronized (sync) {
                stop = requestStop;
                drain = requestDrain > 0;
                if (drain) {
                    requestDrain--;
                }
            }
            // When both a stop and a drain are pending, the stop wins, and its two drains collect
            // whatever output remains.
            if (stop) {
                drain();
                signalEndOfInputStream();
                drain();
                release();
                break;
            }
            if (drain) {
                drain();
            } else {
                // Sleeps until frameAvailableSoon, startRecording or stopRecording notifies. An
                // interrupt leaves the loop and goes straight to the final flag reset.
                synchronized (sync) {
                    try {
                        sync.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
        // Marks the encoder stopped, so from now on frameAvailableSoon returns false and
        // stopRecording returns early.
        synchronized (sync) {
            requestStop = true;
            capturing = false;
        }
    }

    protected void signalEndOfInputStream() {
        // A null buffer with length 0 takes encode's end-of-stream branch.
        encode(null, 0, getPTSUs());
    }

    /**
     * Queues raw input; a null buffer ends the stream.
     */
    protected void encode(ByteBuffer buffer, int length, long presentationTimeUs) {
        if (!capturing || mediaCodec == null) {
            return;
        }
        // Retries with 10 ms waits until an input buffer frees up, and gives up only if capturing
        // turns false.
        while (capturing) {
            int index = mediaCodec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer input = mediaCodec.getInputBuffer(index);
                input.clear();
                if (buffer != null) {
                    input.put(buffer);
                }
                // The length, not the buffer, decides end of stream: any length of 0 or less
                // queues an empty buffer flagged END_OF_STREAM.
                if (length <= 0) {
                    endOfStream = true;
                    mediaCodec.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    mediaCodec.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
                }
                break;
            }
        }
    }

    /**
     * Moves the encoded output into the muxer, adding the track on the first format change and
     * waiting until every encoder has done so.
     */
    protected void drain() {
        if (mediaCodec == null) {
            return;
        }
        // Counts consecutive empty dequeues, each waiting up to 10 ms. That is about 50 ms
        // normally and about 1 s after end of stream; each written sample resets the count.
        int tries = 0;
        while (capturing) {
            int index = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Gives up after a few empty tries, waiting longer for the end of stream.
                if (++tries > (endOfStream ? 100 : 5)) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = mediaCodec.getOutputFormat();
                // The track index from the muxer is kept for every later writeSampleData.
                trackIndex = muxer.addTrack(format);
                muxerStarted = true;
                if (!muxer.startMuxer()) {
                    synchronized (muxer) {
                        // A stop ends the wait: the other encoder may have stopped before adding
                        // its track, and the muxer would never start.
                        while (!muxer.isStarted() && !requestStop) {
                            try {
                                // Rechecks every 100 ms; an interrupt returns from drain without
                                // writing.
                                muxer.wait(100);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            } else if (index >= 0) {
                ByteBuffer output = mediaCodec.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The config data went into the track format.
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0 && muxerStarted) {
                    // The codec's own timestamp is replaced with the clock time at write, kept
                    // monotonic by getPTSUs.
                    bufferInfo.presentationTimeUs = getPTSUs();
                    muxer.writeSampleData(trackIndex, output, bufferInfo);
                    lastPresentationTimeUs = bufferInfo.presentationTimeUs;
                    tries = 0;
                }
                mediaCodec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // Clearing capturing ends this loop and makes any further encode or drain call
                    // return at once.
                    capturing = false;
                    break;
                }
            }
        }
    }

    protected void release() {
        try {
            if (mediaCodec != null) {
                mediaCodec.stop();
                mediaCodec.release();
                mediaCodec = null;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "release: " + e.getMessage());
        }
        // Only an encoder that added a track stops the muxer. A failure there is logged, so the
        // listener is still called.
        if (muxerStarted) {
            muxerStarted = false;
            try {
                muxer.stopMuxer();
            } catch (RuntimeException e) {
                Log.e(TAG, "stopMuxer: " + e.getMessage());
            }
        }
        listener.onStopped(this);
    }

    /**
     * Presentation time in microseconds, never going backwards as the muxer requires.
     */
    protected long getPTSUs() {
        // Example: if nanoTime gives 5,000,123,456 ns, this is 5,000,123 µs. If the last write was
        // at 5,000,200 µs, then 5,000,200 is returned.
        long result = System.nanoTime() / 1000L;
        return Math.max(result, lastPresentationTimeUs);
    }
}
