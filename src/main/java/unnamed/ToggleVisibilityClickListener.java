/*
 * Click handler that flips the HxLccc component's collapsed flag and shows or hides its
 * contentView to match. Collapsing sets the view to GONE, which also frees its layout space;
 * expanding sets it to VISIBLE.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.huaxin.HxLccc;

/** 点击组件上方的切换按钮，内隐藏字段进行可视性的切换 */
public class ToggleVisibilityClickListener implements View.OnClickListener
{
    final HxLccc component;
    
    public ToggleVisibilityClickListener(HxLccc component)
    {
        this.component = component;
    }

    @Override
    public void onClick(View paramView)
    {
        if (this.component.collapsed)
        {
            this.component.collapsed = false;
            this.component.contentView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.component.collapsed = true;
            this.component.contentView.setVisibility(View.GONE);
        }
    }
}
