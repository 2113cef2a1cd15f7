/*
 * A RelativeLayout row that checks a stored preference (true by default) when inflated. If the
 * preference allows it, the row themes itself and shows an HTML toggle text; otherwise it hides
 * itself with GONE. The expanded flag chooses between two string resources and the labels "更多" and
 * "收起". External click listeners read and flip the flag through the static accessors and redraw
 * with refreshToggleText. getTabName looks in the parent for a GGPriceButtonBar and returns its
 * getCurrentCbas value.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

import unnamed.HideDadanjingliangClickListener;
import com.evtanix.plat.android.R;
import unnamed.ToggleExpandClickListener;
import com.evtanix.util.config.SPConfig;

public class Dadanjingliang extends RelativeLayout {

    private ImageView backgroundView;

    private ImageView expandArrow;

    private TextView toggleText;

    private final String moreLabel = "更多";
    private final String collapseLabel = "收起";
    /**
     * The row starts collapsed, so the first text shown is dadan_more_content with the "更多" label.
     */
    private boolean expanded = false;


    public Dadanjingliang(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The preference is read only here. A value stored later takes effect only when the row is
        // inflated again.
        if (shouldShow()) {
            setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

            toggleText = (TextView) findViewById(R.id.toggletext);
            toggleText.setTextColor(ThemeManager.getColor(getContext(), R.color.flowindex_text_color));
            // toggleText must be assigned before this call, because updateToggleText writes into
            // it.
            updateToggleText();

            backgroundView = (ImageView) findViewById(R.id.arrow_bg);
            backgroundView.setBackgroundResource(ThemeManager.getDrawableRes(
                    getContext(), R.drawable.dadanjingliang_arrow_bg));

            expandArrow = (ImageView) findViewById(R.id.expand_arrow);

            toggleText.setOnClickListener(new ToggleExpandClickListener(this));
            // When the preference is false these listeners are never set, and toggleText stays
            // null.
            expandArrow.setOnClickListener(new HideDadanjingliangClickListener(this));

        } else {
            this.setVisibility(GONE);
        }
    }

    /**
     * Returns null when the parent is not a ViewGroup or its price_button_bar view is not a
     * GGPriceButtonBar. Before the row is attached, getParent returns null, so this method also
     * returns null.
     */
    private String getTabName() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) parent;
            View priceButtonBar = container.findViewById(R.id.price_button_bar);
            if (priceButtonBar instanceof GGPriceButtonBar) {
                GGPriceButtonBar ggPriceButtonBar = (GGPriceButtonBar) priceButtonBar;
                return ggPriceButtonBar.getCurrentCbas();
            }
        }
        return null;
    }

    private void updateToggleText() {
        String contentText = "";
        String buttonText = "";
        if(expanded){
            contentText = getContext().getString(R.string.dadan_collapse_content);
            buttonText = collapseLabel;
        }else{
            contentText = getContext().getString(R.string.dadan_more_content);
            buttonText = moreLabel;
        }
        String str = buildToggleHtml(contentText, buttonText);
        // Html.fromHtml turns the font spans into styled text, so the content and the button label
        // get different colours.
        toggleText.setText(Html.fromHtml(str));
    }

    /**
     * Produces two font spans separated by two non-breaking spaces, for example <font
     * color="...">content</font>&nbsp;&nbsp;<font color="#5197EE">func</font>.
     */
    private String buildToggleHtml(String content, String func) {
        StringBuffer htmlBuilder = new StringBuffer();
        htmlBuilder.append("<font color=\"");
        htmlBuilder.append(ThemeManager.getColor(getContext(), R.color.text_light_color));
        htmlBuilder.append("\">");
        htmlBuilder.append(content);
        htmlBuilder.append("</font>");
        htmlBuilder.append("&nbsp;").append("&nbsp;");
        htmlBuilder.append("<font color=\"");
        htmlBuilder.append("#5197EE");
        htmlBuilder.append("\">");
        htmlBuilder.append(func);
        htmlBuilder.append("</font>");

        return htmlBuilder.toString();
    }

    private boolean shouldShow() {
        // The preference file is "_sp_show_dadanjingliang" and the default is true, so the row
        // shows until a false value is stored under this key.
        String key = "sp_key_show_dadanjingliang";
        return SPConfig.getBooleanSPValue(getContext(),
                "_sp_show_dadanjingliang", key, true);
    }

    /**
     * Accessors for the click listeners of this row.
     */
    public static String fetchTabName(Dadanjingliang view) {
        return view.getTabName();
    }

    public static TextView getToggleText(Dadanjingliang view) {
        return view.toggleText;
    }

    public static boolean isExpanded(Dadanjingliang view) {
        return view.expanded;
    }

    /**
     * The value passed in is returned, so a caller can store and use it in one expression. This
     * does not redraw; call refreshToggleText for that.
     */
    public static boolean setExpanded(Dadanjingliang view, boolean expanded) {
        view.expanded = expanded;
        return expanded;
    }

    public static void refreshToggleText(Dadanjingliang view) {
        view.updateToggleText();
    }

}
