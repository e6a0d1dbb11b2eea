package app.activity.listeners;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.bribera.bribera.AppController;

public class AppImageCache implements c.a.b.a.k.b_2 {
    public final LruCache<String, Bitmap>
            bitmapCache = new LruCache<String, Bitmap>(10);

    public AppImageCache(AppController appController) {
    }
}
