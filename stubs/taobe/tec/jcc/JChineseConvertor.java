/*
 * Stand-in for the Chinese script converter (taobe.tec.jcc), written from this project's callers: converts
 * between simplified and traditional characters with the platform's ICU transliterators (Android 10 and later);
 * where the platform has none, the text comes back unchanged.
 */
package taobe.tec.jcc;

import android.icu.text.Transliterator;
import android.os.Build;

public class JChineseConvertor {

    private static JChineseConvertor instance;

    private final Transliterator toTraditional;
    private final Transliterator toSimplified;

    private JChineseConvertor() {
        toTraditional = create("Hans-Hant");
        toSimplified = create("Hant-Hans");
    }

    public static synchronized JChineseConvertor getInstance() {
        if (instance == null) {
            instance = new JChineseConvertor();
        }
        return instance;
    }

    private static Transliterator create(String id) {
        if (Build.VERSION.SDK_INT < 29) {
            return null;
        }
        try {
            return Transliterator.getInstance(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Simplified to traditional. */
    public String s2t(String text) {
        return toTraditional == null || text == null ? text : toTraditional.transliterate(text);
    }

    /** Traditional to simplified. */
    public String t2s(String text) {
        return toSimplified == null || text == null ? text : toSimplified.transliterate(text);
    }
}
