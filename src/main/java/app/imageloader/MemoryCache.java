/*
 * Holds decoded bitmaps keyed by url through soft references, so the collector may reclaim them
 * under memory pressure; lookups evict entries that were cleared or recycled.
 */
package app.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public abstract class MemoryCache
{
    private static final Map cache = new HashMap();

    public static void putBitmap(String key, Bitmap value)
    {
        synchronized (MemoryCache.class)
        {
            SoftReference weak = new SoftReference(value);
            cache.put(key, weak);
        }
    }

    /**
     * Both methods lock the class object, because a static synchronized method locks on it as
     * well.
     */
    public static synchronized Bitmap getBitmap(String key)
    {
        SoftReference weak = (SoftReference) cache.get(key);
        if (weak != null)
        {
            Bitmap bitmap = (Bitmap) weak.get();
            if (bitmap == null || bitmap.isRecycled())
            {
                cache.remove(key);
                bitmap = null;
            }
            return bitmap;
        }
        return null;
    }
}
