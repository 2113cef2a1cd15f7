package unnamed;

import android.view.View;

import com.evtanix.android.weituo.shvote.ShvotePasswordManager;

public class ShvoteKeyboardListener implements SoftKeyboard.KeyPressListener {
    final ShvotePasswordManager manager;
    public ShvoteKeyboardListener(ShvotePasswordManager _manager){
        manager=_manager;
    }
    @Override
    public void onKeyDown(int keyCode, View view) {
        // Every key down scrolls to the manager's offset and key up returns to the top. Unlike
        // KeyboardScrollListener, no state is kept between presses.
        ShvotePasswordManager.getScrollView(manager).scrollTo(0, ShvotePasswordManager.getScrollOffset(manager));
    }

    @Override
    public void onKeyUp(int keyCode, View view) {
        ShvotePasswordManager.getScrollView(manager).scrollTo(0, 0);
    }
}
