/*
 * Dialog button listener that, for any button, calls canCloseDialog on its JfShop with the dialog
 * and true. JfShopExchangeDialogListener passes false instead when its phone number check fails.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.huaxin.JfShop;

public class JfShopCancelDialogListener implements DialogInterface.OnClickListener
{
    final JfShop shop;
    
    public JfShopCancelDialogListener(JfShop shop)
    {
        super();
        this.shop = shop;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.shop.canCloseDialog(dialog, true);
    }
}
