/*
 * Links the custom soft keyboard to RzrqZxMqhq. IME actions, focus changes and key events go
 * straight to the page's handlers. A click on the code input collapses the stock panel and hides
 * the search panels.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.rzrq.RzrqZxMqhq;

public class RzrqMqhqInputEventListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener
{

    final RzrqZxMqhq page;

    public RzrqMqhqInputEventListener(RzrqZxMqhq page1)
    {
        super();
        page = page1;
    }

    @Override
    public void onHexinImeAction(int i, View view)
    {
        page.handleOnImeActionEvent(i, view);
    }

    /**
     * Special keys and their int array are dropped here and never reach the page.
     */
    @Override
    public void onHexinSpecialKey(int i, View view, int ai[])
    {
    }

    @Override
    public void onHexinClick(View view)
    {
        // A click on any other view, including the other inputs, leaves both panels as they are.
        if(view instanceof EditText && view == RzrqZxMqhq.getCodeInput(page))
        {
            RzrqZxMqhq.collapseStockPanel(page);
            RzrqZxMqhq.hideSearchPanels(page);
        }
    }

    @Override
    public void onHexinFocusChange(View view, boolean flag)
    {
        page.handleOnFocusChangeEvent(view, flag);
    }

    @Override
    public boolean onHexinKey(View view, int i, KeyEvent keyevent)
    {
        return page.handleOnKeyEvent(view, i, keyevent);
    }
}
