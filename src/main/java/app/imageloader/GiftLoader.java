/*
 * Downloads image files not yet on disk, one task per url and path pair, on the download executor.
 * A finished download is posted to the main thread, where the waiting callbacks are handed to
 * DiskLoader to decode the new file and the matching gift entity from the app wall data source is
 * reported as changed. A failed download reports failure to each waiting callback.
 */
package app.imageloader;

import appwall.AppWallDataSource;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.lb.library.MainHandler;
import com.lb.library.ObjectUtils2;
import app.gift.filter.KeyGiftFinder;
import request.Request;
import request.RequestRunner;
import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class GiftLoader
{
    /**
     * Downloads use the background download executor, not the disk executor that DiskLoader uses
     * for decoding.
     */
    private static final Executor executor = BackgroundExecutor.downloadExecutor();
    private static final List tasks = new ArrayList();

    private static GiftTask findTask(String origin, String path)
    {
        GiftTask task = null;
        synchronized (tasks)
        {
            for (Iterator it = tasks.iterator(); it.hasNext();)
            {
                GiftTask item = (GiftTask) it.next();
                if (ObjectUtils2.isEqual(path, item.path)
                        && ObjectUtils2.isEqual(origin, item.url))
                {
                    task = item;
                    break;
                }
            }
            return task;
        }
    }

    /**
     * Joins a pending download for the same url and path if one exists; a null callback, as passed
     * by preload, just fetches the file.
     */
    public static void load(BitmapCallback callback, String url, String path)
    {
        GiftTask task = findTask(url, path);
        if (task == null)
        {
            task = new GiftTask(url, path);
            if (callback != null)
                task.addCallback(callback);
            synchronized (tasks)
            {
                tasks.add(task);
            }
            executor.execute(task);
            return;
        }
        if (callback != null)
            task.addCallback(callback);
    }

    private static class GiftTask implements Runnable {
        private final String url;
        private final String path;
        private final List callbacks;

        public GiftTask(String url, String path)
        {
            this.url = url;
            this.path = path;
            this.callbacks = new ArrayList();
        }

        public void addCallback(BitmapCallback callback)
        {
            synchronized (callbacks)
            {
                callbacks.add(callback);
            }
        }

        public void run()
        {
            // Blocks this executor thread until the request returns its Boolean result.
            boolean success = ((Boolean) RequestRunner.execute(new Request(url, path))).booleanValue();
            if (success)
            {
                MainHandler.getInstance().post(new Runnable()
                {
                    public void run()
                    {
                        fetchGift();
                    }
                });
            } else
            {
                MainHandler.getInstance().post(new Runnable()
                {
                    public void run()
                    {
                        notifyFailed();
                    }
                });
            }
            // Removed right after posting, so a later load starts a fresh download or, once the
            // file exists, goes to DiskLoader.
            removeTask(this);
        }

        private void fetchGift()
        {
            // The callbacks list itself is passed on, not a copy; the DiskLoader task copies the
            // entries before notifying them.
            DiskLoader.load(callbacks, url, path);
            AppWallDataSource dataSource = AppWallManager.getInstance().getDataSource();
            // The gift whose key matches the url is looked up so its listener can refresh with the
            // new image; nothing happens if none matches.
            GiftEntity entity = (GiftEntity) dataSource.queryGifts(new KeyGiftFinder(url));
            if (entity != null)
            {
                dataSource.getListener().onGiftChanged(entity);
            }
        }

        private void notifyFailed()
        {
            for (Iterator it = callbacks.iterator(); it.hasNext();)
            {
                BitmapCallback callback = (BitmapCallback) it.next();
                callback.onLoadFailed(url);
            }
            callbacks.clear();
        }
    }
    private static void removeTask(GiftTask task)
    {
        synchronized (tasks)
        {
            tasks.remove(task);
        }
    }
}
