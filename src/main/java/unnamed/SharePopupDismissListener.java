/*
 * On each dismissal, frees the popup's share bitmap, passing false so release does not call
 * dismiss again while the window is closing.
 */
package unnamed;

import android.widget.PopupWindow;

/**
 * CapitalSharePopup的initViews方法中设置的OnDismissListener接口实现类
 */
class SharePopupDismissListener implements PopupWindow.OnDismissListener
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final CapitalSharePopup popup;
    
    SharePopupDismissListener(CapitalSharePopup context)
    {
        this.popup = context;
    }
    
    @Override
    public void onDismiss()
    {
        popup.release(false);
    }
}
