/*
 * Watcher for the product code field that fires a query once the code reaches six characters. The
 * needQuery and queried flags ensure each six-character entry sends one request.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.yhlc.YhlcRg;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 查询框文本变化监听器，输入满六位后自动发送查询请求。
 */
public class RgTextWatcher implements TextWatcher {
    final YhlcRg rg;

    /**
     * 构造监听器。
     *
     * @param rg 所属页面
     */
    public RgTextWatcher(YhlcRg rg) {
        this.rg = rg;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (rg.codeEdit.getText() != null) {
            String text = rg.codeEdit.getText().toString();
            // Dropping below six re-arms needQuery and, if a query had already run, clears the
            // page.
            if (text.length() < 6) {
                rg.needQuery = true;
                if (YhlcRg.isQueried(rg)) {
                    rg.clear(false);
                    // This line runs only when queried is true, so the toggle sets it to false.
                    YhlcRg.setQueried(rg, !YhlcRg.isQueried(rg));
                }
            }
            // Example: typing the sixth digit after a deletion gives length 6 with needQuery true,
            // so one request is sent and needQuery becomes false.
            if (text.length() == 6 && rg.needQuery) {
                rg.needQuery = false;
                YhlcRg.setQueried(rg, true);
                String requestStr = "reqtype=262144\nctrlcount=1\nctrlid_0=36676\nctrlvalue_0=" + text;
                rg.inputHelper.hideKeyboard();
                MiddlewareProxy.request(3081, YhlcRg.getPageId(), rg.getInstanceId(), requestStr);
                // Message 9 goes to the page handler right after the request is sent.
                YhlcRg.getHandler(rg).sendEmptyMessage(9);
            } else {
                // Any other case, including a later edit that keeps six characters, still marks
                // the page as queried at length six and clears the info text.
                if (text.length() == 6) {
                    YhlcRg.setQueried(rg, true);
                }
                rg.infoText.setText("");
            }
        }
    }
}
