/*
 * When an item of RzrqPrepayAdd's expandable spinner is tapped, its position becomes the page's
 * spinner selection, and the popup is closed after that selection is stored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.rzrq.RzrqPrepayAdd;

public class RzrqPrepayTypeSpinnerItemListener
    implements HexinSpinnerExpandView.SpinnerExpandListener
{

    final RzrqPrepayAdd prepayAdd;

    public RzrqPrepayTypeSpinnerItemListener(RzrqPrepayAdd rzrqprepayadd)
    {
        prepayAdd = rzrqprepayadd;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l, int j)
    {
        // Only the position is used; the row view, the row id and the extra int are ignored.
        RzrqPrepayAdd.setSpinnerSelection(prepayAdd, i);
        RzrqPrepayAdd.getSpinnerPopup(prepayAdd).dismiss(); // 收缩Popwindow
    }
}
