package unnamed;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.evtanix.android.view.ExpandMenuAllGridView;

/**
 * Click handler for the grid menu cell at a fixed position: hands the click to the grid's item
 * click handling.
 */
public class GridItemOnClickListener implements View.OnClickListener {

    final ExpandMenuAllGridView.GridAdapter adapter;
    final int position;

    public GridItemOnClickListener(ExpandMenuAllGridView.GridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ExpandMenuAllGridView) {
            ((ExpandMenuAllGridView) parent).onItemClick((AdapterView<?>) parent, view, position,
                    adapter.getItemId(position));
        }
    }
}
