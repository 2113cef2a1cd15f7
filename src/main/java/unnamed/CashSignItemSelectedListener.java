/*
 * Selection listener for an AdapterView on the cash sign page. It turns the chosen item's text
 * black, records no selection, and ignores the nothing-selected case.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.jhlc.JhlcCashSign;

public class CashSignItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final JhlcCashSign sign;

    public CashSignItemSelectedListener(JhlcCashSign s) {
        this.sign = s;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item view may be null or may not be a TextView, so the cast is guarded and any other
        // view is left untouched.
        if (view != null && (view instanceof TextView)) {
            ((TextView) view).setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
