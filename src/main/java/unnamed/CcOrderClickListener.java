package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import android.view.View;

class CcOrderClickListener implements View.OnClickListener {
    final OtcCcCellAdapter owner;
    final int position;

    CcOrderClickListener(OtcCcCellAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Acts only when the owner's table has the 2606 column. It sends a one-row copy of the
        // clicked row that keeps the same key.
        if (owner.owner.ta.rowSet.containsColumn(2606)) {
            BaseTableAdapter.TableRowSet rowSet = new BaseTableAdapter.TableRowSet();
            rowSet.key = owner.owner.ta.rowSet.key;
            rowSet.items.add(owner.owner.ta.rowSet.getValue(position));
            EQGotoParam param = new EQGotoParam(6, rowSet);
            MessageManager.sendActionWithData(3650, param);
        }
    }
}
