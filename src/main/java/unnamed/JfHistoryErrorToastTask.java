/*
 * Runnable that shows a long Toast with the jf_jiazai_error string, taken from the JfHistory
 * view's resources and shown in that view's context. Its run method does nothing else.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.widget.Toast;

import com.evtanix.android.component.huaxin.JfHistory;

public class JfHistoryErrorToastTask implements Runnable
{
    final JfHistory history;
    
    public JfHistoryErrorToastTask(JfHistory history)
    {
        this.history = history;
    }

    @Override
    public void run()
    {
        Toast.makeText(this.history.getContext(), this.history.getResources().getString(R.string.jf_jiazai_error), Toast.LENGTH_LONG).show();
    }

}
