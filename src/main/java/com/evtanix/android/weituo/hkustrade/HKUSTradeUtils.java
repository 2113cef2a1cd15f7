package com.evtanix.android.weituo.hkustrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.model.HkUsQSInfo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.android.weituo.yyb.WeituoYYBInfoManagers;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;


/**
 * Helpers shared by the HK/US trade pages: stock code forms, prices, CBAS names, the login broker
 * and a few dialog settings.
 */
public class HKUSTradeUtils {

    /**
     * Account type of the HK/US trade accounts in WeituoAccountUtils.
     */
    private static final int ACCOUNT_TYPE_HKUS = 3;

    /**
     * Quote codes of HK stocks: "HK" and the last four digits for a code starting with 0, "K" and
     * the five digits otherwise. The trade side uses the plain five digits.
     */
    private static final String PREFIX_HK = "HK";
    private static final String PREFIX_K = "K";
    private static final int HK_TRADE_CODE_LENGTH = 5;

    /**
     * HK prices have at most three decimals.
     */
    private static final int HK_PRICE_DECIMALS = 3;

    /**
     * Text of the available-funds title of a margin account at the GuoYuan broker.
     */
    private static final String GUOYUAN_RONGZI_TITLE = "可用保证金";

    private HKUSTradeUtils() {
    }

    /**
     * Five-digit trade code to quote code: "00700" gives "HK0700", "80737" gives "K80737". Any other
     * code comes back as it is.
     */
    public static String transferToHkHangqingStockCode(String stockCode) {
        if (stockCode == null || stockCode.length() != HK_TRADE_CODE_LENGTH || !TextUtils.isDigitsOnly(stockCode)) {
            return stockCode;
        }
        if (stockCode.startsWith("0")) {
            return PREFIX_HK + stockCode.substring(1);
        }
        return PREFIX_K + stockCode;
    }

    /**
     * Quote code to five-digit trade code: "HK0700" gives "00700", "K80737" gives "80737". Any other
     * code comes back as it is.
     */
    public static String transferToHkTradeStockCode(String stockCode) {
        if (stockCode == null) {
            return null;
        }
        if (stockCode.startsWith(PREFIX_HK) && stockCode.length() == HK_TRADE_CODE_LENGTH + 1) {
            return "0" + stockCode.substring(PREFIX_HK.length());
        }
        if (stockCode.startsWith(PREFIX_K) && stockCode.length() == HK_TRADE_CODE_LENGTH + 1) {
            return stockCode.substring(PREFIX_K.length());
        }
        return stockCode;
    }

    /**
     * Cuts a typed HK price to three decimals: "1.23456" gives "1.234".
     */
    public static String cutOffHkPrice(String price) {
        if (price == null) {
            return null;
        }
        int dot = price.indexOf('.');
        if (dot >= 0 && price.length() - dot - 1 > HK_PRICE_DECIMALS) {
            return price.substring(0, dot + 1 + HK_PRICE_DECIMALS);
        }
        return price;
    }

    /**
     * The amount with the currency sign of the market ("HK" gives "HK$", "US" gives "$"), in the
     * given colour.
     */
    public static CharSequence getPriceWithCurrencySymbol(String market, String price, int color) {
        String symbol = "";
        if ("HK".equals(market)) {
            symbol = "HK$";
        } else if ("US".equals(market)) {
            symbol = "$";
        }
        String text = symbol + (price == null ? "" : price);
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Widens a trade dialog to nine tenths of the screen width. Call before show.
     */
    public static void extendJYDialogWidth(Dialog dialog, Context context) {
        if (dialog == null || context == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels * 9 / 10;
        window.setAttributes(params);
    }

    /**
     * Shows the dialog at the bottom of the screen, full width, sliding in.
     */
    public static void setDialogBottomWithAnimation(Dialog dialog, Context context) {
        if (dialog == null || context == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialogAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    /**
     * CBAS point name prefixed with the broker id: "90001.chedan". Without a broker id it is the
     * name alone.
     */
    public static String getCbasWithQsIdAsPrefix(String name, String qsId) {
        if (TextUtils.isEmpty(qsId)) {
            return name;
        }
        return qsId + "." + name;
    }

    /**
     * CBAS point name prefixed with the broker id of the last selected HK/US account.
     */
    public static String getCBASWithCurrentSelectQSID(String name) {
        BaseAccount account = WeituoAccountUtils.getLastSelectAccount(ACCOUNT_TYPE_HKUS);
        String qsId = account != null ? account.getQsId() : "";
        return getCbasWithQsIdAsPrefix(name, qsId);
    }

    public static String getCurrentLoginQsID() {
        return WeituoYYBInfoManagers.getCurrentLoginQsID();
    }

    public static int getCurrentAccountTradeType() {
        return WeituoYYBInfoManagers.getCurrentAccountTradeType();
    }

    /**
     * True when the logged-in account is the simulated US trade account.
     */
    public static boolean isMoniUs() {
        return TextUtils.equals(HkUsQsConfig.MNMG_QS, getCurrentLoginQsID());
    }

    /**
     * Request instance id of a client, -1 when the queue is full.
     */
    public static int getInstanceId(Object client) {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(client);
        } catch (QueueFullException e) {
            Log.printStackTrace(e);
        }
        return instanceId;
    }

    /**
     * Asks whether to call the broker's service number and opens the dialer with it.
     */
    public static void showConfirmCallSerivceTelDialogByQsId(String qsId, final Context context) {
        HkUsQSInfo info = HkUsQsConfig.getQsInfoByQsId(qsId);
        if (info == null || info.telNum <= 0 || context == null) {
            return;
        }
        final String tel = context.getString(info.telNum);
        final Dialog dialog = DialogFactory.getTwoBtnDialog(context,
                context.getString(R.string.label_alert_call_phone_dialog_title), tel,
                context.getString(R.string.button_cancel), context.getString(R.string.button_ok));
        if (dialog == null) {
            return;
        }
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * At the GuoYuan broker a margin account (rzAvailable "1") shows its available funds as margin;
     * the title then reads "可用保证金". Other accounts keep the title they have.
     */
    public static void updateGuoYuanRongZiTextTitle(String rzAvailable, String qsId, TextView title,
                                                    Context context, boolean keepDefault) {
        if (title == null || keepDefault) {
            return;
        }
        if (TextUtils.equals(HkUsQsConfig.GY_QS, qsId) && "1".equals(rzAvailable)) {
            title.setText(GUOYUAN_RONGZI_TITLE);
        }
    }
}
