/*
 * Tip bar with text, icon and close control. It shows one of three tip types and reports taps on
 * the text or the close control, with the current type, to a TipClickListener. setCurrentTipType
 * stores the type and updates the text, alignment and close-control visibility. Clicks report the
 * stored type.
 */
package com.evtanix.android.weituo.view;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 委托界面中部的提示布局，对应了提示1，共有三中提示，持仓判断，持仓同步，持仓同步完成
 * 
 */
public class ChiCangTipView extends RelativeLayout implements View.OnClickListener {

    public static final int TYPE_CHICANG_CHANKAN = 0;

    public static final int TYPE_CHICANG_TONGBU = 1;

    public static final int TYPE_CHICANG_TONGBU_SUCCESS = 2;

    private TextView tipText;

    private ImageView tipIcon;

    private View closeButton;

    private TipClickListener tipClickListener;

    /**
     * Starts as TYPE_CHICANG_TONGBU, but no text is shown until setCurrentTipType runs.
     */
    private int currentTipType = TYPE_CHICANG_TONGBU;

    public ChiCangTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChiCangTipView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        initTheme();
    }

    private void bindViews() {
        tipText = (TextView) findViewById(R.id.stock_tonbu_tip_text);
        tipIcon = (ImageView) findViewById(R.id.stock_icon_hash);
        closeButton = findViewById(R.id.stock_close_image);
        tipText.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    public void setOnWTTipViewClickListener(TipClickListener cliListener) {
        this.tipClickListener = cliListener;
    }

    public void setCurrentTipType(int type) {
        currentTipType = type;
        updateTipText(type);
    }

    public int getCurrentTipType() {
        return currentTipType;
    }

    /**
     * An unknown type leaves msg null, gravity CENTER and the close control visible, so the text
     * is cleared.
     */
    private void updateTipText(int type) {
        String msg = null;
        int visible = VISIBLE;
        int gravity = Gravity.CENTER;
        switch (type) {

            case TYPE_CHICANG_CHANKAN:

                msg = getResources().getString(R.string.chicang_chankan_text);
                visible = VISIBLE;
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case TYPE_CHICANG_TONGBU:

                msg = getResources().getString(R.string.chicang_tongbu_text);
                visible = VISIBLE;
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case TYPE_CHICANG_TONGBU_SUCCESS:

                msg = getResources().getString(R.string.chicang_success_tip);
                // GONE is mapped below to INVISIBLE, so the close control keeps its space in the
                // success tip.
                visible = GONE;
                gravity = Gravity.CENTER;
                break;
            default:
                break;
        }
        // The null checks let this run before inflation binds the views; then only the type is
        // stored.
        if (closeButton != null) {
            closeButton.setVisibility(visible == GONE ? INVISIBLE : VISIBLE);
        }
        if (tipText != null) {
            tipText.setText(msg);
            tipText.setGravity(gravity);
        }
    }

    public void initTheme() {
        // Both values are read directly from resources, not through ThemeManager.
        tipText.setTextColor(getResources().getColor(R.color.text_gray));
        tipIcon.setBackgroundResource(R.drawable.icon_hash);

    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are dropped.
        if (tipClickListener == null) {
            return;
        }
        if (v == tipText) {
            tipClickListener.onTipClick(currentTipType);

        } else if (v == closeButton) {
            tipClickListener.onCloseClick(currentTipType);

        }
    }

    public interface TipClickListener {
        public void onTipClick(int tipType);

        public void onCloseClick(int tipType);
    }
}
