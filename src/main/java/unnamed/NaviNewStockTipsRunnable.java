/*
 * Runnable that turns a stock list into an HTML message and, when the message is not empty, shows
 * it in a two-button dialog. The text view is themed, spaced and capped at five lines with
 * scrolling. The dialog is stored on the nav bar before showConfirmDialog is called.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.evtanix.android.component.FirstPageNaviBarQs;
import com.evtanix.android.theme.ThemeManager;

import java.util.List;

public class NaviNewStockTipsRunnable implements Runnable {
    final FirstPageNaviBarQs returnValue;
    final List stockList;

    public NaviNewStockTipsRunnable(FirstPageNaviBarQs navBar, List stockList) {
        this.returnValue = navBar;
        this.stockList = stockList;
    }

    @Override
    public void run() {
        String message = FirstPageNaviBarQs.buildMessage(returnValue, stockList);
        // An empty message shows no dialog and leaves the stored dialog as it was.
        if (!TextUtils.isEmpty(message)) {
            Context context = returnValue.getContext();
            TextView textView = new TextView(context);
            textView.setTextColor(ThemeManager.getColor(returnValue.getContext(), 2131493910));
            // The extra spacing is 5 px and the multiplier is 1.5, so a 20 px line takes 20 × 1.5
            // + 5 = 35 px.
            textView.setLineSpacing(5f, 1.5f);
            textView.setMaxLines(5);
            // Scrolling movement lets text past the fifth line be scrolled within the view.
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            textView.setText(Html.fromHtml(message));

            FirstPageNaviBarQs.setDialog(returnValue, DialogFactory.createTwoButtonViewDialogEx(returnValue.getContext(), "新股申购提醒", textView, "取消", "一键打新"
                    , true));
            FirstPageNaviBarQs.showConfirmDialog(returnValue);
        }
    }
}
