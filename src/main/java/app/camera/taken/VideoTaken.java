package app.camera.taken;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.lb.library.AppContext;
import com.lb.library.FileNameUtil;
import com.lb.library.LogUtil;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ImageEntityUtil;

import java.util.Collections;

import bus.EventBus;
import event.ImageChangeEvent;
import executor.BackgroundExecutor;
import gallery.database.MediaDatabase;
import storage.FileStorage;
import z7.MediaStoreUtils;

/**
 * A recording waiting in the capture folder. Saving moves the file into the save folder and
 * registers it, as an auto-saved recording is; preview frames are not needed.
 */
public class VideoTaken extends BaseTaken {
    private ImageEntity sourceEntity;
    private boolean saved;

    public VideoTaken(ImageEntity video) {
        this.sourceEntity = video;
    }

    @Override
    protected void processFrame(int textureId, float[] vertexCoords, float[] texCoords, int width, int height) {
        // The file is kept as it was recorded, so the rendered frames are not used.
    }

    @Override
    protected void onStart() {
        saved = false;
        BackgroundExecutor.getExecutor().execute(() -> {
            save();
            // Waits for start() to leave the lock, so the end is posted after the start.
            synchronized (lock) {
                taking = false;
                notifyTakeEnded();
            }
        });
    }

    private void save() {
        try {
            String target = buildFilePath(FileNameUtil.getFileName(sourceEntity.getPath()), false);
            if (!FileStorage.moveFile(sourceEntity.getPath(), target, false)) {
                return;
            }
            ImageEntity saved = ImageEntityUtil.create(target, 3, sourceEntity.getWidth(), sourceEntity.getHeight(), sourceEntity.getDuration());
            saved.setLatitude(sourceEntity.getLatitude());
            saved.setLongitude(sourceEntity.getLongitude());
            saved.setAddress(sourceEntity.getAddress());
            Context context = AppContext.getInstance().getContext();
            saved.setMediaId(MediaStoreUtils.getMediaStoreId(context, target));
            MediaScannerConnection.scanFile(context, new String[]{target}, null, null);
            MediaDatabase.getInstance().insertImages(Collections.singletonList(saved), false, true);
            EventBus.getInstance().post(ImageChangeEvent.create(0));
            entity = saved;
            sourceEntity = saved;
            this.saved = true;
        } catch (Exception e) {
            LogUtil.error("VideoTaken", e);
        }
    }

    @Override
    public ImageEntity getEntity() {
        return sourceEntity;
    }

    @Override
    public boolean isPhoto() {
        return false;
    }

    @Override
    public boolean hasEntity() {
        return saved;
    }
}
