package com.evtanix.android.weituo.microloan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DialogFactory;
import unnamed.InstanceIdManager;

/**
 * Base of the micro-loan borrow pages (MicroLoanForSingle, MicroLoanForUse, MicroLoanForQs): it
 * asks frame 2601 page 21510 for the loanable rows of a loan type (control 34566) and keeps each
 * row of the table reply, by column id. Subclasses choose the type: the single page by its page
 * mode, the use page by its loan-type buttons (which also name the type in loanType).
 */
public class MicroLoan extends LinearLayout implements Component, ComponentContainer, NetWorkClinet {

    /**
     * The loan type the use page's buttons chose ("erb_rzjy", "erb_rzkq").
     */
    public String loanType;

    /**
     * Rows of the last 21510 reply.
     */
    protected List<LoanRow> dataList = new ArrayList<LoanRow>();

    public MicroLoan(Context context) {
        super(context);
    }

    public MicroLoan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One row of the loanable list: its cells by column id.
     */
    public static class LoanRow {
        private final Map<Integer, String> values = new HashMap<Integer, String>();

        public String getValue(int id) {
            return values.get(id);
        }
    }

    /**
     * Drops the rows of the previous loan type before the next one is asked for.
     */
    public void resetPage() {
        dataList.clear();
    }

    protected int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * The list of every type (empty control value), as the single page's first mode asks.
     */
    @Override
    public void request() {
        MiddlewareProxy.request(2601, 21510, getInstanceId(),
                String.format("ctrlcount=1\r\nctrlid_0=34566\r\nctrlvalue_0=%s", ""));
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            List<LoanRow> rows = new ArrayList<LoanRow>();
            int[] ids = table.getTableHeadId();
            for (int row = 0; row < table.getRow(); row++) {
                LoanRow loanRow = new LoanRow();
                if (ids != null) {
                    for (int id : ids) {
                        String[] column = table.getData(id);
                        if (column != null && row < column.length) {
                            loanRow.values.put(id, column[row]);
                        }
                    }
                }
                rows.add(loanRow);
            }
            dataList = rows;
        } else if (data instanceof StuffTextStruct) {
            final StuffTextStruct text = (StuffTextStruct) data;
            post(new Runnable() {
                @Override
                public void run() {
                    DialogFactory.createMessageDialog(getContext(), text.getContent(),
                            getResources().getString(com.evtanix.plat.android.R.string.button_ok)).show();
                }
            });
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        request();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
