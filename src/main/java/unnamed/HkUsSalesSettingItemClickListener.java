/*
 * Item-click handler for the HK/US sales setting list. After each tap it counts the checked rows
 * and shows or hides the page's action view to match.
 */
package unnamed;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.hkustrade.HkUsSalesSetting;

public class HkUsSalesSettingItemClickListener implements AdapterView.OnItemClickListener{

    final
    HkUsSalesSetting setting;
    
    public HkUsSalesSettingItemClickListener( HkUsSalesSetting setting ){
        this.setting = setting;
    }
    
    // 有选中项时显示操作视图，否则隐藏
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int checkedCount = 0;
		// The array can hold rows that were unchecked again, stored as false, so each value is
		// tested rather than taking its size; {2:true, 5:false} counts 1, which shows the view.
		SparseBooleanArray s = HkUsSalesSetting.getSalesListView(setting).getCheckedItemPositions();
		for (int i = s.size() - 1; i >= 0; i--) {
			int keyAt = s.keyAt(i);
			if (s.get(keyAt))
				checkedCount++;
		}
		if (checkedCount > 0) {
			HkUsSalesSetting.getActionView(setting).setVisibility(View.VISIBLE);
		} else {
			HkUsSalesSetting.getActionView(setting).setVisibility(View.GONE);
		}
	}
    
}
