/*
 * A column-draggable entrust table that picks its page id from the runtime parameter and reacts to
 * row taps and text replies. parseRuntimeParam maps an integer page code to one of the page-id
 * constants. Only for code 3684 does it register itself as the list's item-click listener, so
 * onItemClick can send a request for the tapped row. handleTextDataReply shows a one- or
 * two-button dialog for two reply ids and passes every other reply to the superclass.
 */
package com.evtanix.android.component.huaxin.lcsj;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.view.base.WeiTuoColumnDragableView;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.LcsjCancelListener;
import unnamed.LcsjConfirmListener;
import unnamed.LcsjOnDismissRequestListener;
import unnamed.LcsjRequestConfirmListener;
import com.evtanix.app.event.param.EQParam;

public class LCSJDRWT extends WeiTuoColumnDragableView {

    /**
     * parseRuntimeParam assigns the first three of these to the inherited PAGE_ID, and onItemClick
     * checks PAGE_ID against PAGE_ID_LCSJ_KCWT.
     */
    public static final int PAGE_ID_LCSJ_DRWT = 22370;
    public static final int PAGE_ID_LCSJ_KCWT = 22371;
    public static final int PAGE_ID_LCSJ_DRCJ = 22373;
    public static final int PAGE_ID_LCSJ_CD = 22372;

    public LCSJDRWT(Context context) {
        super(context);
    }

    public LCSJDRWT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        super.parseRuntimeParam(data);
        // Value type 5 carries an Integer page code. The assignments run after the superclass
        // call, so for codes 3682 to 3684 they replace any PAGE_ID set there. Other codes leave
        // PAGE_ID untouched.
        if (data != null && data.getValueType() == 5) {
            int pageId = ((Integer) data.getValue()).intValue();
            if (pageId == 3682) {
                PAGE_ID = PAGE_ID_LCSJ_DRWT;
            } else if (pageId == 3683) {
                PAGE_ID = PAGE_ID_LCSJ_DRCJ;
            } else if (pageId == 3684) {
                PAGE_ID = PAGE_ID_LCSJ_KCWT;
                // Row taps are wired to onItemClick here only for this page code.
                getListView().setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a key=value request: for example, tapping row 2 appends "index=2\r\n" after the
        // fixed header, and the text is sent with request id 22374 through the inherited request0.
        if (PAGE_ID == PAGE_ID_LCSJ_KCWT) {
            StringBuilder param = new StringBuilder();
            param.append("reqtype=196608\nkeydown=ok\nctrlcount=1\r\n");
            param.append("index=");
            param.append(position);
            param.append("\r\n");
            request0(22374, param.toString());
        }
    }

    @Override
    public void handleTextDataReply(StuffTextStruct reply) {
        // Reply 3008 gets one confirm button plus a dismiss listener, which fires however the
        // dialog closes. Reply 3024 gets confirm and cancel buttons with no dismiss hook.
        switch (reply.getId()) {
            case 3008: {
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle(getResources().getString(2131165241))
                        .setMessage(reply.getContent())
                        .setPositiveButton(
                                getResources().getString(2131167578),
                                new LcsjConfirmListener(this)).create();
                dialog.setOnDismissListener(new LcsjOnDismissRequestListener(this));
                dialog.show();
                break;
            }
            case 3024: {
                AlertDialog alertdialog = new AlertDialog.Builder(getContext())
                        .setTitle(getResources().getString(2131165241))
                        .setMessage(reply.getContent())
                        .setPositiveButton(
                                getResources().getString(2131167578),
                                new LcsjRequestConfirmListener(this))
                        .setNegativeButton(
                                getResources().getString(2131165208),
                                new LcsjCancelListener(this)).create();
                alertdialog.show();
                break;
            }
            default:
                super.handleTextDataReply(reply);
                break;
        }
    }

}
