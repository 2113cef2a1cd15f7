package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.rzrq.DbpplTransaction;

/**
 * Split type list of the margin batch collateral order page: the picked row becomes the split
 * type, then the list closes.
 */
public class TypeSelectListener implements HexinSpinnerExpandView.SpinnerExpandListener {
    final DbpplTransaction page;

    public TypeSelectListener(DbpplTransaction page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, int type) {
        DbpplTransaction.setSplitTypeOf(page, position);
        DbpplTransaction.getTypePopup(page).dismiss();
    }
}
