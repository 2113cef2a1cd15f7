/*
 * Stores the current stock from runtime params and, when a menu event with id 6075 arrives, opens
 * a cancelable dialog holding a price table for that stock. parseRuntimeParam is the only entry
 * point, and the other Component callbacks do nothing. The dialog drives the table's lifecycle:
 * after show, the table is given the stored stock and asked to request data, and it is removed
 * when the dialog is dismissed.
 */
package com.evtanix.android.component.v14;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.component.GGDetailPriceTable;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class GuzhiFenShiMenuParse extends LinearLayout implements Component {

    public GuzhiFenShiMenuParse(Context context) {
        super(context);
    }

    public GuzhiFenShiMenuParse(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set by an earlier stock param; if none came first, the dialog's table receives a param
     * holding null.
     */
    private EQBasicStockInfo stockInfo;

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            // Value type 30 carries menu events, and its value is treated as an EQMenuEventInfo.
            if (param.getValueType() == 30) {
                EQMenuEventInfo menuInfo = (EQMenuEventInfo) param.getValue();
                if (menuInfo.getMenuId() == 6075) {
                    // 弹出查看委买委卖价格的对话框
                    createPriceTableDialog();
                }
            } else if (param.getValue() instanceof EQBasicStockInfo) {
                stockInfo = (EQBasicStockInfo) param.getValue();
            }
        }
    }

    private void createPriceTableDialog() {
        // The dialog is built on the host Activity from the UI manager, not on this view's
        // context; with no manager or no activity, nothing is shown.
        final AbstractUIManager mnger = MiddlewareProxy.getUiManager();
        if (mnger == null) {
            return;
        }
        final Activity mActivity = mnger.getActivity();
        if (mActivity != null) {
            // 获取视图
            final AlertDialog.Builder al = new AlertDialog.Builder(mActivity);
            // Inflated with no parent; the dialog attaches it through setView.
            final LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.page_gz_price, null);
            al.setView(ll);
            // 窗口标题 可动态设置
            al.setTitle(R.string.price_dialog_title);
            // 设置标题栏样式icon
            al.setIcon(null);
            al.setCancelable(true);

            al.setNegativeButton(R.string.price_dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            final Dialog dlg = al.create();
            dlg.show();
            // Looked up after show; because of the instanceof check, a view at this id that is not
            // a GGDetailPriceTable gets no request and no cleanup.
            final RelativeLayout relativeLayout = (RelativeLayout) ll.findViewById(R.id.gz_price);
            if (relativeLayout instanceof GGDetailPriceTable) {
                final GGDetailPriceTable mv = (GGDetailPriceTable) relativeLayout;
                mv.parseRuntimeParam(new EQParam(1, stockInfo));
                mv.request();
            }
            // The back key and the negative button both end in dismiss, so onRemove runs on every
            // close path.
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (relativeLayout instanceof GGDetailPriceTable) {
                        final GGDetailPriceTable mv = (GGDetailPriceTable) relativeLayout;
                        mv.onRemove();
                    }
                }
            });
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onPageFinishInflate() {
    }

}
