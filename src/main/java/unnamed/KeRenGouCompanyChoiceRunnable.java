/*
 * Rebuilds the owner's parallel company name and code arrays from its company list, then shows a
 * single-choice dialog of those names with the owner's selected index checked. Item taps and the
 * cancel button both go to the owner's one dialog listener, and KeRenGouTextWatcher later reads
 * the code at the selected index.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.kfsjj.KFSJJKeRenGouJJ;

public class KeRenGouCompanyChoiceRunnable implements Runnable{
    KFSJJKeRenGouJJ owner;

    public KeRenGouCompanyChoiceRunnable(KFSJJKeRenGouJJ owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // companyNames字段 初始为String数组 大小为 基金公司集合的大小
        KFSJJKeRenGouJJ.setCompanyNames(owner, new String[KFSJJKeRenGouJJ.getCompanyList(owner).size()]);
        KFSJJKeRenGouJJ.setCompanyCodes(owner, new String[KFSJJKeRenGouJJ.getCompanyList(owner).size()]);
        // 给成员变量赋值，此时成员变量的值和 基金集合一致
        for(int i = 0; i < KFSJJKeRenGouJJ.getCompanyNames(owner).length; i ++) {
            // Dialog position i maps to companyCodes[i]; an empty company list gives zero-length
            // arrays and an empty choice list.
            KFSJJKeRenGouJJ.getCompanyNames(owner)[i] = KFSJJKeRenGouJJ.getCompanyList(owner).get(i).name;
            KFSJJKeRenGouJJ.getCompanyCodes(owner)[i] = KFSJJKeRenGouJJ.getCompanyList(owner).get(i).code;
        }
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(owner.getContext());
        normalDialog.setTitle("请选择公司");
        // 使用成员变量展示
        normalDialog.setSingleChoiceItems(KFSJJKeRenGouJJ.getCompanyNames(owner), KFSJJKeRenGouJJ.getSelectedIndex(owner), KFSJJKeRenGouJJ.getDialogSelectListener(owner));
        normalDialog.setNegativeButton("取消", KFSJJKeRenGouJJ.getDialogSelectListener(owner));
        normalDialog.show();
    }
}
