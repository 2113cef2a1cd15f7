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
        // Rebuilds names and codes as parallel arrays from the company list. A chosen index then
        // also indexes the code array.
        KFSJJjjxxcx.setCompanyNames(this.panel, new String[KFSJJjjxxcx.getCompanyList(this.panel).size()]);
        KFSJJjjxxcx.setCompanyCodes(this.panel, new String[KFSJJjjxxcx.getCompanyList(this.panel).size()]);
        for (int i = 0; i < KFSJJjjxxcx.getCompanyNames(this.panel).length; i++) {
            KFSJJjjxxcx.getCompanyNames(this.panel)[i] = ((KFSJJjjxxcx.CompanyInfo) KFSJJjjxxcx.getCompanyList(this.panel).get(i)).companyName;
            KFSJJjjxxcx.getCompanyCodes(this.panel)[i] = ((KFSJJjjxxcx.CompanyInfo) KFSJJjjxxcx.getCompanyList(this.panel).get(i)).companyCode;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.panel.getContext());
        builder.setTitle("请选择公司");
        // One listener serves both item clicks and the cancel button. It must tell them apart by
        // the which value.
        builder.setSingleChoiceItems(KFSJJjjxxcx.getCompanyNames(this.panel), KFSJJjjxxcx.getSelectedCompanyIndex(this.panel), KFSJJjjxxcx.getDialogListener(this.panel));
        builder.setNegativeButton("取消", KFSJJjjxxcx.getDialogListener(this.panel));
        builder.show();
    }
}
