/*
 * Runnable that shows a long Toast in the HxLccc component's context. Its text is looked up in the
 * component's resources by a resource id written as an integer literal.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.component.huaxin.HxLccc;

/** 提示有误的 Toast 的Runnable */
public class ShowErrorToastTask implements Runnable
{
    final HxLccc component;
    
    public ShowErrorToastTask(HxLccc component)
    {
        this.component = component;
    }

    @Override
    public void run()
    {
        Toast.makeText(this.component.getContext(), this.component.getResources().getString(2131167550), Toast.LENGTH_LONG).show();
    }

}
