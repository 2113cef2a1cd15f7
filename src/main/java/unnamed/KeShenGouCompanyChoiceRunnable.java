/*
 * Refills the owner's parallel itemNames and itemCodes arrays from its company list and shows a
 * single-choice dialog of the names with the owner's selected index checked. The owner's company
 * listener receives both item taps and the cancel button, and KeShenGouTextWatcher reads itemCodes
 * at the selected index.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.kfsjj.KFSJJKeShenGouJJ;

public class KeShenGouCompanyChoiceRunnable implements Runnable {
    KFSJJKeShenGouJJ owner;

    public KeShenGouCompanyChoiceRunnable(KFSJJKeShenGouJJ owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        KFSJJKeShenGouJJ.setItemNames(owner, new String[KFSJJKeShenGouJJ.getCompanies(owner).size()]);
        KFSJJKeShenGouJJ.setItemCodes(owner, new String[KFSJJKeShenGouJJ.getCompanies(owner).size()]);
        // Entry i of both arrays comes from list element i, so a dialog position indexes itemCodes
        // directly.
        for(int i = 0; i < KFSJJKeShenGouJJ.getItemNames(owner).length; i ++) {
            KFSJJKeShenGouJJ.getItemNames(owner)[i] = KFSJJKeShenGouJJ.getCompanies(owner).get(i).name;
            KFSJJKeShenGouJJ.getItemCodes(owner)[i] = KFSJJKeShenGouJJ.getCompanies(owner).get(i).code;
        }
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(owner.getContext());
        normalDialog.setTitle("请选择公司");
        normalDialog.setSingleChoiceItems(KFSJJKeShenGouJJ.getItemNames(owner), KFSJJKeShenGouJJ.getSelectedIndex(owner), KFSJJKeShenGouJJ.getCompanyListener(owner));
        normalDialog.setNegativeButton("取消", KFSJJKeShenGouJJ.getCompanyListener(owner));
        normalDialog.show();
    }
}
