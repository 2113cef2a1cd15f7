/*
 * Watches the stock code input. Before each edit it records the old text. After each edit it
 * stores any non-empty code, and it sends one stock query with argument 8 when the code reaches
 * six characters after being shorter.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.rzrq.RzrqZrtYyjrAppointSecurities;

public class AppointInputWatcher implements TextWatcher {

    final RzrqZrtYyjrAppointSecurities securities;

    public AppointInputWatcher(RzrqZrtYyjrAppointSecurities zrtyyjrappointsecurities) {
        securities = zrtyyjrappointsecurities;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        RzrqZrtYyjrAppointSecurities.setPreviousInput(securities, charsequence.toString());
    }

    public void afterTextChanged(Editable editable)
    {
        String s;
        // A null Editable is read as empty text, so an empty input changes neither the stored code
        // nor the pending flag.
        if(RzrqZrtYyjrAppointSecurities.getCodeInput(securities).getText() == null)
            s = "";
        else
            s = RzrqZrtYyjrAppointSecurities.getCodeInput(securities).getText().toString();
        if(s != null && s.length() > 0)
        {
            RzrqZrtYyjrAppointSecurities.setStockCode(securities, s);
            // Lengths 1 to 5 arm the pending flag and exactly six consumes it. Typing 60000 and
            // then 1 sends one query. A seventh character sends none. Replacing one six-character
            // code with another without going shorter also sends none.
            if(RzrqZrtYyjrAppointSecurities.getStockCode(securities).length() < 6)
                RzrqZrtYyjrAppointSecurities.setQueryPending(securities, true);
            else
            if(RzrqZrtYyjrAppointSecurities.getStockCode(securities).length() == 6 && RzrqZrtYyjrAppointSecurities.isQueryPending(securities))
            {
                RzrqZrtYyjrAppointSecurities.setQueryPending(securities, false);
                RzrqZrtYyjrAppointSecurities.sendStockQuery(securities, RzrqZrtYyjrAppointSecurities.getStockCode(securities), 8);
            }
        }
    }
}
