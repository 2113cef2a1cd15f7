/*
 * Recolors the default text views of an array adapter with the owning cell adapter's
 * itemTextColor, for the grid inside each cell.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class CcGridAdapter extends ArrayAdapter<String> {
    final OtcCcCellAdapter owner;

    CcGridAdapter(OtcCcCellAdapter owner, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View result = super.getView(position, view, parent);
        // Only a TextView result is recolored; any other view is returned as the base adapter
        // built it.
        if (result instanceof TextView) {
            TextView textView = (TextView) result;
            textView.setTextColor(owner.itemTextColor);
        }
        return result;
    }
}
