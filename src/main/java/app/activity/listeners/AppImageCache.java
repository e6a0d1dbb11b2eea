/*
 * Serves as Volley's in-memory image cache, keyed by image URL.
 */
package app.activity.listeners;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.bribera.bribera.AppController;

public class AppImageCache implements com.android.volley.toolbox.ImageLoader.ImageCache {
    /**
     * LruCache counts each entry as size one by default, so at most ten bitmaps are kept and the
     * least recently used is evicted first.
     */
    public final LruCache<String, Bitmap>
            bitmapCache = new LruCache<String, Bitmap>(10);

    public AppImageCache(AppController appController) {
    }

    @Override
    public Bitmap getBitmap(String url) {
        return bitmapCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        bitmapCache.put(url, bitmap);
    }
}
