/*
 * Runs a full-screen slideshow on the main thread. start copies the list and shows the chosen
 * picture, and setRunning arms or cancels a handler post. run advances the index and reposts
 * itself while both running and showing are set. start must come before setRunning(true) for
 * anything to advance, and finishSlide stops the timer and hides the layout.
 */
package slide;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.slide.viewpager.SlideTouchLayout;
import com.prisario.gallery.util.GalleryState;

import java.util.ArrayList;
import java.util.List;

import photo.glide.ImageLoader;

/**
 * The preview's slideshow: shows the items one after another in the slide layout, each for
 * GalleryState.slideIntervalSeconds, starting over after the last. A tap stops it.
 */
public class SlideHelper implements Runnable {
    private final PhotoPreviewActivity activity;
    private final SlideTouchLayout layout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<ImageEntity> images = new ArrayList<>();
    private int index;
    private boolean running;
    private boolean showing;

    public SlideHelper(PhotoPreviewActivity activity, SlideTouchLayout layout) {
        this.activity = activity;
        this.layout = layout;
        layout.setOnClickListener(v -> activity.stopSlide());
    }

    public void start(List<ImageEntity> list, ImageEntity current) {
        images = new ArrayList<>(list);
        // An empty list returns before showing is set or the layout is shown.
        if (images.isEmpty()) {
            return;
        }
        // A current item that isn't in the list (indexOf gives -1) starts the show at the first
        // picture.
        index = Math.max(0, images.indexOf(current));
        showing = true;
        layout.setVisibility(View.VISIBLE);
        show();
    }

    public void setRunning(boolean running) {
        this.running = running;
        // Removing any pending post first keeps a single timer even when setRunning(true) is
        // called twice in a row.
        handler.removeCallbacks(this);
        if (running && showing) {
            // The long multiply turns seconds into milliseconds, e.g. 3 gives 3000.
            handler.postDelayed(this, GalleryState.slideIntervalSeconds * 1000L);
        }
    }

    @Override
    public void run() {
        if (running && showing) {
            // Wraps to the start: with four pictures, index 3 becomes 0.
            index = (index + 1) % images.size();
            show();
            handler.postDelayed(this, GalleryState.slideIntervalSeconds * 1000L);
        }
    }

    private void show() {
        // Starting transparent makes each new picture fade in over 500 ms.
        layout.getImageView().setAlpha(0f);
        ImageLoader.loadImage(activity, images.get(index), layout.getImageView());
        layout.getImageView().animate().alpha(1f).setDuration(500).start();
    }

    public boolean isSlideShowing() {
        return showing;
    }

    public ImageEntity getCurrentImageEntity() {
        return images.isEmpty() ? null : images.get(index);
    }

    /**
     * Shows the current picture again, fitted to a changed screen.
     */
    public void refreshLayout() {
        if (showing) {
            show();
        }
    }

    public void finishSlide() {
        // Clears the pending advance so a hidden slideshow doesn't keep reposting itself.
        setRunning(false);
        showing = false;
        layout.setVisibility(View.GONE);
    }
}
