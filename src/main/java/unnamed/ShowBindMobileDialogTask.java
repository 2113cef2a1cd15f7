/*
 * Runnable that builds and shows the bind-mobile dialog for a WeituoLoginMoni screen, with message
 * as the body text. It inflates the bind-mobile layout and takes the colours of the background,
 * the texts, both buttons and three divider lines from the current theme. A
 * BindMobileDismissListener is attached so that each dismissal is recorded.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.BindMobile;
import com.evtanix.android.weituo.moni.WeituoLoginMoni;

public class ShowBindMobileDialogTask implements Runnable {
    final WeituoLoginMoni moni;
    final String message;

    public ShowBindMobileDialogTask(WeituoLoginMoni weituoLoginMoni, String str) {
        this.moni = weituoLoginMoni;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The screen's context must be an Activity, because it is cast without a check. A
        // finishing activity gets no dialog.
        if (!((Activity) this.moni.getContext()).isFinishing()) {
            // color, the dark text colour, is used for the title, body and go-bind button text.
            // color2, the button text colour, is used for the no-bind button text and the three
            // divider lines.
            int color = ThemeManager.getColor(this.moni.getContext(), R.color.text_dark_color);
            int color2 = ThemeManager.getColor(this.moni.getContext(), R.color.dialog_btn_txt_color);
            Dialog dialog = new Dialog(this.moni.getContext(), R.style.dialog);
            View inflate = LayoutInflater.from(this.moni.getContext()).inflate(R.layout.multi_trade_bindmobile, null);
            inflate.setBackgroundColor(ThemeManager.getColor(this.moni.getContext(), R.color.navi_bg));
            TextView textView = (TextView) inflate.findViewById(R.id.tv_content_text);
            textView.setTextColor(color);
            textView.setText(this.message);
            ((TextView) inflate.findViewById(R.id.title)).setTextColor(color);
            Button button = (Button) inflate.findViewById(R.id.nobindmobile_btn);
            button.setBackgroundResource(ThemeManager.getDrawableRes(this.moni.getContext(), R.drawable.btn_short_selector));
            button.setTextColor(ThemeManager.getColor(this.moni.getContext(), R.color.dialog_btn_txt_color));
            Button button2 = (Button) inflate.findViewById(R.id.gobindmobile_btn);
            button2.setBackgroundResource(ThemeManager.getDrawableRes(this.moni.getContext(), R.drawable.btn_short_selector));
            button2.setTextColor(color);
            View findViewById = inflate.findViewById(R.id.line01);
            View findViewById2 = inflate.findViewById(R.id.line_mid01);
            View findViewById3 = inflate.findViewById(R.id.line02);
            findViewById.setBackgroundColor(color2);
            findViewById2.setBackgroundColor(color2);
            findViewById3.setBackgroundColor(color2);
            dialog.setContentView(inflate);
            // The root view is given the dialog only when it is a BindMobile; any other root is
            // shown without that reference.
            if (inflate instanceof BindMobile) {
                ((BindMobile) inflate).setDialog(dialog);
            }
            // The listener is attached before show, so even the first dismissal is recorded.
            dialog.setOnDismissListener(new BindMobileDismissListener(this));
            dialog.show();
        }
    }
}
