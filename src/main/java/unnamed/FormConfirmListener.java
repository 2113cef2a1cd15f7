package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.kfsjj.KFSJJkh;

/**
 * OK of the institution form on the fund account-opening page (KFSJJkh): the typed institution
 * name, contact, phone and address and the picked id type go into the form data and are saved for
 * this user, the form closes and the opening request is sent.
 */
public class FormConfirmListener implements View.OnClickListener {
    final KFSJJkh page;
    final Dialog dialog;

    public FormConfirmListener(KFSJJkh page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        KFSJJkh.FormData formData = KFSJJkh.getFormData();
        formData.orgName = KFSJJkh.getNameEdit(page).getText().toString().trim();
        formData.orgContact = KFSJJkh.getIdNumberEdit(page).getText().toString().trim();
        formData.orgPhone = KFSJJkh.getPhoneEdit(page).getText().toString().trim();
        formData.orgAddress = KFSJJkh.getEmailEdit(page).getText().toString().trim();
        KFSJJkh.SelectOptions options = KFSJJkh.getSpinnerOptions();
        if (options != null && KFSJJkh.getSelectedIndex(page) < options.keys.length) {
            formData.orgIdType = options.keys[KFSJJkh.getSelectedIndex(page)];
        }
        KFSJJkh.saveInfoToPrefs(page);
        dialog.dismiss();
        KFSJJkh.submitOrder(page);
    }
}
