/*
 * Before each edit of the field it watches, stores the text as it was before the change as the
 * page's pending code. The other two callbacks do nothing, so the new text itself is never
 * recorded here.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.RzrqZxSecuritySold;

public class SoldInputWatcher
    implements TextWatcher
{

    final RzrqZxSecuritySold page;

    public SoldInputWatcher(RzrqZxSecuritySold page1)
    {
        page = page1;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        RzrqZxSecuritySold.setPendingCode(page, charsequence.toString());
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
