/*
 * Builds a single-choice company picker from the panel's company list. It first fills the panel's
 * parallel name and code arrays, then shows a dialog whose items and cancel button both report to
 * the panel's one dialog listener.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.kfsjj.KFSJJjjxxcx;

public class CompanyChoiceDialogTask implements Runnable {
    final KFSJJjjxxcx panel;

    public CompanyChoiceDialogTask(KFSJJjjxxcx panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // Both arrays are sized from the list, so index i in names, codes and list is the same
        // company, and a picked position maps straight to its code.
        this.panel.setCompanyNames(new String[this.panel.getCompanyList().size()]);
        this.panel.setCompanyCodes(new String[this.panel.getCompanyList().size()]);
        for (int i = 0; i < this.panel.getCompanyNames().length; i++) {
            this.panel.getCompanyNames()[i] = this.panel.getCompanyList().get(i).companyName;
            this.panel.getCompanyCodes()[i] = this.panel.getCompanyList().get(i).companyCode;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.panel.getContext());
        builder.setTitle("请选择公司");
        // The panel's selected index is preselected; -1 shows no item checked.
        builder.setSingleChoiceItems(this.panel.getCompanyNames(), this.panel.getSelectedCompanyIndex(), this.panel.getDialogListener());
        builder.setNegativeButton("取消", this.panel.getDialogListener());
        builder.show();
    }
}
