package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.kfsjj.KFSJJkh;

/**
 * OK of the investor form on the fund account-opening page (KFSJJkh): the typed fields and the
 * picked account type, nationality, gender and document type go into the form data, the form
 * closes and the opening request is sent.
 */
public class UserInfoConfirmListener implements View.OnClickListener {
    final KFSJJkh page;
    final Dialog dialog;

    public UserInfoConfirmListener(KFSJJkh page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        KFSJJkh.FormData formData = KFSJJkh.getFormData();
        formData.name = KFSJJkh.getWeiTuoNameEdit(page).getText().toString().trim();
        formData.idNumber = KFSJJkh.getIdEdit(page).getText().toString().trim();
        formData.phone = KFSJJkh.getPhoneEditRef(page).getText().toString().trim();
        formData.orgCertAddress = KFSJJkh.getOrgAddressEdit2(page).getText().toString().trim();
        formData.orgCertPhone = KFSJJkh.getOrgPhoneEdit2(page).getText().toString().trim();
        formData.orgFax = KFSJJkh.getOrgFaxEdit(page).getText().toString().trim();
        formData.orgPostcode = KFSJJkh.getOrgPostcodeEdit(page).getText().toString().trim();
        formData.legalPhone = KFSJJkh.getLegalPhoneEdit(page).getText().toString().trim();
        formData.legalIdNumber = KFSJJkh.getLegalIdNumberEdit(page).getText().toString().trim();
        formData.legalEmail = KFSJJkh.getLegalEmailEdit(page).getText().toString().trim();
        formData.legalAddress = KFSJJkh.getLegalAddressEdit(page).getText().toString().trim();
        formData.accountTypeIndex = KFSJJkh.getTypeIndex(page);
        formData.nationalityIndex = KFSJJkh.getTypeIndex2(page);
        formData.genderIndex = KFSJJkh.getTypeIndex3(page);
        formData.documentTypeIndex = KFSJJkh.getTypeIndex4(page);
        dialog.dismiss();
        KFSJJkh.submitOrder(page);
    }
}
