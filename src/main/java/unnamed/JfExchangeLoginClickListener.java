/*
 * Click handler for a JfExchange view: it reads the user id from WebServiceClient with the view's
 * context. It executes a goto-frame action for frame 3704 only when that id is not empty;
 * otherwise the click is ignored.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.huaxin.JfExchange;
import com.evtanix.middleware.MiddlewareProxy;

public class JfExchangeLoginClickListener implements View.OnClickListener
{
    final JfExchange exchange;

	public JfExchangeLoginClickListener(JfExchange exchange)
	{
	    this.exchange = exchange;
	}

	@Override
	public void onClick(View view)
	{
		if (!WebServiceClient.getInstance(exchange.getContext()).getUserId()
				.equals(""))
		{
			MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3704));
		}

	}
}
