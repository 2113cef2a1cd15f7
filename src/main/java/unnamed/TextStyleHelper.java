/*
 * Text helpers: a cached check of the "qsid" setting, and a bold, slanted style with colours
 * picked by type.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.middleware.session.HangqingConfigManager;
import android.content.Context;
import android.text.TextPaint;
import android.widget.TextView;

public class TextStyleHelper {
    private static boolean qsid91;

    static {
        // Runs once, when the class is first used. It needs AppEntryHolder to already hold a frame
        // with an activity; a null here makes class initialisation fail.
        EQAppFrame manager = AppEntryHolder.getEQAppFrame();
        HangqingConfigManager config = new HangqingConfigManager(manager.getUIManager().getActivity());
        if (config != null) {
            qsid91 = "91".equals(config.getConfig("qsid"));
        }
    }

    public static boolean getQsid91() {
        return qsid91;
    }

    /**
     * Every call sets fake bold and a -0.2 skew on the view's paint. Type 0 and type 1 each set a
     * resource colour; any other type keeps the current colour.
     */
    public static void setTextStyle(Context context, TextView textView, int type) {
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
        tp.setTextSkewX(-0.2f);
        if (type == 0) {
            textView.setTextColor(context.getResources().getColor(R.color
                    .self_select_stock_title_pzgz_color));
        } else if (1 == type) {
            textView.setTextColor(context.getResources().getColor(R.color
                    .self_select_stock_title_color));
        }
    }
}
