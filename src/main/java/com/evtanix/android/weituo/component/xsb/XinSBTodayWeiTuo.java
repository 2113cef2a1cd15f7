/*
 * Shows the day's order list for the ordinary or the third-board page, using a ListBase child for
 * the table. The page type comes from the first XinSBTransaction attribute in XML, and together
 * with the "is_gzzq" property it picks which page id and extra parameter are requested.
 * onFinishInflate wires the back and refresh buttons and sends the first request. The refresh
 * button repeats that same choice through refreshRequest.
 */
package com.evtanix.android.weituo.component.xsb;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.ListBase;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 
 * 3班公用查询组件
 * 
 */
public class XinSBTodayWeiTuo extends LinearLayout implements View.OnClickListener {
    public static final int FRAMEID = 2610;

    public static final int PAGEID = 20506;

    public static final int SANBAN_PAGEID = 20109;

    private Button back;

    private ListBase listBase;

    public static final String TAG = "TodayWeituo";

    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it at
     * PUTONG_WEITUO_PAGE.
     */
    private int pageType = 0;

    public static final int PUTONG_WEITUO_PAGE = 0;

    public static final int SANBAN_WEITUO_PAGE = 1;

    private Button refreshButton;

    public XinSBTodayWeiTuo(Context context) {
        super(context);
    }

    public XinSBTodayWeiTuo(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arry = context.obtainStyledAttributes(attrs,
                R.styleable.XinSBTransaction);
        // Index 0 is the first XinSBTransaction attribute; if the layout omits it, the ordinary
        // page is used.
        pageType = arry.getInt(0, PUTONG_WEITUO_PAGE);
        arry.recycle();
    }

    public void init(Context context, AttributeSet attrs) {
    }

    /**
     * Uses SANBAN_PAGEID with the extra reqtype line only when pageType is SANBAN_WEITUO_PAGE and
     * is_gzzq is not 1. For example, pageType 1 with is_gzzq 1 falls back to PAGEID with no extra
     * data.
     */
    public void refreshRequest() {
        if (pageType == SANBAN_WEITUO_PAGE
                && MiddlewareProxy.getFunctionManager().getProperty("is_gzzq", 0) != 1) {
            listBase
                    .requestRefresh(FRAMEID, SANBAN_PAGEID, 0, "\nreqtype=262144");
        } else {
            listBase.requestRefresh(FRAMEID, PAGEID, 0, null);
        }
    }

    /**
     * 初始化
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain btn_back, page_list_base and confirm, or the listener calls
        // below fail on null.
        back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        listBase = (ListBase) findViewById(R.id.page_list_base);
        int isGzzq = MiddlewareProxy.getFunctionManager()
                .getProperty("is_gzzq", 0);
        if (pageType == SANBAN_WEITUO_PAGE && isGzzq != 1) {
            listBase.requestRefresh(FRAMEID, SANBAN_PAGEID, 0,
                    "\nreqtype=262144");
        } else {
            listBase.requestRefresh(FRAMEID, PAGEID, 0, null);
        }
        refreshButton = (Button) findViewById(R.id.confirm);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRequest();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; the refresh button has its own listener.
        if (v == back) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
            return;
        }
    }
}
