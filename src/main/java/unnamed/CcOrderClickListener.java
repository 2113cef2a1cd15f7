package unnamed;

import com.evtanix.android.view.adapter.MTableAdapter;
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
        // clicked row that keeps the same head.
        if (owner.owner.ta.mTable.contains(2606)) {
            MTableAdapter.TableStruct rowSet = new MTableAdapter.TableStruct();
            rowSet.mHead = owner.owner.ta.mTable.mHead;
            rowSet.mItems.add(owner.owner.ta.mTable.getItem(position));
            EQGotoParam param = new EQGotoParam(6, rowSet);
            ExecutorActions.sendActionWithData(3650, param);
        }
    }
}
