package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.ChiCangSyncManagerUtil;

import unnamed.CapitalYkColorRunnable;
import unnamed.CapitalYkDismissListener;
import unnamed.CapitalYkLogoTextRunnable;
import unnamed.CapitalYkTextRunnable;
import unnamed.CapitalYkTipClickListener;
import unnamed.CapitalYkToggleRunnable;
import unnamed.CapitalYkVisibilityRunnable;
import unnamed.DialogFactory;

/**
 * The head of the my-trade-capital page: the broker's logo and account, today's profit with its
 * rate, the time of the last update, and the tip that explains the profit analysis where the
 * broker supports it. Updates may come from any thread and are posted to the UI thread.
 */
public class MyTradeCapitalYK extends LinearLayout {
    private static final String EMPTY = "--";

    private ImageView logoView;
    private TextView qsNameView;
    private MyTradeCaptial.ValueRateView percentView;
    private TextView tipView;
    private TextView hintView;
    private TextView ykTextView;
    private String ykText = EMPTY;

    public MyTradeCapitalYK(Context context) {
        super(context);
        initViews();
    }

    public MyTradeCapitalYK(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public static Context getThemeContext(MyTradeCapitalYK view) {
        return view.getContext();
    }

    public static ImageView getLogoView(MyTradeCapitalYK view) {
        return view.logoView;
    }

    public static TextView getQsNameView(MyTradeCapitalYK view) {
        return view.qsNameView;
    }

    public static MyTradeCaptial.ValueRateView getPercentView(MyTradeCapitalYK view) {
        return view.percentView;
    }

    public static TextView getTipView(MyTradeCapitalYK view) {
        return view.tipView;
    }

    public static TextView getHintView(MyTradeCapitalYK view) {
        return view.hintView;
    }

    public static TextView getYkTextView(MyTradeCapitalYK view) {
        return view.ykTextView;
    }

    public static String getYkText(MyTradeCapitalYK view) {
        return view.ykText;
    }

    /**
     * A one-button dialog with the tip's title and text.
     */
    public static void showConfirmTip(MyTradeCapitalYK view, String title, String message) {
        Dialog dialog = DialogFactory.createSingleButtonDialog(view.getContext(), title, message,
                view.getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.single_button).setOnClickListener(new CapitalYkDismissListener(view, dialog));
        dialog.show();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        LinearLayout accountRow = new LinearLayout(getContext());
        accountRow.setOrientation(HORIZONTAL);
        accountRow.setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(getContext());
        accountRow.addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        qsNameView = new TextView(getContext());
        qsNameView.setPadding(padding, 0, 0, 0);
        accountRow.addView(qsNameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(accountRow);

        LinearLayout ykRow = new LinearLayout(getContext());
        ykRow.setOrientation(HORIZONTAL);
        ykRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(getContext());
        label.setText("今日盈亏");
        ykRow.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipView = new TextView(getContext());
        tipView.setText("?");
        tipView.setPadding(padding, 0, padding, 0);
        tipView.setOnClickListener(new CapitalYkTipClickListener(this));
        tipView.setVisibility(View.INVISIBLE);
        ykRow.addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        percentView = new MyTradeCaptial.ValueRateView(getContext());
        ykRow.addView(percentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(ykRow);

        LinearLayout timeRow = new LinearLayout(getContext());
        timeRow.setOrientation(HORIZONTAL);
        hintView = new TextView(getContext());
        hintView.setText("更新时间");
        timeRow.addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ykTextView = new TextView(getContext());
        timeRow.addView(ykTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(timeRow);

        initTheme();
        clearUIData();
    }

    public void initTheme() {
        int dark = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int light = ThemeManager.getColor(getContext(), R.color.text_light_color);
        qsNameView.setTextColor(dark);
        tipView.setTextColor(light);
        hintView.setTextColor(light);
        ykTextView.setTextColor(light);
    }

    public void clearUIData() {
        percentView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        percentView.setText(EMPTY, EMPTY);
        ykText = EMPTY;
        ykTextView.setText(ykText);
    }

    /**
     * Today's profit and its rate; the colour follows the sign of the profit.
     */
    public void notifySetJRYKData(String value, String percent) {
        post(new CapitalYkColorRunnable(this, value, percent));
    }

    /**
     * Shows the time of the last capital update.
     */
    public void notifyUpdateTimeChange(long time) {
        ykText = ChiCangSyncManagerUtil.formatDate(time);
        post(new CapitalYkTextRunnable(this));
    }

    /**
     * The simulated account has no update time, so its time line is hidden.
     */
    public void notifyHiddleByAccountShowTime(boolean hidden) {
        post(new CapitalYkToggleRunnable(this, hidden));
    }

    /**
     * The logo is the broker's (qsId); the name line shows the broker's display name before the
     * account, or the account text alone when there is no display name.
     */
    public void updateAccountInfo(String accountText, String qsId, String displayName) {
        String text = displayName == null || displayName.length() == 0 ? accountText : displayName + " " + accountText;
        post(new CapitalYkLogoTextRunnable(this, qsId, text));
    }

    /**
     * The profit analysis tip is shown only for brokers that support it.
     */
    public void updateIsSurportYKFX(boolean isSupport) {
        post(new CapitalYkVisibilityRunnable(this, isSupport));
    }
}
