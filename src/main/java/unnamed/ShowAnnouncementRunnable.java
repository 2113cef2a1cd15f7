/*
 * Builds a themed announcement dialog around HTML text and hands it to PopupQueue instead of
 * showing it. The text is trimmed and loaded into a JavaScript-enabled WebView with caching turned
 * off. The confirm button closes the dialog through AnnouncementCloseClickListener.
 * AnnouncementDismissListener then asks the queue for its next entry, so announcements and other
 * queued popups follow one another.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.AbstractWeituoLogin;

public class ShowAnnouncementRunnable implements Runnable {
    final AbstractWeituoLogin host;
    final String text;

    public ShowAnnouncementRunnable(AbstractWeituoLogin h, String t) {
        host = h; text = t;
    }

    @Override
    public void run() {
        // Trimmed before any view is built; a null text throws here, so no dialog is created or
        // queued.
        String content = text.trim();
        TipDialog dialog = new TipDialog(host.getContext(), 2131296265);
        View layout = LayoutInflater.from(host.getContext())
                .inflate(2130904598, null);
        layout.setBackgroundColor(ThemeManager.getColor(host.getContext(), 2131493245));
        TextView title = (TextView) layout.findViewById(R.id.alertdialog_title);
        title.setTextColor(ThemeManager.getColor(host.getContext(), 2131493832));
        layout.findViewById(R.id.titleDivider).setBackgroundColor(ThemeManager.getColor(host.getContext(), 2131493505));
        layout.findViewById(R.id.buttonDivider).setBackgroundColor(ThemeManager.getColor(host.getContext(), 2131493605));
        WebView webView = (WebView) layout.findViewById(R.id.account_notice_tv);
        Button confirmBtn = (Button) layout.findViewById(R.id.confirm_btn);
        confirmBtn.setBackgroundResource(ThemeManager.getDrawableRes(host.getContext(), 2130838528));
        confirmBtn.setTextColor(ThemeManager.getColor(host.getContext(), 2131493605));
        title.setText("\u516c\u544a");
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        // Loaded as HTML in UTF-8 with empty base and history URLs; the web client is attached
        // only after this load call.
        webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
        webView.setWebViewClient(new AnnouncementWebClient(this, webView));
        webView.setBackgroundColor(ThemeManager.getColor(host.getContext(), 2131493891));
        confirmBtn.setText(2131165209);
        confirmBtn.setOnClickListener(new AnnouncementCloseClickListener(this, dialog));
        // Content, dismiss listener and page id are all set before the dialog is queued, so they
        // are in place whenever the queue shows it.
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new AnnouncementDismissListener(this));
        dialog.setPageId(2);
        PopupQueue.getInstance().enqueue(dialog);
    }
}
