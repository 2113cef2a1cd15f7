/*
 * Inflates a layout holding a tip text and an input field, shows the item's content as the tip,
 * and opens a three-button dialog around it with a fixed title. Confirm gets a
 * RiskInputConfirmListener that holds the input field, so the typed text is read only when confirm
 * is pressed. The first labeled button is given a null listener.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeituoLoginForSpecial;

public class ShowRiskInputDialogRunnable implements Runnable {
    final WeituoLoginForSpecial page;
    final StuffTextStruct itemInfo;

    public ShowRiskInputDialogRunnable(WeituoLoginForSpecial page, StuffTextStruct itemInfo) {
        this.page = page;
        this.itemInfo = itemInfo;
    }

    @Override
    public void run() {
        View TextImgView = LayoutInflater.from(this.page.getContext()).inflate(2130904775, null);
        TextView textViewRisk = (TextView) TextImgView.findViewById(R.id.textview_risk_input_tip);
        EditText editText = (EditText) TextImgView.findViewById(R.id.edittext_risk_input);
        textViewRisk.setText(this.itemInfo.getContent());
        DialogFactory.createThreeButtonListenerDialog(this.page.getContext(), "\u878d\u8d44\u878d\u5238\u767b\u5f55\u63d0\u793a", TextImgView, "\u53d6\u6d88", null, "\u786e\u5b9a", new RiskInputConfirmListener(this, editText)).show();
    }
}
