/*
 * Soft keyboard listener that forwards each IME action's key code and the view that raised it to
 * the owner's handleOnImeActionEvent, adding no handling of its own.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

public class PasswordImeActionAdapter extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final WeiTuoRevisePassword owner;

    public PasswordImeActionAdapter(WeiTuoRevisePassword owner) {
        this.owner = owner;
    }

    @Override
    public void onHexinImeAction(int keyCode, View executer) {
        owner.handleOnImeActionEvent(keyCode, executer);
    }
}
