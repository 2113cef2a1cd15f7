package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evtanix.android.weituo.otc.OTCRg;

/**
 * Shows the typed amount of OTCRg spelled in 万/千 units in the page's tip line; an empty amount
 * empties it.
 */
public class AmountWatcher implements TextWatcher {
    final OTCRg owner;

    public AmountWatcher(OTCRg owner) {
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
        if (TextUtils.isEmpty(s)) {
            owner.tipView.setText("");
        } else {
            owner.tipView.setText(OTCRg.formatAmountOf(owner, s.toString()));
        }
    }
}
