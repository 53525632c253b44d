/*
 * Burst photo capture. start arms a burst of ShootingLimits count shots, and each startBurst call
 * sets taking so the next frame is read and saved under a numbered name. Every saved frame raises
 * the shot count and posts packed progress; when the count reaches the total, onStopTaking and the
 * ended callback run. ready stays false through the burst and for 300 ms after it, and isTaking
 * reports true for that whole time.
 */
package app.camera.taken;

import android.graphics.Bitmap;

import app.camera.CameraPrefs;
import app.camera.ShootingLimits;
import com.lb.library.MainHandler;

import effect.Effect;

public class ContinuousTaken extends PhotoCapture {
    private int taken;
    private int total;
    private boolean ready = true;

    @Override
    protected String formatFileName(long time) {
        // The suffix is one more than the shots already taken, so the first shot gets _1.
        return super.formatFileName(time) + "_" + (this.taken + 1);
    }

    @Override
    public boolean isAutoSave() {
        return true;
    }

    public void startBurst() {
        // Does nothing unless a burst is armed (ready false), shots remain and no frame is already
        // requested.
        if (this.ready || this.taking || this.taken >= this.total) {
            return;
        }
        Effect.getInstance().playShutter();
        synchronized (this.lock) {
            this.taking = true;
        }
    }

    @Override
    public void processFrame(int textureId, float[] mvp, float[] stMatrix, int width, int height) {
        // The frame is mirrored only when mirror is set and the front camera mirror preference is
        // off.
        GlFrameReader.readFrame(new GlFrameReader.CaptureRequest().setTextureId(textureId).setVertexCoords(mvp).setTexCoords(stMatrix).setWidth(width).setHeight(height).setMirror(this.mirror && !CameraPrefs.getInstance().isFrontCameraMirror()).setDirectCallback(true).setCallback(new GlFrameReader.SaveCallback() {
            @Override
            public void onResult(final Bitmap result) {
                ContinuousTaken.this.saveBitmap(result, ContinuousTaken.this.captureTime);
                // A frame that finishes after the burst ended is still saved but no longer
                // counted.
                if (ContinuousTaken.this.ready) {
                    return;
                }
                ContinuousTaken.this.taken++;
                int total = ContinuousTaken.this.total;
                // low 32 bits: shots taken, high 32 bits: total shots
                ContinuousTaken.this.notifyProgress(ContinuousTaken.this.taken | ((long) total << 32 & ~0xffffffffL));
                if (ContinuousTaken.this.taken >= total) {
                    ContinuousTaken.this.onStopTaking();
                    ContinuousTaken.this.notifyTakeEnded();
                }
            }
        }));
        // Clearing taking after a single read makes each startBurst yield one frame.
        if (this.taking) {
            synchronized (this.lock) {
                this.taking = false;
            }
        }
    }

    @Override
    public boolean isContinuous() {
        return true;
    }

    @Override
    public boolean isPhoto() {
        return true;
    }

    @Override
    public boolean isTaking() {
        // Keeps BaseTaken.start from arming a new burst until the delayed reset of ready has run.
        return this.taking || !this.ready;
    }

    @Override
    protected void notifyTakeStarted() {
        super.notifyTakeStarted();
        // start calls onStart before this, so progress reports 0 of the new total.
        notifyProgress(this.taken | ((long) this.total << 32 & ~0xffffffffL));
    }

    @Override
    protected void onStopTaking() {
        super.onStopTaking();
        // ready becomes true 300 ms later, not at once, so isTaking stays true during that gap.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ContinuousTaken.this.ready = true;
            }
        }, 300L);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.taken = 0;
        this.ready = false;
        this.total = ShootingLimits.getContinuousShootingCount();
    }
}
