package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.apply.OneKeyApplyItemView;
import com.evtanix.android.weituo.apply.WeituoStockApply;

/**
 * Scrolls the apply page up while the keyboard is open and back by the same amount when it closes.
 */
public class KeyboardListener implements SoftKeyboard.OnKeyboardListener {

    private final OneKeyApplyItemView view;
    /**
     * Kept from key down to key up so the reverse scroll undoes exactly the distance used, even if
     * the height changes meanwhile.
     */
    private int mScrollheight = 0;

    public KeyboardListener(OneKeyApplyItemView oneKeyApplyItemView) {
        view = oneKeyApplyItemView;
    }

    @Override
    public void onKeyBoardShow(int keyCode, View view1) {
        if (OneKeyApplyItemView.getApplyPage(view) != null) {
            OneKeyApplyItemView.getApplyPage(view).changeKeyBoard(
                    OneKeyApplyItemView.getKeyboard(view));
            mScrollheight = OneKeyApplyItemView.getScrollHeight(view);
            OneKeyApplyItemView.getApplyPage(view).scrollView(mScrollheight);
        }

        // The event name includes the item index, e.g. index 2 gives "jiaoyi_ipo_shengou.2.input".
        HexinCBASUtil.recordEvent(
                1,
                "jiaoyi_ipo_shengou."
                        + String.format(
                        "%s.input",
                        OneKeyApplyItemView
                                .getItemIndex(view)),
                null, false);
        // Marks the amounts as user-edited, which changes the event name logged on confirm.
        WeituoStockApply.IS_CHANGE_APPLY_DATE = true;
    }

    @Override
    public void onKeyBoardDismiss(int keyCode, View view1) {
        if (OneKeyApplyItemView.getApplyPage(view) != null) {
            OneKeyApplyItemView.getApplyPage(view).scrollView(
                    -mScrollheight);
        }
    }
}
