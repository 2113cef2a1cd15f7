package unnamed;

import android.view.View;
import android.widget.Toast;

import com.evtanix.android.weituo.otc.OTCRg;

/**
 * The buy button of OTCRg: with the product row set and an amount typed, it opens the page's
 * confirm dialog; an empty amount is refused with a toast, as the buy-back form does.
 */
public class OTCRgSubmitClickListener implements View.OnClickListener {
    final OTCRg owner;

    public OTCRgSubmitClickListener(OTCRg owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.queryData == null) {
            return;
        }
        if (owner.isBlank(owner.amountInput.getText().toString())) {
            Toast.makeText(owner.getContext(), "请输入金额！", Toast.LENGTH_LONG).show();
        } else {
            owner.showConfirmDialog();
        }
    }
}
