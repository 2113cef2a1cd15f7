/*
 * Empty-state view holder that inflates a centred message-and-icon layout, colours it from the
 * theme, and can be added to or removed from any ViewGroup. Construction registers the instance
 * with ThemeManager, so notifyThemeChanged recolours the text and resets the icon when the theme
 * changes. Attaching also paints the parent with a theme background colour.
 */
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

public class NoMessageView implements ThemeChangeListener
{
    private Context context = null;
    private LinearLayout rootView = null;
    private TextView titleView = null;
    private ImageView iconView;
    private LinearLayout.LayoutParams layoutParams = null;
    /**
     * Default text shown until setMessage is called.
     */
    private String message = "没有消息";
    
    public NoMessageView(Context context)
    {
        this.context = context;
        initView();
    }
    
    /**
     * initView must run first through this(context), because setMessage writes to titleView and
     * the icon is set on iconView.
     */
    public NoMessageView(Context context, String message, int iconRes)
    {
        this(context);
        setMessage(message);
        iconView.setImageResource(ThemeManager.getDrawableRes(context, iconRes));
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
        LayoutInflater inflater = LayoutInflater.from(this.context);
        rootView = ((LinearLayout) inflater.inflate(2130904702, null));
        titleView = ((TextView) this.rootView.findViewById(R.id.title));
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        titleView.setTextColor(ThemeManager.getColor(context, 2131493832));
        iconView.setImageResource(ThemeManager.getDrawableRes(context, 2130838933));
        // The parameters are built once and reused on every attach, and MATCH_PARENT in both
        // directions makes the root fill its parent.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Places the content in the middle of a full-size parent.
        layoutParams.gravity = Gravity.CENTER;
        titleView.setText(this.message);
        ThemeManager.addThemeChangeListener(this);
    }
    
    public void setAttached(ViewGroup parent, boolean attached)
    {
        if (attached)
        {
            parent.setBackgroundColor(ThemeManager.getColor(this.context, 2131493245));
            // Removing first lets a repeated attach to the same parent re-add the view instead of
            // failing because it already has a parent.
            parent.removeView(getRootView());
            parent.addView(getRootView(), getLayoutParams());
        }
        else
        {
            parent.removeView(getRootView());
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
        // Updates the field and the visible text together. titleView must already exist, which
        // both constructors ensure.
        this.message = msg;
        this.titleView.setText(this.message);
    }
}
