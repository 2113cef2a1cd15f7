/*
 * Scrolls the activity's content view up while the custom soft keyboard is shown and back to the
 * top when it closes. It shares the adapter's scrollOffset, where 0 means not yet computed, and it
 * casts the adapter's context to Activity.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.plat.android.R;
import android.app.Activity;
import android.view.View;
import android.view.Window;

/* 键盘按下监听器  scrollOffset标记位控制 */
class KeyboardScrollListener implements SoftKeyboard.OnKeyboardListener {
    final VoteExpandableAdapter adapter;
    KeyboardScrollListener(VoteExpandableAdapter _adapter){
        adapter=_adapter;
    }
    @Override
    public void onKeyBoardShow(int keyCode, View v) {
        if (adapter.scrollOffset == 0) {
            // The cast truncates before the multiply, so a 48.6px dimension gives 48 * 4 = 192.
            adapter.scrollOffset = (int) adapter.context.getResources().getDimension(R.dimen.weituo_compoment_height) * 4;
        }
        if (adapter.scrollOffset > 0) {
            ((Activity) adapter.context).getWindow().findViewById(Window.ID_ANDROID_CONTENT).scrollTo(0, adapter.scrollOffset);
        }
    }

    @Override
    public void onKeyBoardDismiss(int keyCode, View v) {
        if (adapter.scrollOffset > 0) {
            ((Activity) adapter.context).getWindow().findViewById(Window.ID_ANDROID_CONTENT).scrollTo(0, 0);
            // Resetting to 0 makes the next show recompute the offset.
            adapter.scrollOffset = 0;
        }
    }
}
