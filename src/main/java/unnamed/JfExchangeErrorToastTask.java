/*
 * Runnable that shows a long Toast with the jf_jiazai_error string, taken from the JfExchange
 * view's resources and shown in that view's context. Its run method does nothing else.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.widget.Toast;

import com.evtanix.android.component.huaxin.JfExchange;

public class JfExchangeErrorToastTask implements Runnable
{
    final JfExchange exchange;
    
    public JfExchangeErrorToastTask(JfExchange exchange)
    {
        this.exchange = exchange;
    }

    @Override
    public void run()
    {
        Toast.makeText(exchange.getContext(), exchange.getResources().getString(R.string.jf_jiazai_error), Toast.LENGTH_LONG).show();
    }

}
