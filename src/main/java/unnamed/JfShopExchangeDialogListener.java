/*
 * Confirm-button listener of the exchange dialog. It checks the phone number typed into the form
 * with HexinUtils.checkMobilePhonenumber; when the check passes, it submits the exchange through
 * JfShop.exchange and then passes true to canCloseDialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evtanix.android.component.huaxin.JfShop;
import com.evtanix.util.HexinUtils;

/** 处理积分商城中的“确认”，或对积分进行兑换 */
public class JfShopExchangeDialogListener implements DialogInterface.OnClickListener
{
    final JfShop shop;
    final JfShop.ExchangeForm form;
    final JfShop.Product item;
    
    public JfShopExchangeDialogListener(JfShop shop, JfShop.ExchangeForm form, JfShop.Product item)
    {
        super();
        this.shop = shop;
        this.form = form;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (HexinUtils.checkMobilePhonenumber(this.form.phoneEdit.getText().toString()))
        {
            // The product id, the literal 1, the price string and the phone text go to
            // JfShop.exchange before the dialog is allowed to close.
            JfShop.exchange(this.shop, this.item.productId, 1, this.item.price, this.form.phoneEdit.getText().toString());
            this.shop.canCloseDialog(dialog, true);
        }
        else
        {
            // If the number fails the check, nothing is submitted. False goes to canCloseDialog,
            // and a short toast asks for a correct phone number.
            this.shop.canCloseDialog(dialog, false);
            Toast.makeText(this.shop.getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }
}
