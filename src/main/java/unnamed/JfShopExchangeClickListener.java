/*
 * Exchange-button handler on a JfShop product row. It compares WebServiceClient.getRequestId()
 * with the product's price parsed as an int. If the value is at least the price, it opens the
 * exchange dialog; otherwise it shows a short toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.evtanix.android.component.huaxin.JfShop;

/**
 * 点击“兑换”
 * 
 */
public class JfShopExchangeClickListener implements View.OnClickListener
{
    final JfShop.ProductHolder holder;
    final JfShop.Product item;

    public JfShopExchangeClickListener(JfShop.ProductHolder holder, JfShop.Product item)
    {
        super();
        this.holder = holder;
        this.item = item;
    }
    
    @Override
    public void onClick(View v)
    {
        LogUtils.logError("TAG", "WSHelper.getAvJf()" + WebServiceClient.getRequestId());
        LogUtils.logError("TAG", "WSHelper.getAvJf()" + Integer.parseInt(this.item.price));
        // Example: a value of 500 with price "300" opens the dialog, while price "800" shows the
        // toast. A price that is not an integer string makes Integer.parseInt throw at the logging
        // line first.
        if (WebServiceClient.getRequestId() >= Integer.parseInt(this.item.price))
        {
            JfShop.showExchangeDialog(this.holder.shop, this.item);
        }
        else
        {
            Toast.makeText(this.holder.shop.getContext(), "积分不足,无法兑换该产品", Toast.LENGTH_SHORT).show();
        }
    }

}
