/*
 * Drives the stock search box of HexinStockSearchView. Each edit records the old and new keyword
 * on the view. Non-empty text schedules a delayed search message and shows the result list and
 * dropdown. For empty text, the focus flag decides whether the popup is shown or the results are
 * hidden. All state lives on the view and is reached through its static accessors.
 */
package unnamed;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.evtanix.android.weituo.component.HexinStockSearchView;

public class HexinStockSearchTextWatcher implements TextWatcher {
    final HexinStockSearchView view;

    public HexinStockSearchTextWatcher(HexinStockSearchView searchView) {
        view = searchView;
    }

    @Override
    public void onTextChanged(CharSequence text, int start,
                              int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,
                                  int after) {
        // Stores the text as it was before the edit.
        HexinStockSearchView.setPendingKeyword(view, text.toString());
    }

    @Override
    public void afterTextChanged(Editable inputText) {
        // The current keyword is read back below, so it must be stored before the checks.
        HexinStockSearchView.setCurrentKeyword(view, inputText.toString());
        // Cancels the pending search, so only the last edit within 500 ms triggers a query.
        HexinStockSearchView.getHandler(view).removeMessages(1);
        // 搜索字符串不为空时进行相应的搜索
        if (HexinStockSearchView.getCurrentKeyword(view).length() > 0) {
            // The header text is hidden only when the focus flag is set; otherwise it is left as
            // it is.
            if (HexinStockSearchView.isRequestFocusFlag(view)) {
                HexinStockSearchView.getHeaderText(view).setVisibility(View.GONE);
            }
            // Clears old results before the delayed search fills the list.
            HexinStockSearchView.getResultList(view).setAdapter(null);
            HexinStockSearchView.getResultList(view).setVisibility(View.VISIBLE);
            // 延迟发起搜索请求
            Message message = new Message();
            // What 1 matches the removeMessages call above, so the next edit can cancel this
            // message.
            message.what = 1;
            message.obj = HexinStockSearchView.getCurrentKeyword(view);
            HexinStockSearchView.getHandler(view).sendMessageDelayed(message, 500);
            // The dropdown is shown only when a popup exists and is not already up, so repeated
            // keystrokes do not show it again.
            if (HexinStockSearchView.getPopupWindow(view) != null
                    && !HexinStockSearchView.getPopupWindow(view).isShowing()) {
                // Showing the dropdown can throw BadTokenException when the window's token is
                // gone. It is caught so typing does not crash.
                try {
                    HexinStockSearchView.getPopupWindow(view).showAsDropDown(
                            HexinStockSearchView.getSearchInput(view));
                    HexinStockSearchView.getPopupWindow(view).update();
                } catch (WindowManager.BadTokenException baex) {
                    baex.printStackTrace();
                }
            }
        } else {
            // 没有请求焦点的时候不显示
            if (HexinStockSearchView.isRequestFocusFlag(view)) {
                // Empty text with the focus flag shows the popup; without the flag, the popup,
                // results and empty view are all hidden.
                HexinStockSearchView.showPopup(view);
            } else {
                if ((HexinStockSearchView.getPopupWindow(view) != null)
                        && HexinStockSearchView.getPopupWindow(view).isShowing()) {
                    HexinStockSearchView.getPopupWindow(view).dismiss(); // popupwindow消失
                }
                HexinStockSearchView.getResultList(view).setAdapter(null);
                HexinStockSearchView.getResultList(view).setVisibility(View.GONE);
                HexinStockSearchView.getEmptyView(view).setVisibility(View.GONE);
            }
        }
    }
}
