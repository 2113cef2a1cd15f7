/*
 * Builds and shows a titled single-choice dialog on the page's context, using the page's current
 * index and listener for the selection. The item list depends on the market code: "0" and "1" pick
 * two different lists.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;

public class PriceTypeDialogRunnable
    implements Runnable
{

    final RzrqZxMqhk page;

    public PriceTypeDialogRunnable(RzrqZxMqhk page1)
    {
        page = page1;
    }

    @Override
    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(page.getContext());
        builder.setTitle("\u5E02\u4EF7\u59D4\u6258\u65B9\u5F0F");
        // A null code shows no dialog. Any other code besides "0" or "1" still shows one, with no
        // item list, only the negative button, which shares the selection listener.
        if(RzrqZxMqhk.getMarketCode(page) != null)
        {
            if(RzrqZxMqhk.getMarketCode(page).equals("0"))
                builder.setSingleChoiceItems(RzrqZxMqhk.getPriceTypeItems(page), RzrqZxMqhk.getPriceTypeIndex(page), RzrqZxMqhk.getPriceTypeListener(page));
            else
            if(RzrqZxMqhk.getMarketCode(page).equals("1"))
                builder.setSingleChoiceItems(RzrqZxMqhk.getAltPriceTypeItems(page), RzrqZxMqhk.getPriceTypeIndex(page), RzrqZxMqhk.getPriceTypeListener(page));
            builder.setNegativeButton("\u53D6\u6D88", RzrqZxMqhk.getPriceTypeListener(page));
            builder.show();
        }
    }
}
