/*
 * Routes soft-keyboard callbacks to the page. IME actions, focus changes and key events go
 * straight to the page's handlers, with the key result passed back to the caller, and special keys
 * are ignored. A click on the page's code field collapses the stock panel and hides the search
 * panels.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;

public class RzrqInputEventListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener
{

    final RzrqZxMqhk page;

    public RzrqInputEventListener(RzrqZxMqhk page1)
    {
        super();
        page = page1;
    }

    @Override
    public void onHexinImeAction(int i, View view)
    {
        page.onImeAction(i, view);
    }

    @Override
    public void onHexinSpecialKey(int i, View view, int ai[])
    {
    }

    @Override
    public void onHexinClick(View view)
    {
        // This is an identity comparison: only the page's own code field reacts, and other clicks
        // do nothing.
        if(view instanceof EditText && view == RzrqZxMqhk.getCodeEdit(page))
        {
            RzrqZxMqhk.collapseStockPanel(page);
            RzrqZxMqhk.hideSearchPanels(page);
        }
    }

    @Override
    public void onHexinFocusChange(View view, boolean flag)
    {
        page.onFocusChange(view, flag);
    }

    @Override
    public boolean onHexinKey(View view, int i, KeyEvent keyevent)
    {
        return page.onKey(view, i, keyevent);
    }
}
