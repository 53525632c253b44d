/*
 * Records mono 16-bit microphone audio at 44100 Hz and encodes it to AAC LC at 64 kbit/s through
 * the MediaEncoder base. prepare configures and starts the codec. startRecording sets the base
 * flags, then starts a separate thread that reads the microphone, queues each chunk with encode
 * and calls frameAvailableSoon so the base thread drains the output.
 */
package encoder;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC encoder of the microphone, read on its own thread while recording.
 */
public class AudioEncoder extends MediaEncoder {
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    private static final int SAMPLES_PER_FRAME = 1024;

    public AudioEncoder(MediaMuxerWrapper muxer, EncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();
        // The listener is told only after the codec has started; an IOException from
        // createEncoderByType skips this call.
        listener.onPrepared(this);
    }

    @Override
    void startRecording() {
        super.startRecording();
        // Started after the base call, so capturing is already true when the read loop first
        // checks it.
        new Thread(this::record, "AudioRecord").start();
    }

    /**
     * Feeds the microphone into the codec until recording stops.
     */
    @SuppressLint("MissingPermission")
    private void record() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is at least 1024 samples × 2 bytes × 25 = 51200 bytes, about 0.58 s of audio,
        // which gives 25 frames of slack for the reads.
        int bufferSize = Math.max(minSize, SAMPLES_PER_FRAME * 2 * 25);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                // A recorder that failed to initialize yields no audio, and the finally block
                // still releases it.
                return;
            }
            audioRecord.startRecording();
            ByteBuffer buffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME * 2);
            while (capturing && !requestStop) {
                buffer.clear();
                int read = audioRecord.read(buffer, SAMPLES_PER_FRAME * 2);
                if (read > 0) {
                    // Setting position and then flipping sets the limit to the bytes read and the
                    // position to 0, so encode copies exactly those bytes. A full 2048-byte read
                    // is 1024 samples, about 23 ms.
                    buffer.position(read);
                    buffer.flip();
                    encode(buffer, read, getPTSUs());
                    frameAvailableSoon();
                }
            }
            audioRecord.stop();
        } catch (RuntimeException e) {
            Log.e("AudioEncoder", "record: " + e.getMessage());
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }
}
