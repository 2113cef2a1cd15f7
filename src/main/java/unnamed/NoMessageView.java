package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

/**
 * Placeholder shown when there are no messages. Each instance registers itself for theme changes
 * when its view is built.
 */
public class NoMessageView implements ThemeChangeListener
{
    private Context context = null;
    private LinearLayout rootView = null;
    private TextView titleView = null;
    private ImageView iconView;
    private LinearLayout.LayoutParams layoutParams = null;
    private String message = "没有消息";
    
    public NoMessageView(Context paramContext)
    {
        this.context = paramContext;
        initView();
    }
    
    public NoMessageView(Context paramContext, String paramString, int paramInt)
    {
        this(paramContext);
        setMessage(paramString);
        // A theme change always switches the icon back to the default, replacing the icon set
        // here.
        iconView.setImageResource(ThemeManager.getDrawableRes(paramContext, paramInt));
    }
    
    @Override
    public void notifyThemeChanged()
    {
        if (titleView != null)
        {
            titleView.setTextColor(ThemeManager.getColor(context, 2131493832));
        }
        if (iconView != null)
        {
            iconView.setImageResource(ThemeManager.getDrawableRes(context, 2130838933));
        }
    }
    
    public void initView()
    {
        LayoutInflater localLayoutInflater = LayoutInflater.from(this.context);
        rootView = ((LinearLayout) localLayoutInflater.inflate(2130904702, null));
        titleView = ((TextView) this.rootView.findViewById(R.id.title));
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        titleView.setTextColor(ThemeManager.getColor(context, 2131493832));
        iconView.setImageResource(ThemeManager.getDrawableRes(context, 2130838933));
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Places the content in the middle of a full-size parent.
        layoutParams.gravity = Gravity.CENTER;
        titleView.setText(this.message);
        ThemeManager.addThemeChangeListener(this);
    }
    
    public void setAttached(ViewGroup paramViewGroup, boolean paramBoolean)
    {
        if (paramBoolean)
        {
            paramViewGroup.setBackgroundColor(ThemeManager.getColor(this.context, 2131493245));
            // Removing first means repeated calls leave only one copy in this group; the view must
            // not already belong to another group.
            paramViewGroup.removeView(getRootView());
            paramViewGroup.addView(getRootView(), getLayoutParams());
        }
        else
        {
            // Detaching does not undo the background color set while attached.
            paramViewGroup.removeView(getRootView());
        }
    }
    
    public LinearLayout getRootView()
    {
        return this.rootView;
    }
    
    public LinearLayout.LayoutParams getLayoutParams()
    {
        return this.layoutParams;
    }
    
    public void setMessage(String msg)
    {
        this.message = msg;
        this.titleView.setText(this.message);
    }
}
