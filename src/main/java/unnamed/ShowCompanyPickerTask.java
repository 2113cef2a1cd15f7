package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.kfsjj.KFSJJcpkgmjj;

/**
 * Runnable that copies the owner's company list into parallel name and code arrays and then shows
 * a single-choice dialog of the names, with the owner's selected index checked. Index i of the
 * names array matches index i of the codes array.
 */
public class ShowCompanyPickerTask implements Runnable {
    
    final KFSJJcpkgmjj owner;
    
    public ShowCompanyPickerTask(KFSJJcpkgmjj filterView) {
        owner = filterView;
    }
    
    @Override
    public void run() {
        // Both arrays are sized from the list as it is now. The list must keep that size during
        // the loop, or get(i) fails.
        KFSJJcpkgmjj.setCompanyNames(owner,
                new String[KFSJJcpkgmjj.getCompanies(owner).size()]);
        KFSJJcpkgmjj.setCompanyCodes(owner,
                new String[KFSJJcpkgmjj.getCompanies(owner).size()]);
        for (int i = 0; i < KFSJJcpkgmjj.getCompanyNames(owner).length; ++i) {
            KFSJJcpkgmjj.getCompanyNames(owner)[i] =
                    KFSJJcpkgmjj.getCompanies(owner).get(i).name;
            KFSJJcpkgmjj.getCompanyCodes(owner)[i] =
                    KFSJJcpkgmjj.getCompanies(owner).get(i).code;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
        // The title asks the user to choose a company, and the negative button reads Cancel.
        builder.setTitle("请选择公司");
        builder.setSingleChoiceItems(KFSJJcpkgmjj.getCompanyNames(owner),
                KFSJJcpkgmjj.getSelectedIndex(owner),
                KFSJJcpkgmjj.getCompanyListener(owner));
        // Both item taps and the cancel button go to the same owner listener.
        builder.setNegativeButton("取消", KFSJJcpkgmjj.getCompanyListener(owner));
        builder.show();
    }
}
