/*
 * Lists cancellable orders and runs a two-step cancel for the tapped row. A tap, debounced by
 * isfastClick, sends control 2027 with the row's fields. A text reply with id 3024 then opens a
 * confirmation dialog, and its OK button sends control 2028. Other text replies open a one-button
 * message dialog, and dismissing it re-requests the list when the reply id is 3008 or 3009, while
 * id 3000 jumps to frame 2602 instead. Frame and page ids and the item listener are set only in
 * onPageFinishInflate, so taps and requests depend on that call having run.
 */
package com.evtanix.android.weituo.component.dzjy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.WeituoDrwtQueryComponentBase;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;

/**
 * @Description: 网上交易撤单
 * @ClassName: BlockTradingWithDrawals
 */
public class BlockTradingWithDrawals extends WeituoDrwtQueryComponentBase
        implements WeituoDrwtQueryComponentBase.OnComponentListItemClickListener {
    /**
     * Request field that carries the list filter value in getRequestText.
     */
    private static final int REQUEST_CTRCL_ID = 2102;

    private static final int FRAME_ID = 3885;

    private static final int PAGE_ID = 22397;

    /**
     * Page that both the 2027 row request and the 2028 confirm request go to, so their replies
     * come back through receive.
     */
    private static final int PAGEID_WEITUO_CONFIRM = 22399;

    public BlockTradingWithDrawals(Context context) {
        super(context);
    }

    public BlockTradingWithDrawals(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        DRWT_FRAME_ID = FRAME_ID;
        DRWT_PAGE_ID = PAGE_ID;
        // Because the listener is registered here, row taps do nothing until the page has finished
        // inflating.
        setOnComponentListItemClickListener(this);
    }

    @Override
    protected String getRequestText() {
        TextParam param = ParamFactory.createParam();
        // The list request carries a single field: the value "W" under id 2102.
        param.put(REQUEST_CTRCL_ID, "W");
        return param.parseString();
    }

    @Override
    public void onPageFinishInflate() {
        super.onPageFinishInflate();
        init();
    }

    @Override
    public void onItemClick(ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model, int item) {
        // Fast repeated taps are dropped, so one row is not submitted twice.
        if (!isfastClick()) {
            localRequest(model, item);
        }
    }

    private void localRequest(ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model, int item) {
        // Copies the tapped row's fields into control 2027. Columns 3015 and 3016 are sent under
        // ids 2127 and 36615, and the other fields keep their own ids.
        TextParam param = ParamFactory.createParam(ParamEnum.Reqctrl, "2027");
        param.put(2102, model.getValueById(item, 2102));
        param.put(2103, model.getValueById(item, 2103));
        param.put(2127, model.getValueById(item, 3015));
        param.put(36615, model.getValueById(item, 3016));
        param.put(2135, model.getValueById(item, 2135));
        MiddlewareProxy.request(DRWT_FRAME_ID, PAGEID_WEITUO_CONFIRM, getInstanceId(),
                param.parseString());
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // Only text replies are handled here; anything else goes to the base class.
        if (stuffBaseStruct instanceof StuffTextStruct) {
            StuffTextStruct caStruct = (StuffTextStruct) stuffBaseStruct;
            int id = caStruct.getId();
            if (id != 3000) {
                if (id != 3024) {
                    showDialog(caStruct.getCaption(), caStruct.getContent(), id);
                } else {
                    showAlertDialog(caStruct);
                }
            } else {
                // Id 3000 leaves this page for frame 2602 instead of showing a message.
                EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2602);
                eqGotoFrameAction.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(eqGotoFrameAction);
            }

        } else {
            super.receive(stuffBaseStruct);
        }
    }

    private void confirmRequest() {
        TextParam param = ParamFactory.createParam(ParamEnum.Reqctrl, "2028");
        // Carries no row fields of its own, only the control value. It goes to the same confirm
        // page as the 2027 request, using FRAME_ID, which equals DRWT_FRAME_ID once init has run.
        MiddlewareProxy.request(FRAME_ID, PAGEID_WEITUO_CONFIRM, getInstanceId(), param.parseString());
    }

    /**
     * 刷新请求数据
     */
    private void refreshRequest() {
        updateLIstViewToNull();
        // Re-issues the list request with the same frame, page and filter as the first load.
        MiddlewareProxy.request(DRWT_FRAME_ID, DRWT_PAGE_ID, getInstanceId(), getRequestText());
    }

    private void updateLIstViewToNull() {
        // Only asks the adapter to redraw from whatever data it now holds.
        simpleListAdapter.notifyDataSetChanged();
    }

    private void showDialog(String dialogTitle, String dialogContent, final int type) {
        // These final copies let the posted Runnable capture the arguments.
        final String dialogTitle2 = dialogTitle;
        final String dialogContent2 = dialogContent;
        // Posted so the dialog is built on the view's UI thread.
        post(new Runnable() {

            @Override
            public void run() {
                String btnText = getResources().getString(R.string.button_ok);
                final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), dialogTitle2, dialogContent2, btnText);
                Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
                okbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            // Dismissing the dialog also fires the dismiss listener below.
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // Only reply ids 3008 and 3009 reload the list; any other id just closes
                        // the dialog, and a null adapter skips the reload.
                        if (3008 == type || 3009 == type) {
                            if (simpleListAdapter != null) {
                                if (simpleListAdapter.getCount() > 1) {
                                    refreshRequest();
                                } else {
                                    refreshRequest();
                                    updateLIstViewToNull();
                                }
                            }
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    private void showAlertDialog(final StuffTextStruct textStruct) {
        if (textStruct == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                String content = textStruct.getContent();
                // A reply with no content shows no dialog and sends nothing.
                if (content == null) {
                    return;
                }
                String okBtnText = getResources().getString(R.string.label_ok_key);
                String cancelbtnText = getResources().getString(R.string.button_cancel);
                String title = "撤单确认";
                final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, cancelbtnText,
                        okBtnText);

                Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
                Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
                okBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            // The cancel is committed only from this OK button; the cancel button
                            // below closes the dialog without any request.
                            confirmRequest();
                            dialog.dismiss();
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onForeground() {
        // Re-applies the themed background each time the page returns to the foreground, so a
        // theme change made while away shows up.
        initTheme();
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    /**
     * These static accessors give the separate dialog tasks and listeners access to private
     * state.
     */
    public static void sendWithdrawRequest(BlockTradingWithDrawals drawals) {
        // Sends the same 2028 request as the confirmation dialog's OK button.
        drawals.confirmRequest();
    }

    public static AndroidMarketOrderTableLandscapeModel getModel(BlockTradingWithDrawals drawals) {
        return drawals.model;
    }

    public static SimpleListAdapter getListAdapter(BlockTradingWithDrawals drawals) {
        return drawals.simpleListAdapter;
    }

    public static void refreshList(BlockTradingWithDrawals drawals) {
        // Performs the same reload that dismissing a 3008 or 3009 message triggers.
        drawals.refreshRequest();
    }

    public static void onLastItemRemoved(BlockTradingWithDrawals drawals) {
        drawals.updateLIstViewToNull();
    }
}
