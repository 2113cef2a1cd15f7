/*
 * A list screen for fund orders, talking to the middleware on frame 3014. Tapping a row sends that
 * row's index to page 20410. Tip replies then come back through handleTipsMessage, which shows
 * either a one-button message dialog or a two-button dialog. Each of the two-button dialog's
 * buttons gets a listener built from this component and the dialog. The static trigger methods let
 * code outside the class send the private requests for page 20411 and the list page 20409.
 */
package com.evtanix.android.weituo.hbjj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.NegativeClickListener;
import unnamed.PositiveClickListener;
import unnamed.RetMsgOkListener;

public class HbjjWtChedan extends WeiTuoQueryComponentBase {
    public static final int CONFIRM_PAGE_ID = 20410;
    public static final int FRAME_ID = 3014;
    public static final int PAGE_ID = 20409;

    public HbjjWtChedan(Context context) {
        this(context, null);
    }

    public HbjjWtChedan(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These match FRAME_ID and PAGE_ID, so whatever the base class requests through these
        // fields goes to frame 3014, page 20409.
        this.frameId = 3014;
        this.pageId = 20409;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The adapter position goes out unchanged; tapping the third row sends 2.
        requestConfirm(i);
    }

    @Override
    public void handleTipsMessage(StuffTextStruct errorResponse) {
        String caption = errorResponse.getCaption();
        String content = errorResponse.getContent();
        // equals is called on the resource string, so a null caption falls through to the
        // two-button dialog instead of throwing.
        if (getResources().getString(2131167013).equals(caption)) {
            showRetMsgDialog(errorResponse.getContent());
        } else {
            showDialog(caption, content, getContext());
        }
    }

    public void showRetMsgDialog(String str) {
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(2131165241)).setMessage(str).setPositiveButton("确定", new RetMsgOkListener(this)).create().show();
    }

    private void requestConfirm(int i) {
        // Builds newline-ended key=value lines. For row 2 this gives
        // "ctrlcount=1\nctrlid_0=36761\nctrlvalue_0=2\n", with one control whose value is the row
        // index.
        StringBuilder sb = new StringBuilder();
        sb.append("ctrlcount=1\n");
        sb.append("ctrlid_0=36761\n");
        sb.append("ctrlvalue_0=").append(i).append("\n");
        // The literal 20410 has the same value as CONFIRM_PAGE_ID.
        MiddlewareProxy.request(FRAME_ID, 20410, getInstanceId(), sb.toString());
    }

    private void requestPage() {
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), "");
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(2131168933);
    }

    public void showDialog(String str, String str2, Context context) {
        String string = getResources().getString(2131167578);
        String string2 = getResources().getString(2131165208);
        Dialog dialog = DialogFactory.createDialog(getContext(), str, str2, string2, string);
        // positive and negative buttons of the dialog layout
        Button button = (Button) dialog.findViewById(2131559040);
        // Both ids must exist in the layout DialogFactory builds; otherwise findViewById returns
        // null and setOnClickListener throws NullPointerException.
        Button button2 = (Button) dialog.findViewById(2131559036);
        button.setOnClickListener(new PositiveClickListener(this, dialog));
        button2.setOnClickListener(new NegativeClickListener(this, dialog));
        dialog.show();
    }

    public static void triggerWithdraw(HbjjWtChedan hbjjWtChedan) {
        hbjjWtChedan.requestWithdraw();
    }

    private void requestWithdraw() {
        // Carries only the fixed reqctrl parameter and no row data, so it does not depend on which
        // row was tapped.
        MiddlewareProxy.request(FRAME_ID, 20411, getInstanceId(), "reqctrl=4630");
    }

    public static void triggerQuery(HbjjWtChedan hbjjWtChedan) {
        hbjjWtChedan.requestPage();
    }
}
