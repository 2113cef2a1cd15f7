package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.jhlc.JhlcCashContractMaintain;
import com.evtanix.util.EQUtils;

public class CashContractDateSetListener implements DatePickerDialog.OnDateSetListener {
    final JhlcCashContractMaintain owner;

    public CashContractDateSetListener(JhlcCashContractMaintain owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker gives a zero-based month (January is 0), and it is passed on unchanged; the
        // text is yyyy-MM-dd, the form showDatePicker reads back.
        String formattedDate = EQUtils.parseToDisplayDateString(year, month, dayOfMonth);
        JhlcCashContractMaintain.getDateEdit(this.owner).setText(formattedDate);
    }
}
