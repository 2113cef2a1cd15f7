/*
 * Builds the open-account dialog before a bank wealth-product subscription. The message lists each
 * table row of the reply as header and value pairs. Confirming sends one request that carries the
 * flag and company code set through setkhRequest. setkhRequest has to be called before the user
 * confirms: until then frameId, pageId and instanceId are 0, and the two strings join as the text
 * "null".
 */
package com.evtanix.android.weituo.component.yhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * 银行理财认购前的开户信息框：列出表格应答中的开户信息，确定后带上产品公司代码与开户标志发出开户请求。
 */
public class khInfoDialog {

    /** 开户标志、产品公司代码 */
    private static final int CTRL_FLAG = 36721;
    private static final int CTRL_COMPANY_CODE = 36752;

    private Context context;
    private StuffBaseStruct data;
    private int frameId;
    private int instanceId;
    private String companyCode;
    private String flag;
    private int pageId;

    public khInfoDialog(Context context, StuffBaseStruct data) {
        this.context = context;
        this.data = data;
    }

    /**
     * 设置确定后发出的开户请求
     */
    public void setkhRequest(int frameId, int instanceId, String companyCode, String flag, int pageId) {
        this.frameId = frameId;
        this.instanceId = instanceId;
        this.companyCode = companyCode;
        this.flag = flag;
        this.pageId = pageId;
    }

    /**
     * 生成开户信息框，由调用方创建并显示
     */
    public AlertDialog.Builder showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("开户信息");
        builder.setMessage(buildMessage());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request is a text of newline-separated pairs, for example ctrlcount=2,
                // ctrlid_0=36721, ctrlvalue_0=<flag>, ctrlid_1=36752, ctrlvalue_1=<companyCode>,
                // and it is sent under the stored frame, page and instance ids.
                String request = "ctrlcount=2\nctrlid_0=" + CTRL_FLAG + "\nctrlvalue_0=" + flag
                        + "\nctrlid_1=" + CTRL_COMPANY_CODE + "\nctrlvalue_1=" + companyCode;
                MiddlewareProxy.request(frameId, pageId, instanceId, request);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder;
    }

    /**
     * 每行每列写成“表头：值”，行与行之间空一行
     */
    private String buildMessage() {
        StringBuilder message = new StringBuilder();
        if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            String[] heads = table.getTableHead();
            int[] ids = table.getTableHeadId();
            if (heads != null && ids != null) {
                for (int row = 0; row < table.getRow(); row++) {
                    if (row > 0) {
                        message.append("\n");
                    }
                    // Only as many columns as the shorter of ids and heads are shown; a missing
                    // column or a short column array shows an empty value.
                    for (int col = 0; col < ids.length && col < heads.length; col++) {
                        String[] values = table.getData(ids[col]);
                        String value = values != null && row < values.length && values[row] != null ? values[row] : "";
                        message.append(heads[col]).append("：").append(value).append("\n");
                    }
                }
            }
        }
        return message.toString();
    }
}
