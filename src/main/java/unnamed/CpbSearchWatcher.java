package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.otc.OTCCPLB;

/**
 * Search field of the OTC product list: each change filters the owner's table on the product code
 * (2606) and name (2607); an empty field shows every row again.
 */
public class CpbSearchWatcher implements TextWatcher {
    final OTCCPLB owner;

    public CpbSearchWatcher(OTCCPLB owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.ta.getFilter(new int[]{2606, 2607}).filter(s.toString());
    }
}
