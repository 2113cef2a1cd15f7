package unnamed;

import android.content.Context;

import com.evtanix.util.LanguageUtils;

/**
 * Sets up what the app's code reads from its environment before any page runs: the language
 * setting (LanguageUtils), which the database and the stock names read.
 */
public class EnvironmentInitializer {

    public static void init(Context context) {
        LanguageUtils.init(context);
    }
}
