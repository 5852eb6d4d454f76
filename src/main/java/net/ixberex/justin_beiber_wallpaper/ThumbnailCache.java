package net.ixberex.justin_beiber_wallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded thumbnails, keyed by asset path and sized to an eighth of
 * the memory the app may use.
 */
public final class ThumbnailCache {

    private static ThumbnailCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ThumbnailCache()
    {
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable)
            {
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ThumbnailCache getInstance(Context context)
    {
        if (instance == null)
            instance = new ThumbnailCache();
        return instance;
    }

    // Returns the cached thumbnail, or null after starting the task that decodes it.
    public BitmapDrawable get(String path, ThumbnailDecodingTask decodingTask)
    {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null)
            decodingTask.execute();
        return drawable;
    }

    void put(String path, BitmapDrawable drawable)
    {
        cache.put(path, drawable);
    }
}
