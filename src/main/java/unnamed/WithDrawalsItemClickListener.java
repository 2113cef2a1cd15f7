/*
 * Row click handler for the WithDrawals list that passes only the clicked position to
 * requestItemKeyDown, leaving the row lookup and any request to WithDrawals.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.WithDrawals;

public class WithDrawalsItemClickListener implements AdapterView.OnItemClickListener {

    final WithDrawals withDrawals;

    public WithDrawalsItemClickListener(WithDrawals withDrawals) {
        this.withDrawals = withDrawals;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        withDrawals.requestItemKeyDown(position);
    }
}
