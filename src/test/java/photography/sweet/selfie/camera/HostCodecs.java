/*
 * Stands in, on the host, for Android's video decoders, media extractor and muxer. install
 * registers an AVC and an HEVC decoder whose codec turns any non-empty input into one byte of
 * output; when such a buffer is released for rendering, Codec tells the SurfaceTexture behind the
 * configured surface that a frame is available. Extractor runs ffprobe twice in setDataSource to
 * build its track formats and a sample table; every later call reads that table through a cursor
 * over the selected tracks, fetching bytes from the file at each packet's position. Muxer keeps
 * each handle's tracks and samples, and on stop Samples writes them as FLV for ffmpeg to copy into
 * the MP4, or else HostCamera.Muxer writes the file.
 */
package photography.sweet.selfie.camera;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's media files beside the camera's encoders: an extractor that reads a file's tracks
 * and samples as ffprobe finds them, H.264 and HEVC decoders for the player (each sample becomes
 * one picture on the output surface, whose frame listener hears of it; no pixels are decoded),
 * and a muxer that writes the H.264 and AAC samples an extractor handed out as they are (through
 * an FLV file that ffmpeg copies into the MP4), the camera's encoded frames as HostCamera does.
 */
public final class HostCodecs {
    /**
     * The mimes install registers a decoder for, one decoder each.
     */
    private static final String[] DECODERS = {MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_VIDEO_HEVC};

    private HostCodecs() {
    }

    /** The decoders, registered anew for each test (Robolectric resets them). */
    public static void install() {
        // Any input with bytes left becomes a single zero byte of output, and the whole input is
        // consumed by moving its position to its limit; an empty input, such as an end-of-stream
        // buffer, gives no output bytes.
        ShadowMediaCodec.CodecConfig.Codec decode = (in, out) -> {
            if (in.hasRemaining()) {
                out.put((byte) 0);
            }
            in.position(in.limit());
        };
        for (String mime : DECODERS) {
            // substring(6) drops the "video/" prefix, so "video/avc" gives "host.decoder.avc" and
            // "video/hevc" gives "host.decoder.hevc"; addCodec and addDecoder below use this same
            // name.
            String name = "host.decoder." + mime.substring(6);
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mime);
            // Each decoder advertises exactly one profile and level: High at level 5.2 for AVC,
            // Main at main-tier level 6.2 for HEVC.
            MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
            boolean avc = mime.equals(MediaFormat.MIMETYPE_VIDEO_AVC);
            level.profile = avc ? MediaCodecInfo.CodecProfileLevel.AVCProfileHigh : MediaCodecInfo.CodecProfileLevel.HEVCProfileMain;
            level.level = avc ? MediaCodecInfo.CodecProfileLevel.AVCLevel52 : MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel62;
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                            .setIsEncoder(false).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level})
                            .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                    .build());
            // 4 << 20 is 4,194,304 bytes per input buffer, room for a large coded frame; 16 output
            // bytes are plenty for the one byte the codec writes.
            ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(4 << 20, 16, decode));
        }
    }

    /** android.media.MediaCodec: a decoder's output surface shows each picture released to it. */
    @Implements(MediaCodec.class)
    public static class Codec extends HostCamera.Encoder {
        /**
         * Set by configure or setSurface and read in show on the thread releasing buffers;
         * volatile so that thread sees the latest surface.
         */
        private volatile Surface output;

        @Override
        @Implementation(minSdk = 27)
        protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
                @ClassName("android.os.IHwBinder") Object descrambler, int flags) {
            // A null surface here leaves output null, and show then posts nothing.
            super.native_configure(keys, values, surface, crypto, descrambler, flags);
            output = surface;
        }

        @Implementation
        protected void native_setSurface(Surface surface) {
            // Later releases notify the new surface's texture instead of the old one.
            output = surface;
        }

        @Override
        @Implementation
        protected void releaseOutputBuffer(int index, boolean render) {
            super.releaseOutputBuffer(index, render);
            // A buffer released with render false is dropped without any frame event.
            if (render) {
                show();
            }
        }

        @Override
        @Implementation
        protected void releaseOutputBuffer(int index, long renderTimestampNs) {
            super.releaseOutputBuffer(index, renderTimestampNs);
            // The timestamped overload always renders, so every call here posts a frame.
            show();
        }

        private void show() {
            Surface surface = output;
            // the native graphics mode's surfaces keep no texture to tell
            Object shadow = surface == null ? null : Shadow.extract(surface);
            // Only a ShadowSurface built over a SurfaceTexture has a texture to notify; any other
            // surface is left alone.
            SurfaceTexture texture = shadow instanceof ShadowSurface ? ((ShadowSurface) shadow).getSurfaceTexture() : null;
            if (texture != null) {
                // postEventFromNative is the framework's static callback for a new frame; it
                // notifies the texture's frame-available listener.
                ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                        ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
            }
        }
    }

    /** android.media.MediaExtractor: the tracks and samples of a file, in the file's order. */
    @Implements(MediaExtractor.class)
    public static class Extractor {
        /**
         * One format per audio or video stream, in ffprobe's stream order; other streams are
         * skipped, so track indices can differ from ffprobe's stream indices.
         */
        private final List<MediaFormat> formats = new ArrayList<>();
        /** track, time (us), file position, size, sync (1 or 0) */
        private final List<long[]> samples = new ArrayList<>();
        /**
         * Tracks the app selected; current skips the samples of every other track.
         */
        private final Set<Integer> selected = new HashSet<>();
        /**
         * Opened at the end of setDataSource, read once per sample in readSampleData, and closed
         * by release.
         */
        private RandomAccessFile file;
        /**
         * Index into samples from which current searches; it starts at 0 and only seekTo and
         * advance move it.
         */
        private int cursor;

        @Implementation
        protected void setDataSource(String path) throws IOException {
            // The first run gives each stream's fields as JSON, with extradata as a hex dump; the
            // second gives one line per packet, such as
            // "stream_index=0|pts_time=0.033367|pos=48|size=1200|flags=K__".
            byte[] streams = HostMediaRetriever.run("ffprobe", "-v", "error", "-show_entries", "stream=index,codec_type,codec_name,"
                    + "width,height,sample_rate,channels,duration,avg_frame_rate,extradata", "-show_data", "-of", "json", path);
            byte[] packets = HostMediaRetriever.run("ffprobe", "-v", "error", "-show_entries", "packet=stream_index,pts_time,pos,size,flags",
                    "-of", "compact=p=0", path);
            // A null from either run is reported as the IOException a failed data source gives.
            if (streams == null || packets == null) {
                throw new IOException("Failed to instantiate extractor.");
            }
            // ffprobe stream index to track index: when stream 0 is a data stream and stream 1 is
            // video, stream 1 maps to track 0.
            Map<Long, Integer> tracks = new HashMap<>();
            try {
                JSONArray list = new JSONObject(new String(streams, StandardCharsets.UTF_8)).getJSONArray("streams");
                for (int i = 0; i < list.length(); i++) {
                    MediaFormat format = format(list.getJSONObject(i));
                    if (format != null) {
                        tracks.put(list.getJSONObject(i).getLong("index"), formats.size());
                        formats.add(format);
                    }
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            int[] maxSize = new int[formats.size()];
            for (String line : new String(packets, StandardCharsets.UTF_8).split("\n")) {
                Map<String, String> packet = new HashMap<>();
                for (String pair : line.trim().split("\\|")) {
                    String[] kv = pair.split("=", 2);
                    // A field without '=' is kept with an empty value.
                    packet.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
                // Packets of streams that format skipped find no track and are dropped.
                Integer track = packet.containsKey("stream_index") ? tracks.get(Long.parseLong(packet.get("stream_index"))) : null;
                String flags = packet.getOrDefault("flags", "");
                // packets the decoder is to drop (an encoder's priming) are none of the track's samples
                if (track == null || flags.contains("D") || "N/A".equals(packet.get("pts_time"))) {
                    continue;
                }
                long size = Long.parseLong(packet.get("size"));
                // The largest packet per track becomes its KEY_MAX_INPUT_SIZE; a track with no
                // kept packets gets 0.
                maxSize[track] = (int) Math.max(maxSize[track], size);
                // Rows stay in the file's packet order, not time order; pts_time 0.033367 rounds
                // to 33,367 us, and only flags starting with "K" mark a sync sample.
                samples.add(new long[]{track, Math.round(Double.parseDouble(packet.get("pts_time")) * 1e6),
                        Long.parseLong(packet.get("pos")), size, flags.startsWith("K") ? 1 : 0});
            }
            for (int i = 0; i < formats.size(); i++) {
                formats.get(i).setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxSize[i]);
            }
            file = new RandomAccessFile(path, "r");
        }

        private static MediaFormat format(JSONObject stream) throws JSONException {
            String type = stream.optString("codec_type");
            String codec = stream.optString("codec_name");
            if (!type.equals("video") && !type.equals("audio")) {
                return null;
            }
            // Codecs outside this map keep ffprobe's name, so an "opus" audio stream becomes
            // "audio/opus".
            String mime = Map.of("h264", MediaFormat.MIMETYPE_VIDEO_AVC, "hevc", MediaFormat.MIMETYPE_VIDEO_HEVC,
                    "aac", MediaFormat.MIMETYPE_AUDIO_AAC, "mp3", MediaFormat.MIMETYPE_AUDIO_MPEG).getOrDefault(codec, type + "/" + codec);
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mime);
            if (type.equals("video")) {
                format.setInteger(MediaFormat.KEY_WIDTH, stream.getInt("width"));
                format.setInteger(MediaFormat.KEY_HEIGHT, stream.getInt("height"));
                // The rate is a fraction, so "30000/1001" rounds to 30; a zero denominator, as in
                // ffprobe's "0/0", sets no frame rate.
                String[] rate = stream.optString("avg_frame_rate", "0/0").split("/");
                if (rate.length == 2 && Integer.parseInt(rate[1]) > 0) {
                    format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.round(Float.parseFloat(rate[0]) / Integer.parseInt(rate[1])));
                }
            } else {
                format.setInteger(MediaFormat.KEY_SAMPLE_RATE, stream.getInt("sample_rate"));
                format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, stream.getInt("channels"));
            }
            if (stream.has("duration")) {
                // ffprobe gives seconds: 1.5 becomes 1,500,000 us.
                format.setLong(MediaFormat.KEY_DURATION, Math.round(stream.getDouble("duration") * 1e6));
            }
            // A missing extradata field unhexes to no bytes, so no codec data is set.
            byte[] extra = unhex(stream.optString("extradata"));
            // The AAC extradata is passed on whole as csd-0.
            if (mime.equals(MediaFormat.MIMETYPE_AUDIO_AAC) && extra.length > 0) {
                format.setByteBuffer("csd-0", ByteBuffer.wrap(extra));
            } else if (mime.equals(MediaFormat.MIMETYPE_VIDEO_AVC) && extra.length > 8) {
                // the avcC record's first SPS and PPS, each after a start code, as a device's extractor gives them
                int spsLength = (extra[6] & 0xff) << 8 | extra[7] & 0xff;
                // One byte after the SPS (the PPS count) is skipped to reach the PPS's 2-byte
                // length; with a 25-byte SPS at 8 to 32, the length is at 34 and 35 and the PPS
                // starts at 36.
                int pps = 8 + spsLength + 1;
                int ppsLength = (extra[pps] & 0xff) << 8 | extra[pps + 1] & 0xff;
                format.setByteBuffer("csd-0", ByteBuffer.wrap(startCode(Arrays.copyOfRange(extra, 8, 8 + spsLength))));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(startCode(Arrays.copyOfRange(extra, pps + 2, pps + 2 + ppsLength))));
            }
            return format;
        }

        /** The bytes of ffprobe's hex dump ("00000000: 0164 000c ...  .d.."). */
        private static byte[] unhex(String dump) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (String line : dump.split("\n")) {
                if (line.length() > 10) {
                    // Columns 10 to 48 hold up to eight space-separated groups of four hex digits,
                    // so each line yields up to 16 bytes; the text column after it is cut off, and
                    // lines of 10 or fewer characters are skipped.
                    String hex = line.substring(10, Math.min(line.length(), 49)).replace(" ", "");
                    for (int i = 0; i + 1 < hex.length(); i += 2) {
                        bytes.write(Integer.parseInt(hex.substring(i, i + 2), 16));
                    }
                }
            }
            return bytes.toByteArray();
        }

        private static byte[] startCode(byte[] unit) {
            // The new array is zeroed, so setting byte 3 gives the 00 00 00 01 start code before
            // the unit.
            byte[] out = new byte[unit.length + 4];
            out[3] = 1;
            System.arraycopy(unit, 0, out, 4, unit.length);
            return out;
        }

        @Implementation
        protected int getTrackCount() {
            return formats.size();
        }

        @Implementation
        protected MediaFormat getTrackFormat(int index) {
            // A copy, so changes the caller makes leave the stored format as it was.
            return new MediaFormat(formats.get(index));
        }

        @Implementation
        protected void selectTrack(int index) {
            // Selecting does not move the cursor: a track selected mid-read yields only its
            // samples after the cursor.
            selected.add(index);
        }

        @Implementation
        protected void unselectTrack(int index) {
            selected.remove(index);
        }

        /** The index of the current sample of the selected tracks, or -1 at their end. */
        private int current() {
            // Samples of unselected tracks are passed over here without moving the cursor; only
            // advance steps past them.
            for (int i = cursor; i < samples.size(); i++) {
                if (selected.contains((int) samples.get(i)[0])) {
                    return i;
                }
            }
            return -1;
        }

        @Implementation
        protected void seekTo(long timeUs, int mode) {
            // With no track selected, or no sync sample in any, target stays at samples.size(), so
            // current then reports the end.
            int target = samples.size();
            for (int track : selected) {
                int before = -1;
                int after = -1;
                for (int i = 0; i < samples.size(); i++) {
                    long[] sample = samples.get(i);
                    if (sample[0] == track && sample[4] == 1) {
                        // before ends as the last sync sample at or before timeUs, or as the
                        // track's first sync sample when none is that early; after is the first
                        // sync at or after timeUs.
                        if (sample[1] <= timeUs || before < 0) {
                            before = i;
                        }
                        if (sample[1] >= timeUs && after < 0) {
                            after = i;
                        }
                    }
                }
                // Previous-sync mode, or no later sync, takes before; next-sync mode, or no
                // earlier sync, takes after; closest mode takes the nearer, ties going to before:
                // with syncs at 0 and 2,000,000 us, a seek to 1,200,000 takes the later one.
                int chosen = mode == MediaExtractor.SEEK_TO_PREVIOUS_SYNC || after < 0 ? before
                        : mode == MediaExtractor.SEEK_TO_NEXT_SYNC || before < 0 ? after
                        : timeUs - samples.get(before)[1] <= samples.get(after)[1] - timeUs ? before : after;
                if (chosen >= 0) {
                    // The earliest chosen index over all selected tracks, so no track's chosen
                    // sync sample lies behind the cursor.
                    target = Math.min(target, chosen);
                }
            }
            cursor = target;
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) throws IOException {
            int index = current();
            if (index < 0) {
                return -1;
            }
            long[] sample = samples.get(index);
            byte[] bytes = new byte[(int) sample[3]];
            file.seek(sample[2]);
            file.readFully(bytes);
            // The sample fills the buffer from offset, and limit and position then frame exactly
            // its bytes; ByteBuffer.put throws BufferOverflowException when the sample is larger
            // than the space left.
            buffer.clear();
            buffer.position(offset);
            buffer.put(bytes);
            buffer.limit(offset + bytes.length);
            buffer.position(offset);
            return bytes.length;
        }

        @Implementation
        protected long getSampleTime() {
            int index = current();
            return index < 0 ? -1 : samples.get(index)[1];
        }

        @Implementation
        protected int getSampleFlags() {
            int index = current();
            // Sync rows hold 1, which equals MediaExtractor.SAMPLE_FLAG_SYNC; others give 0.
            return index < 0 ? -1 : (int) samples.get(index)[4];
        }

        @Implementation
        protected int getSampleTrackIndex() {
            int index = current();
            return index < 0 ? -1 : (int) samples.get(index)[0];
        }

        @Implementation
        protected boolean advance() {
            int index = current();
            if (index < 0) {
                return false;
            }
            // The cursor moves just past the current sample; at the end it stays put and false is
            // returned.
            cursor = index + 1;
            return current() >= 0;
        }

        @Implementation
        protected void release() throws IOException {
            // A second release finds file null and does nothing.
            if (file != null) {
                file.close();
                file = null;
            }
        }
    }

    /**
     * android.media.MediaMuxer: when every track is H.264 or AAC with its codec data (as an
     * extractor gives them), the samples are written as they come; otherwise as HostCamera's muxer
     * writes an encoder's.
     */
    @Implements(MediaMuxer.class)
    public static class Muxer extends HostCamera.Muxer {
        /**
         * Keyed by the same mNativeObject handle that HostCamera.Muxer keys its muxers by, so the
         * static native methods find both records for one muxer.
         */
        private static final Map<Long, Samples> files = new ConcurrentHashMap<>();
        @RealObject
        private MediaMuxer real;

        @Override
        @Implementation
        protected void __constructor__(String path, int format) throws IOException {
            super.__constructor__(path, format);
            files.put(ReflectionHelpers.getField(real, "mNativeObject"), new Samples(path));
        }

        @Implementation
        protected static int nativeAddTrack(long handle, String[] keys, Object[] values) {
            // Only ByteBuffer, Integer and String values are copied; other value types are
            // dropped, which still keeps the mime and codec data coded() checks.
            MediaFormat format = new MediaFormat();
            for (int i = 0; i < keys.length; i++) {
                if (values[i] instanceof ByteBuffer) {
                    format.setByteBuffer(keys[i], (ByteBuffer) values[i]);
                } else if (values[i] instanceof Integer) {
                    format.setInteger(keys[i], (Integer) values[i]);
                } else if (values[i] instanceof String) {
                    format.setString(keys[i], (String) values[i]);
                }
            }
            // Both this list and the camera muxer's grow in the same call, so their track indices
            // agree.
            files.get(handle).tracks.add(format);
            return HostCamera.Muxer.nativeAddTrack(handle, keys, values);
        }

        @Implementation
        protected static void nativeWriteSampleData(long handle, int track, ByteBuffer data, int offset, int size, long timeUs, int flags) {
            Samples file = files.get(handle);
            // Decided on each write from the tracks added so far; if they are not all coded, the
            // camera muxer keeps the sample instead.
            if (!file.coded()) {
                HostCamera.Muxer.nativeWriteSampleData(handle, track, data, offset, size, timeUs, flags);
                return;
            }
            byte[] bytes = new byte[size];
            // A duplicate, so the caller's buffer position is left where it was.
            ByteBuffer source = data.duplicate();
            source.position(offset);
            source.get(bytes);
            synchronized (file) {
                // Each entry is track, time in us, flags and bytes, in arrival order.
                file.samples.add(new Object[]{track, timeUs, flags, bytes});
            }
        }

        @Implementation
        protected static void nativeStop(long handle) {
            // For a coded file the camera muxer saw no video frame times, so its write returns
            // without a file and Samples writes it below; a coded file with no samples gets no
            // file at all.
            HostCamera.Muxer.nativeStop(handle);
            Samples file = files.remove(handle);
            if (file.coded() && !file.samples.isEmpty()) {
                synchronized (file) {
                    file.write();
                }
            }
        }
    }

    /** The coded samples of one file, written as an FLV file that ffmpeg copies into the MP4. */
    private static final class Samples {
        final String path;
        final List<MediaFormat> tracks = new ArrayList<>();
        final List<Object[]> samples = new ArrayList<>();

        Samples(String path) {
            this.path = path;
        }

        /**
         * Every track must be AVC or AAC with csd-0; with no tracks at all it is not coded.
         */
        boolean coded() {
            for (MediaFormat track : tracks) {
                String mime = track.getString(MediaFormat.KEY_MIME);
                if (!track.containsKey("csd-0") || !(MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime) || MediaFormat.MIMETYPE_AUDIO_AAC.equals(mime))) {
                    return false;
                }
            }
            return !tracks.isEmpty();
        }

        void write() {
            // per track, the i-th sample is decoded at the i-th presentation time in order, all pictures
            // presented delay ms later, so that none is presented before it is decoded
            long[][] times = new long[tracks.size()][];
            // Example: one video track has times 0, 100, 33 and 66 ms in decode order, sorted to
            // 0, 33, 66 and 100; the differences are 0, -67, 33 and 34, so delay is 34 ms.
            long delay = 0;
            for (int track = 0; track < tracks.size(); track++) {
                int t = track;
                times[track] = samples.stream().filter(sample -> (int) sample[0] == t).mapToLong(sample -> (Long) sample[1] / 1000).toArray();
                long[] sorted = times[track].clone();
                Arrays.sort(sorted);
                for (int i = 0; i < sorted.length; i++) {
                    delay = Math.max(delay, sorted[i] - times[track][i]);
                    times[track][i] = sorted[i];
                }
            }
            List<Object[]> tags = new ArrayList<>();
            int[] next = new int[tracks.size()];
            long[] last = new long[tracks.size()];
            Arrays.fill(last, -1);
            for (Object[] sample : samples) {
                int track = (int) sample[0];
                boolean audio = MediaFormat.MIMETYPE_AUDIO_AAC.equals(tracks.get(track).getString(MediaFormat.KEY_MIME));
                // Decode times per track rise by at least 1 ms, so two samples in the same
                // millisecond get t and t + 1; audio is shifted by delay to stay in step with the
                // delayed pictures.
                long time = Math.max(last[track] + 1, times[track][next[track]++] + (audio ? delay : 0));
                last[track] = time;
                byte[] header;
                if (audio) {
                    header = new byte[]{(byte) 0xaf, 1};
                } else {
                    // Presentation time plus delay, less the tag time: in the example above, the
                    // 100 ms sample decoded at 33 ms gets 100 + 34 - 33 = 101, and none goes below
                    // zero.
                    long cts = (Long) sample[1] / 1000 + delay - time;
                    boolean key = ((int) sample[2] & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                    // The first byte marks a key or an inter frame, then 1 for coded data and the
                    // 24-bit offset, high byte first.
                    header = new byte[]{(byte) (key ? 0x17 : 0x27), 1, (byte) (cts >> 16), (byte) (cts >> 8), (byte) cts};
                }
                // FLV tag type 8 is audio and 9 is video.
                tags.add(new Object[]{audio ? 8 : 9, time, header, sample[3]});
            }
            // List.sort is stable, so tags of equal time keep their arrival order.
            tags.sort(Comparator.comparingLong(tag -> (Long) tag[1]));
            File flv = new File(path + ".flv");
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(flv.toPath()))) {
                // The FLV header for audio and video, then the zero previous-tag size that
                // precedes the first tag.
                out.write(new byte[]{'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0});
                // Each track's codec data goes first, at time 0, as a sequence-header tag (packet
                // type 0).
                for (MediaFormat format : tracks) {
                    byte[] csd = bytes(format.getByteBuffer("csd-0"));
                    if (MediaFormat.MIMETYPE_AUDIO_AAC.equals(format.getString(MediaFormat.KEY_MIME))) {
                        tag(out, 8, 0, new byte[]{(byte) 0xaf, 0}, csd);
                    } else {
                        // the AVC decoder configuration record of the SPS and PPS (each after a start code)
                        byte[] sps = Arrays.copyOfRange(csd, 4, csd.length);
                        byte[] pps = bytes(format.getByteBuffer("csd-1"));
                        pps = Arrays.copyOfRange(pps, 4, pps.length);
                        ByteArrayOutputStream record = new ByteArrayOutputStream();
                        // Record version 1, the SPS's profile, compatibility and level bytes, the
                        // length-size byte, the one-SPS count, then each parameter set after its
                        // 2-byte length.
                        record.write(new byte[]{1, sps[1], sps[2], sps[3], (byte) 0xff, (byte) 0xe1, (byte) (sps.length >> 8), (byte) sps.length});
                        record.write(sps);
                        record.write(new byte[]{1, (byte) (pps.length >> 8), (byte) pps.length});
                        record.write(pps);
                        tag(out, 9, 0, new byte[]{0x17, 0, 0, 0, 0}, record.toByteArray());
                    }
                }
                for (Object[] tag : tags) {
                    tag(out, (int) tag[0], (Long) tag[1], (byte[]) tag[2], (byte[]) tag[3]);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The streams are copied into the MP4 without re-encoding, and the FLV is deleted
            // afterwards.
            HostMediaRetriever.run("ffmpeg", "-y", "-v", "error", "-i", flv.getPath(), "-c", "copy", "-f", "mp4", path);
            flv.delete();
        }

        private static byte[] bytes(ByteBuffer buffer) {
            // A rewound duplicate reads everything from 0 to the limit, whatever the buffer's
            // position, and leaves the caller's buffer untouched.
            ByteBuffer copy = buffer.duplicate();
            copy.rewind();
            byte[] bytes = new byte[copy.remaining()];
            copy.get(bytes);
            return bytes;
        }

        private static void tag(DataOutputStream out, int type, long time, byte[] header, byte[] data) throws IOException {
            int size = header.length + data.length;
            out.writeInt(type << 24 | size);
            // The low 24 bits of the time come first and the high byte last: 0x01234567 ms is
            // written as 23 45 67 01.
            out.writeInt((int) (time & 0xffffff) << 8 | (int) (time >> 24 & 0xff));
            out.write(new byte[]{0, 0, 0});
            out.write(header);
            out.write(data);
            // The previous-tag size counts the 11-byte tag header too: a 5-byte header and 1200
            // data bytes give 1216.
            out.writeInt(size + 11);
        }
    }
}
