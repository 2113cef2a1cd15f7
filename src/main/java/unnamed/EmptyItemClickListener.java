/*
 * Item click listener that is tied to a list but does nothing on click, so taps on rows have no
 * effect.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.ListBase;

public class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    final ListBase listBase;

    public EmptyItemClickListener(ListBase listBase) {
        this.listBase = listBase;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
    }
}
