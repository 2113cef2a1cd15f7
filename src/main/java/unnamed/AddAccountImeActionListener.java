/*
 * Passes each IME action from the page's soft keyboard, with its position and view, to the page's
 * handleOnImeActionEvent and adds no logic of its own.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import com.evtanix.android.weituo.component.WeituoAddAccountPage;

public class AddAccountImeActionListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final WeituoAddAccountPage page;

    public AddAccountImeActionListener(WeituoAddAccountPage page) {
        this.page = page;
    }

    @Override
    public void onHexinImeAction(int position, View view) {
        page.handleOnImeActionEvent(position, view);
    }
}
