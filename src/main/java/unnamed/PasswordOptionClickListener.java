/*
 * Handles a choice in the type list. It shows the type name at the tapped position in the type
 * field, stores that position, sets a flag that is true only for the first entry, and closes the
 * popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.shvote.ShvotePasswordManager;
import com.evtanix.plat.android.R;

/**
 * ShvotePasswordManager类型列表项的点击监听
 */
public class PasswordOptionClickListener implements android.widget.AdapterView.OnItemClickListener
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final ShvotePasswordManager owner;
    
    public PasswordOptionClickListener(ShvotePasswordManager context)
    {
        this.owner = context;
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
    {
        // 显示选择的项目
        ShvotePasswordManager.setViewText(owner, R.id.type_iv, ShvotePasswordManager.getTypeNames(owner)[position]);
        
        // 记录选择的项在数组中的位置
        ShvotePasswordManager.setSelectedTypeIndex(owner, position);
        
        // 根据所选索引是否为0设置标志
        if (ShvotePasswordManager.getSelectedTypeIndex(owner) == 0)
        {
            // Example: tapping position 0 sets the flag true, while position 2 stores index 2 and
            // sets it false.
            ShvotePasswordManager.setFirstTypeSelected(owner, true);
        }
        else
        {
            ShvotePasswordManager.setFirstTypeSelected(owner, false);
        }
        
        // 关闭弹出菜单
        ShvotePasswordManager.closePopup(owner);
    }
}
