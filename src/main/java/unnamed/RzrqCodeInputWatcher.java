/*
 * Watches the code input: before each edit, the old text becomes the page's pending code, and
 * after it, the current text becomes the search text. A stock query and a water-number update run
 * once the text reaches exactly six characters after being shorter.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.RzrqZxMqhq;

public class RzrqCodeInputWatcher
    implements TextWatcher
{

    final RzrqZxMqhq page;

    public RzrqCodeInputWatcher(RzrqZxMqhq page1)
    {
        page = page1;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        String s = "";
        if(RzrqZxMqhq.getCodeInput(page).getText() != null)
            s = RzrqZxMqhq.getCodeInput(page).getText().toString();
        if(s != null && s.length() > 0)
        {
            RzrqZxMqhq.setSearchText(page, s);
            // The flag makes the query fire once per return to six characters: '60051' sets it,
            // '600519' queries and clears it, and a later six-character edit that never drops
            // below six does not query again.
            if(RzrqZxMqhq.getSearchText(page).length() < 6)
                RzrqZxMqhq.setSkipPriceFill(page, true);
            else
            if(RzrqZxMqhq.getSearchText(page).length() == 6 && RzrqZxMqhq.isSkipPriceFill(page))
            {
                RzrqZxMqhq.setSkipPriceFill(page, false);
                RzrqZxMqhq.queryStockFor(page, RzrqZxMqhq.getSearchText(page), 4);
                RzrqZxMqhq.applyWaterNumbers(page, RzrqZxMqhq.getSearchText(page));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        RzrqZxMqhq.setPendingCode(page, charsequence.toString());
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
