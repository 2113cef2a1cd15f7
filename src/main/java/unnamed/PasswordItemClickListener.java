/*
 * Handles a choice in the password manager's item list. It records the response name at the tapped
 * position, shows the resulting selected text in the code field only when that text is non-empty,
 * and then closes the popup.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.shvote.ShvotePasswordManager;
import com.evtanix.plat.android.R;

/**
 * ShvotePasswordManager列表项的点击监听
 */
public class PasswordItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final ShvotePasswordManager owner;
    
    public PasswordItemClickListener(ShvotePasswordManager context)
    {
        this.owner = context;
    }
    
    /**
     * position indexes the response names array directly, so the list rows must follow that
     * array's order.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
    {
        // 记录所选的项
        ShvotePasswordManager.selectItem(owner, ShvotePasswordManager.getResponseNames(owner)[position]);
        
        // 所选项的文本不为空时，显示到对应的View上
        if (!TextUtils.isEmpty(ShvotePasswordManager.getSelectedItemText(owner)))
        {
            ShvotePasswordManager.setViewText(owner, R.id.code_iv, ShvotePasswordManager.getSelectedItemText(owner));
        }
        
        // 关闭弹出菜单
        ShvotePasswordManager.closePopup(owner);
    }
}
