/*
 * Runs when the prepay dialog goes away. It blanks the code, name, price, count and money fields
 * on the owning prepay screen and hides the tip. It then turns off data setting on the stock info
 * view and asks that view to stop its live updates.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqPrepayAdd;

//对话框消失时的监听器
public class PrepayDialogDismissListener
    implements DialogInterface.OnDismissListener
{

    final RzrqPrepayAdd prepayAdd;

    public PrepayDialogDismissListener(RzrqPrepayAdd rzrqprepayadd)
    {
        prepayAdd = rzrqprepayadd;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        RzrqPrepayAdd.getCodeEdit(prepayAdd).setText("");
        RzrqPrepayAdd.getNameText(prepayAdd).setText("");
        RzrqPrepayAdd.getPriceEdit(prepayAdd).setText("");
        // INVISIBLE, so the tip keeps its layout space.
        RzrqPrepayAdd.getTipView(prepayAdd).setVisibility(View.INVISIBLE);
        RzrqPrepayAdd.getCountEdit(prepayAdd).setText("");
        RzrqPrepayAdd.getMoneyText(prepayAdd).setText("");
        RzrqPrepayAdd.getStockInfoView(prepayAdd).setIsNeedSetData(false);
        RzrqPrepayAdd.getStockInfoView(prepayAdd).requestStopRealTimeData();//请求停止刷新
        // The dismiss call is skipped when the callback receives a null interface.
        if (dialogInterface != null)
        {
            dialogInterface.dismiss();
        }
    }
}
