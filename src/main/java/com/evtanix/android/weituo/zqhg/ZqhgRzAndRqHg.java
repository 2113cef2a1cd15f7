package com.evtanix.android.weituo.zqhg;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;

import java.text.DecimalFormat;

import unnamed.ZqhgNumberWatcher;

/**
 * 证券回购的融资回购(zqhgType 1)与融券回购(其它值)委托页，与质押券入库/出库页(ZqhgRkAndCk)同一套请求：
 * 6位代码查询(reqctrl 2026，2102)，回包的代码、名称、价格(2127)、可用数量(36614)；价格框由
 * ZqhgNumberWatcher 校验并算出金额，价格改动后按价格再查可用数量(2026，2102+2127，同大宗交易页)；
 * 确定发委托(2027：2102、2127、36615)，3016 确认后发 2028，3004 为成功。
 * 这两种回购委托的 frame/page id 在代码中没有写出(证券回购其它页占用 3863-3867、22380-22383、
 * 22386-22388)，所以 PAGE_ID 保持未设，页面在 id 未知前不发任何请求。
 */
public class ZqhgRzAndRqHg extends MRelativeLayout implements View.OnClickListener,
        WeiTuoChicangStockList.OnStockSelectListener {

    private static final String strDefaultValue = "--";
    /** 回购类型：1 融资回购，其它 融券回购 */
    private int zqhgType;
    private EditText et_stock_code;// 证券代码
    private TextView tv_stock_name;// 证券名称
    private EditText et_price;// 价格
    private EditText et_volume;// 数量
    private TextView tv_ky_volume;// 可用数量
    private TextView tv_amount;// 金额
    private WeiTuoChicangStockList weiTuoChicangStockList;
    private DecimalFormat amountFormat = new DecimalFormat("#0.00");

    public ZqhgRzAndRqHg(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZqhgTransaction);
        zqhgType = ta.getInt(0, 1);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        et_stock_code = (EditText) findViewById(R.id.zqhg_stock_code_et);
        tv_stock_name = (TextView) findViewById(R.id.zqhg_stock_name_tv);
        et_price = (EditText) findViewById(R.id.stockprice);
        et_volume = (EditText) findViewById(R.id.zqhg_volume_et);
        tv_ky_volume = (TextView) findViewById(R.id.zqhg_ky_tv);
        tv_amount = (TextView) findViewById(R.id.amount_tv);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        et_stock_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String text = s.toString();
                    if (text.length() == 6) {
                        TextParam param = ParamFactory.createParam(ParamEnum.Reqctrl, "2026");
                        param.put(2102, text);
                        send(param.parseString());
                    } else {
                        clearData(false);
                    }
                }
            }
        });
        et_price.addTextChangedListener(new ZqhgNumberWatcher(this));
        weiTuoChicangStockList = (WeiTuoChicangStockList) findViewById(R.id.chicang_stock_list);
        if (weiTuoChicangStockList != null) {
            weiTuoChicangStockList.setInTransaction(true);
            weiTuoChicangStockList.addItemClickStockSelectListner(this);
        }
    }

    /**
     * 回购委托的 page id 未知时(PAGE_ID 为 -1)不发送
     */
    private void send(String request) {
        if (PAGE_ID != -1) {
            request0(request);
        }
    }

    @Override
    public void onForeground() {
        int textColor = ThemeManager.getColor(getContext(), R.color.textblack);
        et_stock_code.setTextColor(textColor);
        tv_stock_name.setTextColor(textColor);
        et_price.setTextColor(textColor);
        et_volume.setTextColor(textColor);
        tv_ky_volume.setTextColor(textColor);
        findViewById(R.id.btn_ok).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.yellow_btn_bg));
        if (weiTuoChicangStockList != null) {
            weiTuoChicangStockList.initTheme();
        }
    }

    private void clearData(boolean clearCode) {
        tv_stock_name.setText("");
        et_price.setText("");
        et_volume.setText("");
        tv_ky_volume.setText(strDefaultValue);
        if (tv_amount != null) {
            tv_amount.setVisibility(View.INVISIBLE);
        }
        if (clearCode) {
            et_stock_code.setText(null);
            clearFocus();
        }
    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct data) {
        if (data == null) {
            return;
        }
        String name = data.getCtrlContent(2103);
        if (name != null) {
            tv_stock_name.setText(name);
        }
        String price = data.getCtrlContent(2127);
        if (price != null) {
            et_price.setText(price);
        }
        String available = data.getCtrlContent(36614);
        if (available != null) {
            tv_ky_volume.setText(available);
        }
        et_volume.requestFocus();
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct data) {
        switch (data.getId()) {
            case 3016:
                createDialog(data);
                break;
            case 3004:
                showMsgDialog(data.getContent(), true);
                break;
            default:
                showMsgDialog(data.getContent(), false);
                break;
        }
        return true;
    }

    private void createDialog(StuffTextStruct struct) {
        String caption = struct.getCaption();
        String content = struct.getContent();
        if (caption != null && content != null) {
            final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), caption, content,
                    getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_ok));
            ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(ParamFactory.createParam(ParamEnum.Reqctrl, "2028").parseString());
                    clearData(true);
                    dialog.dismiss();
                }
            });
            ((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void showMsgDialog(String msg, final boolean needRefresh) {
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
                getResources().getString(R.string.revise_notice), msg == null ? "" : msg,
                getResources().getString(R.string.button_ok));
        ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (needRefresh) {
                    clearData(true);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            clearFocus();
            String code = et_stock_code.getText().toString();
            if ("".equals(code)) {
                DialogHelper.showMessage(getContext(), getResources().getString(R.string.stock_not_exist));
                et_stock_code.requestFocus();
                return;
            }
            String price = et_price.getText().toString();
            if ("".equals(price)) {
                DialogHelper.showMessage(getContext(), getResources().getString(
                        zqhgType == 1 ? R.string.rzhg_price_notice : R.string.rqhg_price_notice));
                et_price.requestFocus();
                return;
            }
            String volume = et_volume.getText().toString();
            if ("".equals(volume)) {
                et_volume.requestFocus();
                return;
            }
            TextParam param = ParamFactory.createParam(ParamEnum.Reqctrl, "2027");
            param.put(2102, code);
            param.put(2127, price);
            param.put(36615, volume);
            send(param.parseString());
        }
    }

    @Override
    public void notifySelectStock(EQBasicStockInfo info) {
        if (info != null && info.mStockCode != null) {
            et_stock_code.setText(info.mStockCode);
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        if (weiTuoChicangStockList != null) {
            weiTuoChicangStockList.onRemove();
            weiTuoChicangStockList.removeItemClickStockSelectListner(this);
            weiTuoChicangStockList = null;
        }
    }

    /**
     * 价格改动后，代码满6位时按价格再查可用数量
     */
    private void onPriceChanged(String price) {
        String code = et_stock_code.getText().toString();
        if (price != null && !"".equals(price) && code.length() == 6) {
            TextParam param = ParamFactory.createParam(ParamEnum.Reqctrl, "2026");
            param.put(2102, code);
            param.put(2127, price);
            send(param.parseString());
        }
    }

    /**
     * 金额的格式：小数位与价格相同，至少两位
     */
    private DecimalFormat getPriceFormat(String price) {
        int index = price.indexOf(".");
        int digits = index < 0 ? 0 : price.length() - index - 1;
        if (digits < 3) {
            return amountFormat;
        }
        StringBuffer sb = new StringBuffer("#0.");
        for (int i = 0; i < digits; i++) {
            sb.append("0");
        }
        return new DecimalFormat(sb.toString());
    }

    public static EditText getPriceEdit(ZqhgRzAndRqHg page) {
        return page.et_price;
    }

    public static EditText getVolumeEdit(ZqhgRzAndRqHg page) {
        return page.et_volume;
    }

    public static TextView getAmountView(ZqhgRzAndRqHg page) {
        return page.tv_amount;
    }

    public static DecimalFormat getAmountFormat(ZqhgRzAndRqHg page, String price) {
        return page.getPriceFormat(price);
    }

    public static void onInputChanged(ZqhgRzAndRqHg page, String price) {
        page.onPriceChanged(price);
    }
}
