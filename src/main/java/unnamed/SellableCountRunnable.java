package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;

public class SellableCountRunnable
    implements Runnable
{

    final RzrqZxMqhk.PriceChangeRequestClient holder;

    public SellableCountRunnable(RzrqZxMqhk.PriceChangeRequestClient query)
    {
        holder = query;
    }

    @Override
    public void run()
    {
        // Writes the sellable count into the label. Only INVISIBLE is switched to VISIBLE,
        // so a GONE label stays hidden.
        RzrqZxMqhk.getSellableLabel(holder.outer).setText("\u53EF\u5356" + RzrqZxMqhk.getSellableCount(holder.outer) + "\u80A1");
        if(RzrqZxMqhk.getSellableLabel(holder.outer).getVisibility() == View.INVISIBLE)
            RzrqZxMqhk.getSellableLabel(holder.outer).setVisibility(View.VISIBLE);
    }
}
