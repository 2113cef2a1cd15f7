package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;

/**
 * Finds a drawable of the app by its name (as the tab bar model names its icons).
 */
public class DrawableResolver {

    /**
     * The id of the drawable called name (an extension such as ".png" is dropped), or defaultResId
     * when the app has none of that name.
     */
    public static int getResId(String name, int defaultResId) {
        Context context = HexinApplication.getInstance();
        if (context == null || TextUtils.isEmpty(name)) {
            return defaultResId;
        }
        int dot = name.lastIndexOf('.');
        String resName = dot > 0 ? name.substring(0, dot) : name;
        int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        return resId != 0 ? resId : defaultResId;
    }
}
