/*
 * Watches the search input of the bookable securities screen. Before each edit it stores the old
 * text as the keyword. After each edit it either resets the screen to history when the input has
 * just been emptied, or sends one message for a newly completed six-character code.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.RzrqZrtYyjeBookableSecurities;

public class SecuritiesInputWatcher implements TextWatcher {

    final RzrqZrtYyjeBookableSecurities securities;

    public SecuritiesInputWatcher(RzrqZrtYyjeBookableSecurities securities) {
        this.securities = securities;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        RzrqZrtYyjeBookableSecurities.setKeyword(securities, charsequence.toString());
    }

    public void afterTextChanged(Editable editable)
    {
        // A null Editable ends the callback before any flag changes.
        if(RzrqZrtYyjeBookableSecurities.getSearchInput(securities).getText() == null)
            return;
        String s = RzrqZrtYyjeBookableSecurities.getSearchInput(securities).getText().toString();
        // Any length under six, including zero, sets the suppress-watch flag, and both branches
        // below require it.
        if(s.length() < 6)
            RzrqZrtYyjeBookableSecurities.setSuppressWatch(securities, true);
        // Runs once per emptying, because the has-text flag is cleared here. It shows history,
        // repeats the query with an empty keyword for page type 0 or 1 (other page types send
        // none), and hides the soft keyboard 500 ms later through the message handler.
        if(RzrqZrtYyjeBookableSecurities.getHasText(securities) && s.length() == 0 && RzrqZrtYyjeBookableSecurities.getSuppressWatch(securities))
        {
            RzrqZrtYyjeBookableSecurities.setHasText(securities, false);
            RzrqZrtYyjeBookableSecurities.showHistory(securities, true);
            if(RzrqZrtYyjeBookableSecurities.getPageType(securities) == 0)
                RzrqZrtYyjeBookableSecurities.invokeRequestT0(securities, "");
            else
            if(RzrqZrtYyjeBookableSecurities.getPageType(securities) == 1)
                RzrqZrtYyjeBookableSecurities.invokeRequestT1(securities, "");
            RzrqZrtYyjeBookableSecurities.getMessageHandler(securities).postDelayed(new SecuritiesSoftKeyboardHideTask(this), 500L);
        } else
        if(s.length() == 6 && RzrqZrtYyjeBookableSecurities.getSuppressWatch(securities))
        {
            RzrqZrtYyjeBookableSecurities.setSuppressWatch(securities, false);
            RzrqZrtYyjeBookableSecurities.postMessageTo(securities, s, 8);
        }
    }
}
