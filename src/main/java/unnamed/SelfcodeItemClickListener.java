/*
 * Item-click listener for the self-code setting list that counts the checked rows after each click
 * and toggles the delete button.
 */
package unnamed;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.SelfcodeSetting;

public class SelfcodeItemClickListener implements AdapterView.OnItemClickListener {
    final SelfcodeSetting setting;

    public SelfcodeItemClickListener(SelfcodeSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int checkedItemCount = 0;
        // Unchecked rows may stay in the array with value false, so each value is tested rather
        // than taking the size.
        SparseBooleanArray sparseBooleanArray = SelfcodeSetting.getListView(setting).getCheckedItemPositions();
        // Example: {1:true, 4:false} counts 1, so the button is shown; {4:false} counts 0, so it
        // is hidden.
        for (int i = sparseBooleanArray.size() - 1; i >= 0; i--) {
            if (sparseBooleanArray.get(sparseBooleanArray.keyAt(i))) {
                checkedItemCount++;
            }
        }
        // The delete button is VISIBLE when at least one row is checked, otherwise GONE.
        if (checkedItemCount > 0) {
            SelfcodeSetting.getDeleteButton(setting).setVisibility(View.VISIBLE);
        } else {
            SelfcodeSetting.getDeleteButton(setting).setVisibility(View.GONE);
        }
    }
}
