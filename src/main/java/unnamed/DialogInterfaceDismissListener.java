/*
 * Dismisses the dialog that delivered the click, whatever the button index i; the LOF list query
 * page it is built with is kept as a field.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.lof.LOFListQueryPage;

/**
 * LOF列表查询：点击关闭对话框
 */
public class DialogInterfaceDismissListener implements DialogInterface.OnClickListener {

    final LOFListQueryPage page;

    public DialogInterfaceDismissListener(LOFListQueryPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
