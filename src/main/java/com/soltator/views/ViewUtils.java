/*
 * Static view helpers. They wrap titles in a span of the app's medium font, convert dp to pixels,
 * build a drawn country tile and map foods and wine types to drawable resources. Both
 * setActionBarTypeface overloads go through inAppFont, which loads the font resource on every
 * call.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.soltator.databasemanager.othermodels.WineType;

/** View helpers: the toolbar's font, sizes and the icons of countries, foods and wine types. */
public class ViewUtils {

    /** Shows the action bar's title in the app's font. */
    public static void setActionBarTypeface(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Rewraps the current title, so the title must already be set; a title set later shows in
        // the default font.
        if (actionBar != null && actionBar.getTitle() != null) {
            actionBar.setTitle(inAppFont(activity, actionBar.getTitle()));
        }
    }

    public static void setActionBarTypeface(AppCompatActivity activity, Toolbar toolbar) {
        // Same rule for a standalone toolbar; the activity only serves as the context for loading
        // the font.
        if (toolbar.getTitle() != null) {
            toolbar.setTitle(inAppFont(activity, toolbar.getTitle()));
        }
    }

    public static SpannableString inAppFont(Context context, CharSequence text) {
        SpannableString title = new SpannableString(text);
        // The span covers the whole text and sets the typeface for both measuring and drawing.
        title.setSpan(new SpannableTextView.CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.graphik_medium)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return title;
    }

    public static float dipToPixelNew(Context context, float dip) {
        // Unlike Util.dpToPx, this keeps the fraction; 10dp at density 2.75 is 27.5.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /** A flag for the country: its code on a tile of a colour of its own. */
    public static Drawable getCountryFlagDrawable(Context context, String countryCode) {
        // A null code becomes empty, giving a tile with no text. Upper-casing makes "fr" and "FR"
        // draw the same text and colour.
        String code = countryCode == null ? "" : countryCode.toUpperCase();
        // The intrinsic size is fixed at 20dp square, truncated to int. Text size and corner
        // radius come from it, not from the actual bounds.
        int size = (int) dipToPixelNew(context, 20);
        return new Drawable() {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                // The colour comes from the code's hash. The mask caps each channel at 127 of 255
                // and alpha is forced opaque, so equal codes always get the same mid-to-dark tile
                // under white text.
                paint.setColor(0xFF000000 | (code.hashCode() * 0x9E3779B1 & 0x7F7F7F));
                canvas.drawRoundRect(0, 0, getBounds().width(), getBounds().height(), size / 6f, size / 6f, paint);
                paint.setColor(0xFFFFFFFF);
                paint.setTextSize(size / 2f);
                paint.setTextAlign(Paint.Align.CENTER);
                // Centred horizontally, with the baseline at 70% of the bounds' height; on a 55px
                // tile that is 38.5px.
                canvas.drawText(code, getBounds().width() / 2f, getBounds().height() * 0.7f, paint);
            }

            @Override
            public int getIntrinsicWidth() {
                return size;
            }

            @Override
            public int getIntrinsicHeight() {
                return size;
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                // Reported as translucent because the rounded corners leave transparent pixels.
                return PixelFormat.TRANSLUCENT;
            }
        };
    }

    public static int getFoodDrawableMedium(Long foodId) {
        return R.drawable.ic_food;
    }

    public static Integer getFoodDrawableVector20(Long foodId) {
        return R.drawable.ic_food;
    }

    public static Integer getFoodDrawableWhite20(Long foodId) {
        return R.drawable.ic_food_white;
    }

    public static Integer getWineTypeDrawable20(WineType wineType) {
        // Switching on a null wineType throws NullPointerException; any type not listed gets the
        // unknown icon.
        switch (wineType) {
            case RED:
                return R.drawable.ic_wine_type_red;
            case WHITE:
                return R.drawable.ic_wine_type_white;
            case SPARKLING:
                return R.drawable.ic_wine_type_sparkling;
            case ROSE:
                return R.drawable.ic_wine_type_rose;
            case DESSERT:
                return R.drawable.ic_wine_type_dessert;
            case FORTIFIED:
                return R.drawable.ic_wine_type_fortified;
            default:
                return R.drawable.ic_wine_type_unknown;
        }
    }

    public static Integer getWineTypeDrawableWhite20(WineType wineType) {
        return R.drawable.ic_wine_type_on_color;
    }
}
