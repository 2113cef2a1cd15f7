/*
 * Closes the share popup when the view_title area is tapped, but only if it is showing. The
 * popup's dismiss listener then frees the share bitmap.
 */
package unnamed;

import android.view.View;

/**
 * CapitalSharePopup的initViews方法中创建的View的OnClickListener接口实现类
 */
class SharePopupCloseListener implements View.OnClickListener
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final CapitalSharePopup popup;
    
    SharePopupCloseListener(CapitalSharePopup context)
    {
        this.popup = context;
    }
    
    @Override
    public void onClick(View view)
    {
        if (popup.isShowing())
        {
            popup.dismiss();
        }
    }
}
