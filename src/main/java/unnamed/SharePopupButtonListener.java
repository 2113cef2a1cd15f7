/*
 * Closes the share popup when the title text is tapped. It calls dismiss without first checking
 * isShowing.
 */
package unnamed;

import android.view.View;

/**
 * CapitalSharePopup的initViews方法中titleView的OnClickListener接口实现类
 */
class SharePopupButtonListener implements View.OnClickListener
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final CapitalSharePopup popup;
    
    SharePopupButtonListener(CapitalSharePopup context)
    {
        this.popup = context;
    }
    
    @Override
    public void onClick(View v)
    {
        popup.dismiss();
    }
}
