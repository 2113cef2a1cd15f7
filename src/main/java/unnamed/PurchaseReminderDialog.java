/*
 * PopupQueue item that shows the reminder HTML in a dialog. show does nothing for an empty
 * message. Otherwise it renders the HTML into a TextView, builds a two-button dialog through
 * DialogFactory and wires the confirm, close and dismiss listeners. The Dialog is kept in the
 * package-visible dialog field so those listeners can dismiss it and clear it. Any dismissal asks
 * the queue for the next popup.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

public class PurchaseReminderDialog implements PopupQueue.PopupItem {
    Dialog dialog;
    private String message;
    private Context context;

    public PurchaseReminderDialog(String message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void show() {
        if (!TextUtils.isEmpty(message)) {
            TextView tv = new TextView(this.context);
            tv.setTextColor(ThemeManager.getColor(this.context, 2131493910));
            tv.setLineSpacing(5.0f, 1.5f);
            // At most five lines are visible; the scrolling movement method lets longer item lists
            // scroll inside the text.
            tv.setMaxLines(5);
            tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv.setText(Html.fromHtml(this.message));
            this.dialog = DialogFactory.createViewDialog(this.context, "新股申购提醒", tv, "稍后再说", "一键打新");
            TextView confirmBtn = (TextView) this.dialog.findViewById(2131559040);

            confirmBtn.setOnClickListener(new ReminderConfirmListener(this));
            View closeBtn = this.dialog.findViewById(2131559036);

            closeBtn.setOnClickListener(new ReminderCloseListener(this));
            this.dialog.setOnDismissListener(new ReminderDismissListener(this));
            this.dialog.show();
        }
    }
}
