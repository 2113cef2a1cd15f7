/*
 * When run, it inflates the notice layout into a new JiaoYiDialog-styled dialog and paints its
 * background, divider lines and button from the current theme. It then fills the title and web
 * view, wires the button and shows the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.hkustrade.AbstractWeituoLogin;

/**
 * Shows the emergency notice (reply id 3046) of the HK/US trade login: the server text is loaded as
 * HTML under the fixed notice title; the button closes it.
 */
public class EmergyRunnable implements Runnable {

    final AbstractWeituoLogin login;
    final String message;

    public EmergyRunnable(AbstractWeituoLogin login, String message) {
        this.login = login;
        this.message = message;
    }

    @Override
    public void run() {
        // A null message throws here on the UI thread.
        String content = message.trim();
        // Each run makes a new Dialog, so two runs show two notices.
        Dialog dialog = new Dialog(login.getContext(), R.style.JiaoYiDialog);
        View layout = LayoutInflater.from(login.getContext()).inflate(R.layout.view_emergy_notice, null);
        // Colours are read through ThemeManager on each run, so the dialog follows the theme
        // active when it is shown.
        layout.setBackgroundColor(ThemeManager.getColor(login.getContext(), R.color.global_bg));

        TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
        titleView.setTextColor(ThemeManager.getColor(login.getContext(), R.color.text_dark_color));
        layout.findViewById(R.id.top_line).setBackgroundColor(ThemeManager.getColor(login.getContext(), R.color.list_divide_color));
        layout.findViewById(R.id.bottom_line).setBackgroundColor(ThemeManager.getColor(login.getContext(), R.color.new_blue));
        WebView webView = (WebView) layout.findViewById(R.id.webviewnotice);
        Button okButton = (Button) layout.findViewById(R.id.ok_btn);
        okButton.setBackgroundResource(ThemeManager.getDrawableRes(login.getContext(), R.drawable.jiaoyi_dialog_btn_bg));
        okButton.setTextColor(ThemeManager.getColor(login.getContext(), R.color.new_blue));
        // The title comes from the login page, not from the server reply.
        titleView.setText(AbstractWeituoLogin.getEmergyTitle(login));
        // The trimmed text is loaded as UTF-8 HTML, so markup in the server message is rendered
        // rather than shown as text.
        webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
        okButton.setText(R.string.button_ok);
        okButton.setOnClickListener(new OkButtonDismissClickListener(dialog));
        // The layout becomes the content only after all its views are filled, and then the dialog
        // is shown.
        dialog.setContentView(layout);
        dialog.show();
    }
}
