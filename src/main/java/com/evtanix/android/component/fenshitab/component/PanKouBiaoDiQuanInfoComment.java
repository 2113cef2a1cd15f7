package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.hangqing.qiquan.QiQuanBiaoDiCodeClient;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;

import unnamed.PanKouBiaoDiQuanUpdateTask;

/**
 * 盘口标的券信息：on an option's pankou tab, the quote of the option's underlying security. The
 * underlying code comes from QiQuanBiaoDiCodeClient (request 4005); its quote is the stock quote of
 * page 1269 (the pankou's stock page), shown as label/value rows from the reply's table head, as
 * the industry rows of PanKouIndustryComponent are.
 */
public class PanKouBiaoDiQuanInfoComment extends PanKouIndustryComponent {

    /** 标的券行情请求页面 */
    private static final int PAGE_BIAODI_QUOTE = 1269;

    private QiQuanBiaoDiCodeClient biaoDiCodeClient;
    /** 标的券代码 */
    private String biaoDiCode;

    public PanKouBiaoDiQuanInfoComment(Context context) {
        super(context);
    }

    public PanKouBiaoDiQuanInfoComment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getRequestPage() {
        return PAGE_BIAODI_QUOTE;
    }

    @Override
    protected Runnable newUpdateTask(String[][] names, int[][] values) {
        return new PanKouBiaoDiQuanUpdateTask(this, names, values);
    }

    // ------- requests -------

    @Override
    public void request() {
        if (mStockInfo == null || mStockInfo.mStockCode == null || "".equals(mStockInfo.mStockCode)) {
            return;
        }
        if (biaoDiCode != null) {
            requestQuote();
            return;
        }
        if (biaoDiCodeClient == null) {
            biaoDiCodeClient = new QiQuanBiaoDiCodeClient();
        }
        biaoDiCodeClient.request(mStockInfo.mStockCode, new QiQuanBiaoDiCodeClient.DataReceiveCallBack() {
            @Override
            public void dataReceive(String code) {
                biaoDiCode = code;
                requestQuote();
            }

            @Override
            public void dataReceiveError() {
            }
        });
    }

    private void requestQuote() {
        sendRequest("\r\nstockcode=" + biaoDiCode);
    }

    // ------- page lifecycle -------

    @Override
    public void onRemove() {
        if (biaoDiCodeClient != null) {
            biaoDiCodeClient.onRemove();
        }
        super.onRemove();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        super.parseRuntimeParam(param);
        if (param != null && param.getValue() instanceof EQBasicStockInfo) {
            biaoDiCode = null;
        }
    }
}
