/*
 * Watches the fund-code field of a CNJJjjsg page and, once exactly six characters are entered,
 * hides the soft keyboard and sends one code query through MiddlewareProxy. On any other edit it
 * clears the displayed fund name, state and net value. A page flag limits the query to one per
 * completed code.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.cnjj.CNJJjjsg;
import com.evtanix.middleware.MiddlewareProxy;

public class JjsgAccountTextWatcher
    implements TextWatcher
{
    final CNJJjjsg page;

    public JjsgAccountTextWatcher(CNJJjjsg cnjjjjsg)
    {
        page = cnjjjjsg;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    /**
     * The editable argument is ignored; the text is re-read from the page's fund-code input.
     */
    public void afterTextChanged(Editable editable)
    {
        if(CNJJjjsg.getFundCodeInput(page).getText() == null)
            return;
        String s = CNJJjjsg.getFundCodeInput(page).getText().toString();
        // Dropping below six characters re-arms the query, so "00001" then "000011" sends a query,
        // but replacing one character of a six-character code does not.
        if(s.length() < 6)
            CNJJjjsg.setCodeQueryEnabled(page, true);
        // a complete six-digit code triggers a single query until the code is edited again
        if(s.length() == 6 && CNJJjjsg.isCodeQueryEnabled(page))
        {
            CNJJjjsg.setCodeQueryEnabled(page, false);
            String s1 = (new StringBuilder("ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=")).append(s).toString();
            CNJJjjsg.getSoftKeyboard(page).hide();
            // The request text holds two controls: 2102 carries the code, 35000 carries "20612"
            // when the page id is 20602 and "20601" otherwise.
            String s2 = (new StringBuilder()).append(s1).append("\nctrlid_1=35000\nctrlvalue_1=").append(CNJJjjsg.getPageId(page) == 20602 ? "20612" : "20601").toString();
            MiddlewareProxy.request(2633, 20601, CNJJjjsg.instanceIdOf(page), s2);
            return;
        }
        // Reached when the length is not six or the query was already sent, so stale fund details
        // never stay beside a changed code.
        CNJJjjsg.getFundNameView(page).setText("");
        CNJJjjsg.getFundStateView(page).setText("");
        CNJJjjsg.getFundNetValueView(page).setText("");
    }
}
