/*
 * Popup dismiss handler for ShvotePasswordManager: whenever the popup window closes, by any route,
 * it calls the manager's closePopup with the manager it was built with.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.shvote.ShvotePasswordManager;

/**
 * ShvotePasswordManager弹出菜单的OnDismissListener接口实现类
 */
public class ShvotePasswordDismissListener implements PopupWindow.OnDismissListener
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final ShvotePasswordManager owner;
    
    public ShvotePasswordDismissListener(ShvotePasswordManager context)
    {
        this.owner = context;
    }
    
    @Override
    public void onDismiss()
    {
        ShvotePasswordManager.closePopup(owner);
    }
}
