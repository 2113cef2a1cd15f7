/*
 * Clickable text span drawn in the theme's comment link color, which is looked up once at
 * construction. It records a type and value for the link.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;

public class LinkSpan extends ClickableSpan {

    private int color;
    private String type;
    private String value;
    
    /**
     * The no-argument form leaves type null, so onClick returns at once.
     */
    public LinkSpan(){
        color = ThemeManager.getColor(HexinApplication.getInstance(), R.color.comment_link_color);
    }
    
    public LinkSpan(String type, String value){
        this.type = type;
        this.value = value;
        color = ThemeManager.getColor(HexinApplication.getInstance(), R.color.comment_link_color);
    }
    
    @Override
    public void onClick(View widget) {
        if(type == null || "".equals(type) || "@".equals(type) || "img".equals(type) || "#".equals(type)){
            return;
        }
        if("url".equals(type)){
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass is not called, so the default underline is not applied; only the color
        // changes.
        ds.setColor(color);
    }
}
