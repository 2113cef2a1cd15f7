/*
 * Resolves colours, drawables and bitmaps for the current day/night theme, which is read once from
 * preferences and then kept in a static field that changeMode flips. At night a resource id is
 * swapped for its "_night" sibling, found by name at runtime; the answer is cached per id, "none"
 * included, in one of two SparseIntArrays, so each id is looked up once. A bitmap with no night
 * resource of its own is darkened instead by a BitmapToneHandler made on first need. Listeners sit
 * in a list guarded by its own lock, and each theme change tells every one of them. Curve colours
 * come from a fixed name table that holds a day and a night value for each name.
 */
package com.evtanix.android.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.curve.CurveTextModel;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Day/night theme of the whole app. Theme 0 is day, 1 is night; the theme is kept in the
 * "_sp_system_theme" file under "system_theme" by the switches that call {@link #changeMode()}.
 * A night resource has the name of the day resource followed by "_night"; where it is missing
 * the day resource serves both themes.
 */
public class ThemeManager {

    public static final int THEME_DAY = 0;
    public static final int THEME_NIGHT = 1;

    private static final String NIGHT_SUFFIX = "_night";
    private static final int NO_RES = 0;

    /**
     * -1 means "not read yet": getCurrentTheme loads the stored value on first use, and any stored
     * value other than 1 counts as day.
     */
    private static int mCurrentTheme = -1;

    /**
     * Maps a day resource id to its night sibling's id, or to 0 when there is none; a key that is
     * absent means the id was never looked up.
     */
    private static final SparseIntArray sNightColorIds = new SparseIntArray();
    private static final SparseIntArray sNightDrawableIds = new SparseIntArray();

    private static final List<OnThemeChangeListener> sListeners = new ArrayList<OnThemeChangeListener>();

    private static final SparseArray<CurveTextModel> sCurveTextMapping = new SparseArray<CurveTextModel>();

    /**
     * Each pair is {day, night}, indexed by the theme number, so getCurveColor can pick one with
     * colors[theme].
     */
    private static final Map<String, int[]> sCurveColors = new HashMap<String, int[]>();

    private static BitmapToneHandler sToneHandler;

    static {
        // day colour, night colour
        sCurveColors.put("white", new int[] {0xFF333333, 0xFFFFFFFF});
        sCurveColors.put("black", new int[] {0xFF000000, 0xFFCCCCCC});
        sCurveColors.put("red", new int[] {0xFFE93030, 0xFFE93030});
        sCurveColors.put("green", new int[] {0xFF009900, 0xFF07AB4B});
        sCurveColors.put("grey", new int[] {0xFF999999, 0xFF777777});
        // Both spellings map to the same pair, so either key matches.
        sCurveColors.put("gray", new int[] {0xFF999999, 0xFF777777});
        sCurveColors.put("yellow", new int[] {0xFFFF9900, 0xFFFFCC00});
        sCurveColors.put("blue", new int[] {0xFF3377DD, 0xFF4A90E2});
        sCurveColors.put("purple", new int[] {0xFFCC33CC, 0xFFDD55DD});
        sCurveColors.put("orange", new int[] {0xFFFF6600, 0xFFFF8833});
        sCurveColors.put("cyan", new int[] {0xFF00AAAA, 0xFF33CCCC});
        sCurveColors.put("pink", new int[] {0xFFFF6699, 0xFFFF88AA});
        sCurveColors.put("brown", new int[] {0xFF996633, 0xFFBB8855});
    }

    private ThemeManager() {
    }

    public static int getCurrentTheme() {
        if (mCurrentTheme < 0) {
            mCurrentTheme = SPConfig.getIntSPValue(HexinApplication.getHxApplication(), "_sp_system_theme",
                    SPConfig.SP_SYSTEM_THEME, THEME_DAY) == THEME_NIGHT ? THEME_NIGHT : THEME_DAY;
        }
        return mCurrentTheme;
    }

    /**
     * Switches between day and night and tells every listener.
     */
    public static void changeMode() {
        // Going through getCurrentTheme means the first switch starts from the stored theme even
        // if nothing has read it yet; only the in-memory value changes here.
        mCurrentTheme = getCurrentTheme() == THEME_NIGHT ? THEME_DAY : THEME_NIGHT;
        OnThemeChangeListener[] listeners;
        // The listeners are copied under the lock and called outside it, so a listener may add or
        // remove listeners while being notified without a ConcurrentModificationException.
        synchronized (sListeners) {
            listeners = sListeners.toArray(new OnThemeChangeListener[sListeners.size()]);
        }
        for (OnThemeChangeListener listener : listeners) {
            listener.notifyThemeChanged();
        }
    }

    public static void addThemeChangeListener(OnThemeChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (sListeners) {
            // Duplicates are ignored, so a listener is called once per change however often it
            // registers.
            if (!sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }

    public static void removeThemeChangeListener(OnThemeChangeListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    private static Context appContext(Context context) {
        return context != null ? context : HexinApplication.getHxApplication();
    }

    /**
     * Example: at night R.color.global_bg is looked up as "global_bg_night" of type "color"; if
     * that exists its id is cached and returned, otherwise 0 is cached and global_bg's own id
     * comes back. An id of 0 or a null context passes through untouched.
     */
    private static int nightId(Context context, SparseIntArray cache, int resId) {
        if (resId == 0 || context == null) {
            return resId;
        }
        // The default of -1 tells "never looked up" apart from a cached NO_RES.
        int nightId = cache.get(resId, -1);
        if (nightId == -1) {
            nightId = NO_RES;
            try {
                Resources res = context.getResources();
                String name = res.getResourceEntryName(resId) + NIGHT_SUFFIX;
                // getIdentifier returns 0 when no resource has that name, so a missing sibling is
                // cached as NO_RES too.
                nightId = res.getIdentifier(name, res.getResourceTypeName(resId), context.getPackageName());
            } catch (Resources.NotFoundException e) {
                nightId = NO_RES;
            }
            cache.put(resId, nightId);
        }
        return nightId != NO_RES ? nightId : resId;
    }

    /**
     * @return the colour resource id that serves the current theme
     */
    private static int getColorRes(Context context, int colorRes) {
        if (getCurrentTheme() == THEME_NIGHT) {
            return nightId(context, sNightColorIds, colorRes);
        }
        return colorRes;
    }

    public static int getColor(Context context, int colorRes) {
        // A null context falls back to the application, so callers that have no view still get a
        // colour.
        context = appContext(context);
        return context.getResources().getColor(getColorRes(context, colorRes));
    }

    public static ColorStateList getColorStateList(Context context, int colorRes) {
        context = appContext(context);
        return context.getResources().getColorStateList(getColorRes(context, colorRes));
    }

    /**
     * @return the drawable resource id that serves the current theme
     */
    public static int getDrawableRes(Context context, int drawableRes) {
        if (getCurrentTheme() == THEME_NIGHT) {
            return nightId(appContext(context), sNightDrawableIds, drawableRes);
        }
        return drawableRes;
    }

    public static void setTextColor(TextView view, int colorRes) {
        if (view != null) {
            view.setTextColor(getColor(view.getContext(), colorRes));
        }
    }

    public static void setTextDarkColorIn(TextView view) {
        setTextColor(view, R.color.text_dark_color);
    }

    public static void setBackgroundColor(View view, int colorRes) {
        if (view != null) {
            view.setBackgroundColor(getColor(view.getContext(), colorRes));
        }
    }

    public static void setGlobalBackground(View view) {
        setBackgroundColor(view, R.color.global_bg);
    }

    public static void setBackgroundDrawableRes(View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(getDrawableRes(view.getContext(), drawableRes));
        }
    }

    /**
     * Night pictures are the day pictures darkened; by day the picture is returned as it is.
     */
    public static Bitmap getTransformedBitmap(Bitmap bitmap) {
        // A null bitmap, or any bitmap by day, is returned as the same object, with no copy made.
        if (bitmap == null || getCurrentTheme() != THEME_NIGHT) {
            return bitmap;
        }
        // The handler is made on the first night call and reused after that.
        if (sToneHandler == null) {
            sToneHandler = new BitmapToneHandler();
        }
        return sToneHandler.handleImage(bitmap);
    }

    public static Bitmap getTransformedBitmap(Context context, int drawableRes) {
        return getTransformedBitmap(context, 0, drawableRes);
    }

    /**
     * @param density the target density of the decoded picture; 0 or less keeps the density
     *                of the screen
     */
    public static Bitmap getTransformedBitmap(Context context, int density, int drawableRes) {
        context = appContext(context);
        int themedRes = getDrawableRes(context, drawableRes);
        // getBitmap maps the id through getDrawableRes once more; for a night id this looks for a
        // name ending in "_night_night", and when that name is absent the id stays as it is.
        Bitmap bitmap = getBitmap(context, density, themedRes);
        // By day themedRes equals drawableRes, and the next call returns the bitmap unchanged; at
        // night only a picture without a night sibling gets darkened.
        if (themedRes != drawableRes) {
            // A night picture of its own needs no darkening.
            return bitmap;
        }
        return getTransformedBitmap(bitmap);
    }

    public static Bitmap getBitmap(Context context, int density, int drawableRes) {
        context = appContext(context);
        BitmapFactory.Options options = null;
        // Density 0 or less leaves options null, so decodeResource scales to the screen; 160, for
        // example, asks for mdpi-sized pixels.
        if (density > 0) {
            options = new BitmapFactory.Options();
            options.inTargetDensity = density;
        }
        return BitmapFactory.decodeResource(context.getResources(), getDrawableRes(context, drawableRes), options);
    }

    /**
     * @param cache pictures already decoded, by resource id; may be null
     */
    public static Bitmap getBitmap(Context context, Map<Integer, Bitmap> cache, int drawableRes) {
        context = appContext(context);
        int themedRes = getDrawableRes(context, drawableRes);
        // The cache is keyed by the themed id, so day and night pictures of one resource are held
        // apart; a recycled entry is decoded again and replaced.
        Bitmap bitmap = cache != null ? cache.get(themedRes) : null;
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), themedRes);
            if (cache != null && bitmap != null) {
                cache.put(themedRes, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * @param colorKey a colour name of the curve descriptions ("red", "green", "grey", "white"...)
     *                 or a colour written as "#RRGGBB"
     */
    public static int getCurveColor(String colorKey) {
        int theme = getCurrentTheme() == THEME_NIGHT ? 1 : 0;
        if (colorKey == null) {
            return sCurveColors.get("grey")[theme];
        }
        // The key is trimmed and lowercased, so " Red " matches "red". Unknown names fall through
        // to Color.parseColor, where "#FF0000" gives 0xFFFF0000, and anything that doesn't parse
        // gives grey.
        int[] colors = sCurveColors.get(colorKey.trim().toLowerCase());
        if (colors != null) {
            return colors[theme];
        }
        try {
            return Color.parseColor(colorKey.trim());
        } catch (IllegalArgumentException e) {
            return sCurveColors.get("grey")[theme];
        }
    }

    /**
     * Text shown on curve marks, by text data type.
     */
    public static SparseArray<CurveTextModel> getCurveTextMapping() {
        return sCurveTextMapping;
    }

    /**
     * @return the script that tells a loaded web page the current theme (0 day, 1 night)
     */
    public static String getWebviewThemeFunction() {
        // At night this yields "javascript:if(typeof changeTheme==='function'){changeTheme(1);}";
        // the typeof check keeps pages without a changeTheme function from throwing.
        return "javascript:if(typeof changeTheme==='function'){changeTheme(" + getCurrentTheme() + ");}";
    }
}
