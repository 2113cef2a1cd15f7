/*
 * Moves the manager's scroll view to its stored scroll offset when the custom soft keyboard opens
 * and back to the top when it closes. Unlike the vote adapter's listener, it never recomputes that
 * offset.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.shvote.ShvotePasswordManager;

public class ShvoteKeyboardListener implements SoftKeyboard.OnKeyboardListener {
    final ShvotePasswordManager manager;
    public ShvoteKeyboardListener(ShvotePasswordManager _manager){
        manager=_manager;
    }
    @Override
    public void onKeyBoardShow(int keyCode, View view) {
        ShvotePasswordManager.getScrollView(manager).scrollTo(0, ShvotePasswordManager.getScrollOffset(manager));
    }

    @Override
    public void onKeyBoardDismiss(int keyCode, View view) {
        ShvotePasswordManager.getScrollView(manager).scrollTo(0, 0);
    }
}
