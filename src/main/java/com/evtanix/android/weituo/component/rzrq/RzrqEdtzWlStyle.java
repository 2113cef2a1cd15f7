/*
 * Shows the result of a credit limit adjustment check. Each return to the foreground sends one
 * request. Each control reply goes first to the cei child, and its four control ids are then
 * copied into a new SparseArray. That map is posted to a Handler, which stores it in infos and
 * runs showViews to rebuild the rows, the tip text and the submit button state. Submit opens frame
 * 2899 and passes along what cei collected.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.plat.android.R;

/**
 * 融资融券信用额度调整
 */
public class RzrqEdtzWlStyle extends MLinearLayout implements ComponentContainer
{

    /**
     * The id in posibleInfoIds whose entry sets the tip text and the submit button instead of
     * adding a check row.
     */
    private static int BUTTON_TAG_ID = 3009;

    /**
     * The control ids read from every reply. Both loops walk them in this order, so rows appear
     * for 3006, 3007 and 3008, and 3009 is handled last.
     */
    private int[] posibleInfoIds = { 3006, 3007, 3008, 3009 };

    private static final int REQ_ID = 20034;

    private static final int HANDLER_SHOW_INFOS = 1;

    private ComponentEdtzInfo cei;

    private LinearLayout checkLayout;

    private TextView tip;

    private Button submit;

    /**
     * Holds the content, type and color that one reply gives for one control id.
     */
    class CtrlItem
    {
        String value;

        int typeValue;

        int colorValue;
    }

    /**
     * Keyed by control id. It is replaced on the handler thread for every control reply and read
     * only by showViews.
     */
    private SparseArray<CtrlItem> infos;

    public RzrqEdtzWlStyle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void initRequest()
    {

    }

    @Override
    public void onPageFinishInflate()
    {
        cei = (ComponentEdtzInfo) findViewById(R.id.cei);
        checkLayout = (LinearLayout) findViewById(R.id.check_layout);
        tip = (TextView) findViewById(R.id.tip);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoEdtzChangeLayout();
            }
        });
        // initTheme styles submit, so it has to run after the findViewById lookups above.
        initTheme();
    }

    private void initTheme()
    {
        ThemeManager.setTextDarkColorIn((TextView)findViewById(R.id.middle_title));
        ThemeManager.setBackgroundDrawableRes(submit, R.drawable.jiaoyi_btn_sale_bg);
    }

    private void gotoEdtzChangeLayout()
    {
        // Opens frame 2899 with an EQGotoParam of type 18 that carries cei.getInfos(), which is
        // filled from the latest reply passed to cei.
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 2899);
        eqGotoFrameAction.setParam(new EQGotoParam(18, cei.getInfos()));
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    @Override
    public void onForeground()
    {
        // The request runs on every return to the foreground. Its reply arrives in
        // handleCtrlDataReply.
        request0(REQ_ID, ParamFactory.createParam(ParamEnum.Reqtype, "262144").parseString());
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so
     * showViews runs on that thread.
     */
    private Handler thandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            if (msg.what == HANDLER_SHOW_INFOS)
            {
                // The cast holds because handleCtrlDataReply is the only sender of this message,
                // and it always sends the SparseArray it built.
                infos = (SparseArray<CtrlItem>) msg.obj;
                showViews();
            }
        };
    };

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct ctrl)
    {
        // cei gets the same reply first, so the infos that submit forwards stay in step with the
        // rows shown here.
        cei.handleCtrlDataReply(ctrl);
        // A fresh map per reply, so values from an earlier reply never survive a new one.
        SparseArray<CtrlItem> newInfos = new SparseArray<CtrlItem>(posibleInfoIds.length);
        for (int i : posibleInfoIds)
        {
            CtrlItem ci = new CtrlItem();

            ci.value = ctrl.getCtrlContent(i);
            ci.typeValue = ctrl.getCtrlType(i);
            ci.colorValue = ctrl.getCtrlColor(i);

            // SparseArray.append is cheapest when each key is larger than the ones already stored.
            // posibleInfoIds is ascending, so every append lands at the end.
            newInfos.append(i, ci);
        }
        // The view work is posted through the handler instead of being done here, so it runs on
        // the handler's thread whatever thread delivers the reply.
        Message tmpmsg = Message.obtain();
        tmpmsg.what = HANDLER_SHOW_INFOS;
        tmpmsg.obj = newInfos;
        thandler.sendMessage(tmpmsg);
    }

    private void showViews()
    {
        // The layout is cleared first so repeated replies replace rows rather than stack them. An
        // empty map leaves the layout empty, and tip and submit unchanged.
        checkLayout.removeAllViews();

        if (infos.size() <= 0)
        {
            return;
        }

        // 给checklayout添加根首根线
        View divider = new View(getContext());
        // This is the top divider, 1 pixel high. Each row adds its own divider below itself, so
        // three rows give 1 + 3 + 3 = 7 children.
        divider.setBackgroundColor(getResources().getColor(R.color.list_divide_color));
        checkLayout.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        for (int i : posibleInfoIds)
        {
            if (i == BUTTON_TAG_ID)
            {
                tip.setText(infos.get(i).value);
                // Submit is enabled only when entry 3009 has type 3004. Any other type disables
                // it.
                if (infos.get(i).typeValue == 3004)
                {
                    submit.setEnabled(true);
                }
                else
                {
                    submit.setEnabled(false);
                }
            }
            else
            {
                // The view is inflated with a null root, so its size comes only from the params
                // given to addView below.
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_componet_edtz_check_info, null);
                ((TextView)v.findViewById(R.id.values)).setText(infos.get(i).value);
                ThemeManager.setTextDarkColorIn(((TextView)v.findViewById(R.id.values)));
                // The same test on type 3004 picks the check_right or the check_error icon.
                if (infos.get(i).typeValue == 3004)
                {
                    ((ImageView)v.findViewById(R.id.item_avalible)).setImageDrawable(getResources().getDrawable(
                            R.drawable.check_right));
                }
                else
                {
                    ((ImageView)v.findViewById(R.id.item_avalible)).setImageDrawable(getResources().getDrawable(
                            R.drawable.check_error));
                    // The action view is made visible, with a click handler, only for id 3007 when
                    // its type is not 3004. Everywhere else it keeps the visibility the layout
                    // gives it.
                    if (i == 3007)
                    {
                        v.findViewById(R.id.action).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.action).setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Opens frame 2602 with goto frame id 2642 and an EQGotoParam(5,
                                // 2668).
                                EQGotoFrameAction finishAction = new EQGotoFrameAction(0, 2602);
                                EQGotoParam param = new EQGotoParam(5, 2668);
                                finishAction.setGotoFrameId(2642);
                                finishAction.setParam(param);
                                MiddlewareProxy.executorAction(finishAction);
                            }
                        });
                    }
                }
                checkLayout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                View divider2 = new View(getContext());
                divider2.setBackgroundColor(getResources().getColor(R.color.list_divide_color));
                checkLayout.addView(divider2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    @Override
    public TitleBarStruct getTitleStruct()
    {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        View textView = TitleBarViewBuilder.createTextView(this.getContext(), "状态查询");
        // The cast requires that the builder's view carries LinearLayout.LayoutParams. The right
        // margin of 24 is in pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)textView.getLayoutParams();
        params.rightMargin = 24;
        titleBarStruct.setTitle("信用额度调整");
        textView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The "状态查询" text in the title bar opens frame 2691.
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2691));
            }
        });
        titleBarStruct.setRightView(textView);
        return titleBarStruct;
    }

    @Override
    public boolean getBottomVisiable()
    {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item)
    {
        return false;
    }

    @Override
    public void onComponentContainerForeground()
    {

    }

    @Override
    public void onComponentContainerRemove()
    {

    }

    @Override
    public void onComponentContainerBackground()
    {

    }
}
