package listener;

/**
 * Told when a storage volume was mounted or removed, so the media it holds changed.
 */
public interface StorageListener {
    void onMediaChanged();
}
