/*
 * Passes soft-keyboard events to the page. IME actions and key events go through the page's static
 * helpers, with the key handler's result returned, and focus changes go to the page's own handler.
 * Special keys are dropped. A click on the page's code input hides the stock panel and the search
 * panels.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.rzrq.RzrqZxSecuritySold;

public class SoldInputEventListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener
{

    final RzrqZxSecuritySold page;

    public SoldInputEventListener(RzrqZxSecuritySold page1)
    {
        super();
        page = page1;
    }

    @Override
    public void onHexinImeAction(int i, View view)
    {
        RzrqZxSecuritySold.forwardImeAction(page, i, view);
    }

    @Override
    public void onHexinSpecialKey(int i, View view, int ai[])
    {
    }

    @Override
    public void onHexinClick(View view)
    {
        // This is compared by identity, so clicks on any other field are ignored.
        if(view instanceof EditText && view == RzrqZxSecuritySold.getCodeInput(page))
        {
            RzrqZxSecuritySold.hideStockPanelOf(page);
            RzrqZxSecuritySold.hideSearchPanelsOf(page);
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
        return RzrqZxSecuritySold.handleKeyEventOf(page, view, i, keyevent);
    }
}
