/*
 * Builds parallel name and code arrays from the page's company list, then shows a single-choice
 * dialog over the names with the page's stored index pre-checked. One listener from the page
 * receives both the item picks, with their index as which, and the negative button.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.kfsjjdt.KFSJJjjdtxxcx;

public class CompanyChoiceDialogRunnable implements Runnable {
    final KFSJJjjdtxxcx page;

    public CompanyChoiceDialogRunnable(KFSJJjjdtxxcx jjjdtxxcx) {
        page = jjjdtxxcx;
    }

    @Override
    public void run() {
        // Both arrays are sized from the same list, so index i in names and in codes is the same
        // company; an empty list gives an empty dialog.
        KFSJJjjdtxxcx.setCompanyNames(page, new String[KFSJJjjdtxxcx.getCompanyList(page).size()]);
        KFSJJjjdtxxcx.setCompanyCodes(page, new String[KFSJJjjdtxxcx.getCompanyList(page).size()]);
        for (int i = 0; i < KFSJJjjdtxxcx.getCompanyNames(page).length; i++) {
            KFSJJjjdtxxcx.getCompanyNames(page)[i] = KFSJJjjdtxxcx.getCompanyList(page).get(i).companyName;
            KFSJJjjdtxxcx.getCompanyCodes(page)[i] = KFSJJjjdtxxcx.getCompanyList(page).get(i).companyCode;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(page.getContext());
        builder.setTitle("请选择公司")
               .setSingleChoiceItems(KFSJJjjdtxxcx.getCompanyNames(page),
                       KFSJJjjdtxxcx.getSelectedIndex(page),
                       KFSJJjjdtxxcx.getDialogListener(page))
               .setNegativeButton("取消", KFSJJjjdtxxcx.getDialogListener(page))
               .show();
    }
}
