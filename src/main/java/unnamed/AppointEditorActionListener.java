/*
 * Adapts the soft keyboard's callbacks for the appointment securities screen. IME actions, focus
 * changes and key events go unchanged to the screen's own handlers, and special keys are ignored.
 * A click on the stock code input hides the history panel and shows the input panel.
 */
package unnamed;


import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.rzrq.RzrqZrtYyjrAppointSecurities;

public class AppointEditorActionListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {

    final RzrqZrtYyjrAppointSecurities securities;

    public AppointEditorActionListener(RzrqZrtYyjrAppointSecurities zrtyyjrappointsecurities) {
        securities = zrtyyjrappointsecurities;
    }

    @Override
    public void onHexinImeAction(int i, View view)
    {
        securities.onImeAction(i, view);
    }

    @Override
    public void onHexinSpecialKey(int i, View view, int ai[])
    {
    }

    @Override
    public void onHexinClick(View view)
    {
        // The instanceof test filters out other views first, and the identity check then limits
        // the panel swap to the screen's own code input.
        if((view instanceof EditText) && view == RzrqZrtYyjrAppointSecurities.getCodeInput(securities))
        {
            RzrqZrtYyjrAppointSecurities.hideHistoryPanel(securities);
            RzrqZrtYyjrAppointSecurities.showInputPanel(securities);
        }
    }

    @Override
    public void onHexinFocusChange(View view, boolean flag)
    {
        securities.onFocusChange(view, flag);
    }

    @Override
    public boolean onHexinKey(View view, int i, KeyEvent keyevent)
    {
        // The screen's return value is passed back as is, so the screen alone decides whether the
        // key event counts as consumed.
        return securities.onKey(view, i, keyevent);
    }
}
