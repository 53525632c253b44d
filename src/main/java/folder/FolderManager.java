package folder;

import android.os.Environment;
import android.text.TextUtils;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.List;

import d8.ChangeInfo;
import gallery.database.MediaDatabase;
import gallery.database.SourceSyncManager;
import z7.MediaStoreUtils;

/**
 * The app's own media folders, hidden from MediaStore: the trash, and the private folder whose
 * items only the gallery shows. Their items stay in MediaDatabase, trashed ones with their trash
 * time and original path.
 */
public class FolderManager {
    private static final FolderManager INSTANCE = new FolderManager();

    public static FolderManager getInstance() {
        return INSTANCE;
    }

    private static File dir(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
    }

    /**
     * The trash folder, created when missing.
     */
    public File getTrashDir() {
        File dir = dir(".trash");
        dir.mkdirs();
        return dir;
    }

    public File getPrivateDir() {
        return dir(".private");
    }

    public boolean isPrivate(String path) {
        return path != null && path.startsWith(getPrivateDir().getAbsolutePath() + File.separator);
    }

    public List<ImageEntity> getTrashImages() {
        return MediaDatabase.getInstance().getTrashImages();
    }

    /**
     * Records an item just moved into the trash folder.
     */
    public void trashItem(ImageEntity entity) {
        MediaDatabase.getInstance().insertImage(entity);
    }

    /**
     * Forgets the item of a file deleted from an app folder.
     */
    public void deleteFile(String path) {
        ImageEntity entity = new ImageEntity();
        entity.setPath(path);
        MediaDatabase.getInstance().deleteImage(entity);
    }

    public void updateRotation(ImageEntity entity, int orientation) {
        MediaDatabase.getInstance().updateImageOrientation(entity, orientation);
    }

    /**
     * Empties the given trash items for good (delete) or puts them back where they came from.
     */
    public void removeFromTrash(List<ImageEntity> images, boolean delete) {
        for (ImageEntity entity : images) {
            if (delete) {
                new File(entity.getPath()).delete();
                deleteFile(entity.getPath());
            } else {
                String target = !TextUtils.isEmpty(entity.getOriginalPath()) ? entity.getOriginalPath()
                        : ChangeInfo.computeChangeFromPath(entity.getPath(), entity.getMimeType());
                moveOut(entity, target);
            }
        }
    }

    /**
     * Moves private items to folder, or back to where they came from when folder is empty.
     * Returns whether any item moved.
     */
    public boolean removeImages(List<ImageEntity> images, String folder) {
        boolean moved = false;
        for (ImageEntity entity : images) {
            if (!isPrivate(entity.getPath())) continue;
            String target = !TextUtils.isEmpty(folder) ? new File(folder, new File(entity.getPath()).getName()).getAbsolutePath()
                    : !TextUtils.isEmpty(entity.getOriginalPath()) ? entity.getOriginalPath()
                    : ChangeInfo.computeChangeFromPath(entity.getPath(), entity.getMimeType());
            moved |= moveOut(entity, target);
        }
        return moved;
    }

    private boolean moveOut(ImageEntity entity, String target) {
        String oldPath = entity.getPath();
        File dest = new File(target);
        dest.getParentFile().mkdirs();
        if (!new File(oldPath).renameTo(dest)) {
            return false;
        }
        entity.setPath(target);
        entity.setTrashTime(0);
        entity.setOriginalPath(null);
        MediaDatabase.getInstance().updateImageByPath(entity, oldPath);
        MediaStoreUtils.getInstance().updateRecord(target, SourceSyncManager.toContentValues(entity));
        return true;
    }
}
