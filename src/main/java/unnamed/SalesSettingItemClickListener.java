/*
 * Item-click listener for the sales setting list that recounts the checked rows after each click
 * and shows or hides the delete button to match.
 */
package unnamed;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.SalesSetting;

public class SalesSettingItemClickListener implements AdapterView.OnItemClickListener {
    final SalesSetting setting;

    public SalesSettingItemClickListener(SalesSetting salesSetting) {
        this.setting = salesSetting;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        int i2 = 0;
        // Rows that were checked and later unchecked can stay in this array with value false, so
        // its size is not the checked count; each entry's value is tested instead.
        SparseBooleanArray checkedItemPositions = SalesSetting.getList(this.setting).getCheckedItemPositions();
        // Example: the entries {0:true, 2:false, 3:true} give a count of 2; walking backwards does
        // not change the count.
        for (int size = checkedItemPositions.size() - 1; size >= 0; size--) {
            if (checkedItemPositions.get(checkedItemPositions.keyAt(size))) {
                i2++;
            }
        }
        // The delete button is VISIBLE when at least one row is checked, otherwise GONE.
        if (i2 > 0) {
            SalesSetting.getDeleteButton(this.setting).setVisibility(View.VISIBLE);
        } else {
            SalesSetting.getDeleteButton(this.setting).setVisibility(View.GONE);
        }
    }
}
