/*
 * A text span that measures and draws its range with a typeface from the app's assets/fonts folder
 * and a fixed size given in dp. Typefaces go into a static LRU cache of 12 entries keyed by file
 * name and shared by every instance, so later spans for the same font skip asset loading.
 */
package app.ui.fonts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;
import android.util.TypedValue;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    /** An <code>LruCache</code> for previously loaded typefaces. */
    public static LruCache<String, Typeface> typefaceCache =
            new LruCache<String, Typeface>(12);

    public Typeface typeface;

    public Integer textSize = 14;

    public CustomTypefaceSpan(Context context, String typefaceName, Integer textSize) {
        typeface = typefaceCache.get(typefaceName);
        // The size is converted from dp to pixels and truncated, e.g. 14 dp at density 2.0 becomes
        // 28 px, replacing the default of 14.
        this.textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                        textSize,
                                                        context.getResources().getDisplayMetrics());

        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext()
                        .getAssets(), String.format("fonts/%s", typefaceName));

            // Cache the loaded Typeface
            typefaceCache.put(typefaceName, typeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);

        // Enable subpixel text positioning
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        // Measure and draw both set the same typeface and pixel size, so line layout matches what
        // is painted.
        p.setTextSize(textSize);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);

        // Enable subpixel text positioning
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        tp.setTextSize(textSize);
    }
}
