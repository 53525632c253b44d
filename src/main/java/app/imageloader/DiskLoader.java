/*
 * Decodes image files from local storage on the disk executor, merging requests for the same url
 * and path into one task. load either joins an existing task's callback list or creates, registers
 * and runs a new one. The task decodes in the background, posts success or failure to the main
 * thread, and then drops itself from the shared list. Successful bitmaps are also put into
 * MemoryCache.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.prisario.appwall.util.AppWallLogger;
import com.lb.library.MainHandler;
import com.lb.library.ObjectUtils2;
import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DiskLoader
{

    /**
     * Tasks not yet finished; every access locks on this list.
     */
    private static final List tasks = new ArrayList();

    /**
     * Linear search that matches both path and url; returns null when no such task is pending.
     */
    private static LoadTask findTask(String origin, String path)
    {
        LoadTask task = null;
        synchronized (tasks)
        {
            for (Iterator it = tasks.iterator(); it.hasNext();)
            {
                LoadTask item = (LoadTask) it.next();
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

    public static void load(BitmapCallback callback, String url, String path)
    {
        // A second call while a task is pending just adds its callback, so the file is decoded
        // once for both.
        LoadTask task = findTask(url, path);
        if (task == null)
        {
            task = new LoadTask(url, path);
            // A null callback still starts the decode, whose result then reaches only MemoryCache.
            if (callback != null)
                task.addCallback(callback);
            synchronized (tasks)
            {
                tasks.add(task);
            }
            BackgroundExecutor.diskExecutor().execute(task);
            return;
        }
        if (callback != null)
            task.addCallback(callback);
    }

    /**
     * Same as the single-callback form, used by GiftLoader to pass on all its waiting callbacks;
     * the list must not be null, since addAll is called on it.
     */
    public static void load(List callbacks, String url, String path)
    {
        LoadTask task = findTask(url, path);
        if (task == null)
        {
            task = new LoadTask(url, path);
            task.addCallbacks(callbacks);
            synchronized (tasks)
            {
                tasks.add(task);
            }
            BackgroundExecutor.diskExecutor().execute(task);
            return;
        }
        task.addCallbacks(callbacks);
    }

    private static class LoadTask implements Runnable {
        private final String url;
        private final String path;
        private final List callbacks;

        public LoadTask(String url, String path)
        {
            this.url = url;
            this.path = path;
            callbacks = new ArrayList();
        }

        public void addCallback(BitmapCallback callback)
        {
            synchronized (callbacks)
            {
                callbacks.add(callback);
            }
        }

        public void addCallbacks(List callbacks)
        {
            synchronized (this.callbacks)
            {
                this.callbacks.addAll(callbacks);
            }
        }

        public void run()
        {
            // Decoding runs on the executor thread, and callbacks are delivered through the main
            // handler, so views are touched only on the main thread.
            final Bitmap bitmap = DiskLoader.decodeFile(url, path);
            if (bitmap != null)
            {
                MainHandler.getInstance().post(new Runnable()
                {
                    public void run()
                    {
                        notifySuccess(bitmap);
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
            // Removal happens right after posting and before delivery, so a load arriving after
            // this point starts a new task rather than joining this one.
            removeTask(this);
        }

        private void notifyFailed()
        {
            List callbackCopy;
            synchronized (callbacks)
            {
                // The list is copied and cleared under the lock, so callbacks run without holding
                // it and each callback is notified once.
                callbackCopy = new ArrayList(callbacks);
                callbacks.clear();
            }
            for (Iterator it = callbackCopy.iterator(); it.hasNext();)
            {
                BitmapCallback callback = (BitmapCallback) it.next();
                callback.onLoadFailed(url);
            }
        }

        private void notifySuccess(Bitmap bitmap)
        {
            List callbackCopy;
            synchronized (callbacks)
            {
                callbackCopy = new ArrayList(callbacks);
                callbacks.clear();
            }
            for (Iterator it = callbackCopy.iterator(); it.hasNext();)
            {
                BitmapCallback callback = (BitmapCallback) it.next();
                callback.onLoaded(url, bitmap);
            }

            // The cache is filled only after the callbacks have run.
            MemoryCache.putBitmap(url, bitmap);
        }
    }

    /**
     * Decodes synchronously and returns null when decoding fails, throws or runs out of memory.
     * Urls ending in .jpg use RGB_565 at two bytes per pixel, and others use ARGB_8888 at four, so
     * a 100 by 100 image needs 20000 versus 40000 bytes. url must not be null.
     */
    public static Bitmap decodeFile(String url, String path)
    {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inDither = false;
        options.inPreferredConfig = url.endsWith(".jpg") ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        options.inMutable = false;
        try
        {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e)
        {
            if (AppWallLogger.isDebug())
            {
                Log.e("AppWallDiskLoader", e.getMessage());
            }
        } catch (OutOfMemoryError e)
        {
            if (AppWallLogger.isDebug())
            {
                Log.e("AppWallDiskLoader", e.getMessage());
            }
            System.gc();
        }
        return bitmap;
    }

    private static void removeTask(LoadTask task)
    {
        synchronized (tasks)
        {
            tasks.remove(task);
        }
    }

}
