/*
 * Click handler for the font-size dialog's confirm button: it saves the layout's font choice,
 * reads it back, records a behavior tag for the chosen size, and then closes the dialog.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.FontSettingLayout;
import com.evtanix.middleware.MiddlewareProxy;

public final class FontSizeClickListener implements View.OnClickListener {

    final FontSettingLayout fontLayout;
    final Dialog dialog;

    public FontSizeClickListener(FontSettingLayout layout, Dialog dlg) {
        fontLayout = layout;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        fontLayout.saveFontData();
        // saveFontData must run first so that this read returns the new choice. The default of -1
        // for a missing value matches no branch below, so nothing is recorded.
        int fontSize = SPConfig.getIntSPValue(fontLayout.getContext(), "_sp_font_size", "news_font_size", -1);
        String behavior = null;
        // Only the stored values 0, 1 and 2 map to a tag. Any other value leaves behavior null and
        // skips saveBehaviorStr.
        if (fontSize == 1) {
            behavior = "zhongziti";
        } else if (fontSize == 2) {
            behavior = "daziti";
        } else if (fontSize == 0) {
            behavior = "xiaoziti";
        }
        if (behavior != null) {
            MiddlewareProxy.saveBehaviorStr(behavior);
        }
        // The dialog is dismissed on every path, whether or not a tag was saved.
        dialog.dismiss();
    }
}
