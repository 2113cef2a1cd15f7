/*
 * Adapts the soft keyboard's callbacks for the bookable securities screen. IME actions, focus
 * changes and key events go unchanged to the screen's handler methods, and special keys are
 * ignored. A click on the search input hides the history panel and shows the input panel by
 * setting their visibility directly.
 */
package unnamed;


import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.rzrq.RzrqZrtYyjeBookableSecurities;

public class SecuritiesEditorActionListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {

    final RzrqZrtYyjeBookableSecurities securities;

    public SecuritiesEditorActionListener(RzrqZrtYyjeBookableSecurities securities1) {
        securities = securities1;
    }

    @Override
    public void onHexinImeAction(int i, View view)
    {
        securities.handleOnImeActionEvent(i, view);
    }

    @Override
    public void onHexinSpecialKey(int i, View view, int ai[])
    {
    }

    @Override
    public void onHexinClick(View view)
    {
        // The instanceof test filters out other views, and the identity check limits the panel
        // swap to the screen's own search input.
        if((view instanceof EditText) && view == RzrqZrtYyjeBookableSecurities.getSearchInput(securities))
        {
            RzrqZrtYyjeBookableSecurities.getHistoryPanel(securities).setVisibility(View.GONE);
            RzrqZrtYyjeBookableSecurities.getInputPanel(securities).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHexinFocusChange(View view, boolean flag)
    {
        securities.handleOnFocusChangeEvent(view, flag);
    }

    @Override
    public boolean onHexinKey(View view, int i, KeyEvent keyevent)
    {
        // The screen's return value decides whether the key event counts as consumed.
        return securities.handleOnKeyEvent(view, i, keyevent);
    }
}
