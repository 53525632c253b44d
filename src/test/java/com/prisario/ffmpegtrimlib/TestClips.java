package com.prisario.ffmpegtrimlib;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import photography.sweet.selfie.camera.HostMediaRetriever;
import photography.sweet.selfie.camera.TestDevice;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/** The small clips the video tool tests make with ffmpeg, and what ffprobe reads from a written file. */
public final class TestClips {

    private TestClips() {
    }

    /** A test picture of that size ("320x240") and length, with a sine tone when audio is true. */
    public static File make(File file, int seconds, boolean audio, String size) throws Exception {
        file.getParentFile().mkdirs();
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=size=" + size + ":rate=25:duration=" + seconds));
        if (audio) {
            command.addAll(List.of("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-shortest"));
        }
        command.addAll(List.of("-pix_fmt", "yuv420p", file.getPath()));
        Process ffmpeg = new ProcessBuilder(command).start();
        assertTrue("ffmpeg made " + file, ffmpeg.waitFor() == 0 && file.length() > 0);
        return file;
    }

    /** The length of a media file in ms, as ffprobe reads it. */
    public static long duration(File file) {
        return Long.parseLong(HostMediaRetriever.probe(file.getPath()).get(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /** One stream or format entry of a media file, e.g. "format=format_name" or "stream=width". */
    public static String probe(File file, String entry) throws Exception {
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entry, "-of", "csv=p=0", file.getPath()).start();
        String out = new String(ffprobe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        ffprobe.waitFor();
        return out.split("\n")[0].replaceAll(",+$", "");
    }

    /** The display gives the surface view its surface. */
    public static void createSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The display draws the view; returns what it shows. */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A finger drags across the view from one point to another, the display drawing after each move. */
    public static void drag(View view, float fromX, float toX, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        draw(view);
        for (int step = 1; step <= 5; step++) {
            float x = fromX + (toX - fromX) * Math.min(step, 4) / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
            draw(view);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, toX, y, 0));
        draw(view);
    }

    /** Lets the device run until the condition holds (the background ffmpeg work included). */
    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        assertTrue("timed out waiting for " + what, TestDevice.settleUntil(condition));
    }
}
