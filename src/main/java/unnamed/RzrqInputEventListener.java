package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;

/**
 * Sends soft-keyboard events from the page's inputs back to the page.
 */
public class RzrqInputEventListener extends SoftKeyboardManager.ImeActionAdapter
{

    final RzrqZxMqhk page;

    public RzrqInputEventListener(RzrqZxMqhk page1)
    {
        super();
        page = page1;
    }

    @Override
    public void onImeAction(int i, View view)
    {
        page.handleOnImeActionEvent(i, view);
    }

    @Override
    public void onKeyboardLayout(int i, View view, int ai[])
    {
    }

    @Override
    public void onInputViewClick(View view)
    {
        // Only a tap on the code input closes the stock panel and the search panels; taps
        // elsewhere are ignored.
        if(view instanceof EditText && view == RzrqZxMqhk.getCodeEdit(page))
        {
            RzrqZxMqhk.collapseStockPanel(page);
            RzrqZxMqhk.hideSearchPanels(page);
        }
    }

    @Override
    public void onFocusChange(View view, boolean flag)
    {
        page.handleOnFocusChangeEvent(view, flag);
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        return page.handleOnKeyEvent(view, i, keyevent);
    }
}
