/*
 * Keeps one lazily built Picasso instance backed by a shared LRU memory cache of 4*1024*1024
 * bytes, and uses it to prefetch pictures by location. Also supplies ready-made Transformations
 * that crop bitmaps into rounded or circular shapes with optional borders. Each Rounded converts
 * its dp sizes to pixels once, when it is constructed.
 */
package com.soltator.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.quadalio.helpers.FilterManager;

import com.soltator.CoreApplication;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import org.json.JSONObject;

import soltator.web.app.R;

/** Picasso helpers: prefetching, the picture shapes the screens use and a bitmap cache. */
public class PicassoHelper {

    /** Told the result of blurring a picture. */
    public interface BlurCallback {
        void onBlurResult(JSONObject json, boolean error);
    }

    /**
     * A radius of -1 makes a circle. These constants are built when the class loads, so their
     * pixel sizes use the system display density at that moment.
     */
    public static final Transformation profileImageTransformation = new Rounded(-1, 0, 0);
    public static final Transformation borderedProfileImageTransformation = new Rounded(-1, 2, Color.WHITE);
    public static final Transformation transformationCornerRadiusFive = new Rounded(5, 0, 0);
    public static final Transformation transformationCornerRadiusFourteen = new Rounded(14, 0, 0);
    public static final Transformation whiteBorderTransformation = new Rounded(0, 2, Color.WHITE);
    public static final Transformation wineAdventureImageTransformation = new Rounded(8, 0, 0);
    public static final Transformation wineryImageTransformation = new Rounded(-1, 1, Color.LTGRAY);

    /** The memory cache of the pictures loaded here, and of those made here (quick-compare thumbnails). */
    public static final LruCache lruCache = new LruCache(4 * 1024 * 1024);

    /**
     * Created on first use and read only through the synchronized picasso(), so concurrent callers
     * share one instance.
     */
    private static Picasso picasso;

    /** Loads a picture into the cache; nothing without a location. */
    public static void fetch(String location) {
        // Locations that normalize to null are skipped; fetch() downloads into the caches without
        // needing a target view.
        String url = FilterManager.normalizeLocation(location);
        if (url != null) {
            picasso().load(url).fetch();
        }
    }

    private static synchronized Picasso picasso() {
        if (picasso == null) {
            // Needs CoreApplication.instance to be set before the first call; the memory cache
            // given here is the same public lruCache.
            picasso = new Picasso.Builder(CoreApplication.instance).memoryCache(lruCache).build();
        }
        return picasso;
    }

    public static Drawable getUserPlaceholderImage() {
        return ContextCompat.getDrawable(CoreApplication.instance, R.drawable.user_placeholder);
    }

    /** Round corners (radius in dp; -1 a circle), with a border of the width in dp and colour. */
    static final class Rounded implements Transformation {
        private final float radius;
        private final float border;
        private final int borderColor;

        Rounded(float radius, float border, int borderColor) {
            // Uses the system density, not an activity's. For example, a border of 2 at density 3
            // becomes 6px.
            float density = Resources.getSystem().getDisplayMetrics().density;
            this.radius = radius * density;
            this.border = border * density;
            this.borderColor = borderColor;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // The rectangle is inset by half the border so the border stroke, which is centred on
            // it, stays inside the bitmap; a 6px border gives 3px insets.
            RectF bounds = new RectF(border / 2, border / 2, source.getWidth() - border / 2, source.getHeight() - border / 2);
            // A negative radius means half the shorter side. A square picture becomes a circle,
            // and a 200x100 picture gets corner 50, a pill shape.
            float corner = radius < 0 ? Math.min(source.getWidth(), source.getHeight()) / 2f : radius;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader maps each output pixel to the same source pixel, because the output
            // bitmap matches the source size.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(bounds, corner, corner, paint);
            if (border > 0) {
                Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setStrokeWidth(border);
                stroke.setColor(borderColor);
                canvas.drawRoundRect(bounds, corner, corner, stroke);
            }
            // The source is recycled after drawing, so a transformation that returns a new bitmap
            // does not leak the old one; the source must not be used afterwards.
            source.recycle();
            return output;
        }

        @Override
        public String key() {
            // Picasso caches transformed results under this key, so it holds every parameter in
            // pixels; transformations with equal values share cached bitmaps.
            return "rounded(" + radius + "," + border + "," + borderColor + ")";
        }
    }
}
