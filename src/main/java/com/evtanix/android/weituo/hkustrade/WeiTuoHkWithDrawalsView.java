/*
 * Shows a table of orders in a ListView and lets the user reload it or confirm an action on it,
 * with a model, a presenter and a SimpleTableAdapter wired together once the layout has inflated.
 * A row tap, the title-bar refresh button, the confirm button of a two-button dialog and the
 * dismissal of a 3008/3009 dialog each set the model's request parameters to 2683 and 22023 and
 * then ask the presenter to send. The presenter is handed this view and the adapter, so results
 * come back through notifyDataChange, showDialog, clearRefreshAnimation and showToast; the UI work
 * in the first three is wrapped in post so it runs on the view's thread. onRemove drops the model,
 * presenter and adapter, which is why later callbacks check those fields for null before acting.
 */
package com.evtanix.android.weituo.hkustrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.hkustrade.adapter.SimpleTableAdapter;
import com.evtanix.android.weituo.hkustrade.model.WeiTuoHKOrderModel;
import com.evtanix.android.weituo.hkustrade.model.WeiTuoHKOrderModelInterface;
import com.evtanix.android.weituo.hkustrade.presenter.WeiTuoHKOrderPresenter;
import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalDialogView;
import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalsView;
import com.evtanix.android.weituo.hkustrade.viewinterface.WeiTuoHKViewInterface;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.ZhongXinSecurity.R;

import java.util.List;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;

public class WeiTuoHkWithDrawalsView extends WeiTuoActionbarFrame implements WeiTuoHKViewInterface, NetWorkClinet, Component {
    private static final int[] IDS = {
            2103, 2140, 2127, 3638, 2126,
            2128, 2109, 2946, 2218, 999
    };

    private LinearLayout mTitleBar;
    private ListView mWithdrawalList;
    private SimpleTableAdapter mSimpleTableAdapter;
    /**
     * 委托时间
     */
    private TextView mWTSJ;
    /**
     * 撤单/订单
     */
    private TextView mCBDD;
    /**
     * 委托/成交
     */
    private TextView mWTCJ;
    /**
     * 状态
     */
    private TextView mStatus;

    private View line1;
    private View line2;
    private View line3;

    private TextView mEmptyInfo;

    private WeiTuoHKOrderModelInterface mWeiTuoOrderModelInterface;
    private WeiTuoHKOrderPresenter mWeiTuoOrderPresenter;

    private RelativeLayout mRefreshContainer;
    private ImageView mRefreshBtn;
    private RotateAnimation mRefreshAnimation;

    public WeiTuoHkWithDrawalsView(Context context) {
        super(context);
    }

    public WeiTuoHkWithDrawalsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoHkWithDrawalsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView needs the children to exist, so it runs only after inflation; findViewById
        // would find nothing earlier.
        initView();
    }

    /**
     * initTheme later uses every view found here without null checks, so the layout must contain
     * each of these ids.
     */
    protected void initView() {
        mTitleBar = (LinearLayout) findViewById(R.id.titlebar_layout);

        mWTSJ = (TextView) findViewById(com.evtanix.plat.android.R.id.wtsj_title);
        mCBDD = (TextView) findViewById(com.evtanix.plat.android.R.id.cbdd_title);
        mWTCJ = (TextView) findViewById(com.evtanix.plat.android.R.id.wtcj_title);
        mStatus = (TextView) findViewById(com.evtanix.plat.android.R.id.status_title);

        line1 = findViewById(androidx.media.R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.middle_line);

        mWithdrawalList = (ListView) findViewById(com.evtanix.plat.android.R.id.withdrawallist);
        mEmptyInfo = (TextView) findViewById(com.evtanix.plat.android.R.id.empty_note);
        mSimpleTableAdapter = new SimpleTableAdapter(getContext());
        mWithdrawalList.setAdapter(mSimpleTableAdapter);

        mWeiTuoOrderModelInterface = new WeiTuoHKOrderModel();
        // The presenter takes the adapter, so the adapter has to be built first; it also holds
        // this view so it can call back.
        mWeiTuoOrderPresenter = new WeiTuoHKOrderPresenter(this,
                mSimpleTableAdapter, mWeiTuoOrderModelInterface);
        // Closes the two-way link so the model can hand its results to the presenter; onRemove
        // sets this back to null.
        mWeiTuoOrderModelInterface.setPresenterInterface(mWeiTuoOrderPresenter);

        mWithdrawalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // Tapping any row sends the same request, with parameters 2683 and 22023, that
                // refresh sends.
                localRequest(position);
            }
        });
    }

    /**
     * 请求数据
     */
    private void localRequest(int position) {
        // Parameters are set on the model before request so the presenter sends the values just
        // stored; confirmRequest and request repeat the same two steps.
        mWeiTuoOrderModelInterface.setRequestParams(2683, 22023);
        mWeiTuoOrderPresenter.request();
    }

    private String buildRequestText(int position) {
        StringBuilder buffer = new StringBuilder();
        mWeiTuoOrderPresenter.getOriginalIndex(position);
        return buffer.toString();
    }

    /**
     * Runs from onForeground, so colours and drawables are looked up again each time the page
     * comes to the front and follow the current theme.
     */
    protected void initTheme() {
        int textColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.global_bg));
        mTitleBar.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                com.evtanix.plat.android.R.drawable.jiaoyi_fenlei_title_bar_bg));

        mWTSJ.setTextColor(textColor);
        mCBDD.setTextColor(textColor);
        mWTCJ.setTextColor(textColor);
        mStatus.setTextColor(textColor);

        line1.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        line2.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        line3.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));

        mWithdrawalList.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),
                com.evtanix.plat.android.R.color.list_divide_color)));
        // setDivider resets the divider height to the drawable's own height, so the 1-pixel height
        // must be set after it.
        mWithdrawalList.setDividerHeight(1);
        // A transparent selector keeps a tapped row from being highlighted.
        mWithdrawalList.setSelector(com.evtanix.plat.android.R.color.transparent);
        mEmptyInfo.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color));
    }

    private void confirmRequest() {
        mWeiTuoOrderModelInterface.setRequestParams(2683, 22023);
        mWeiTuoOrderPresenter.request();
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {

    }

    @Override
    public void request() {
        // This is the entry point for refresh taps and one-button dialog dismissals; it uses the
        // model and presenter fields, which are null after onRemove.
        mWeiTuoOrderModelInterface.setRequestParams(2683, 22023);
        mWeiTuoOrderPresenter.request();
    }

    @Override
    public void parseRuntimeParam(EQParam eqParam) {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onForeground() {
        initTheme();
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {
        // clearData runs first because the presenter field is nulled at the end of this method.
        mWeiTuoOrderPresenter.clearData();
        QueueManagement.remove(this);
        mSimpleTableAdapter = null;
        if (null != mWeiTuoOrderModelInterface) {
            // Without this the model would keep a reference to the presenter and pass late
            // responses to a page that is gone.
            mWeiTuoOrderModelInterface.setPresenterInterface(null);
        }
        mWeiTuoOrderModelInterface = null;
        mWithdrawalList.setAdapter((SimpleTableAdapter) null);
        mWeiTuoOrderPresenter = null;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void clearRefreshAnimation() {
        // Posted so clearAnimation runs on the view's thread; mRefreshBtn is set only in
        // getTitleStruct, hence the null check.
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshBtn != null) {
                    mRefreshBtn.clearAnimation();
                }
            }
        });
    }

    /**
     * The list is always hidden, but the notice only appears for non-empty text; with null or ""
     * the list disappears and the empty note keeps whatever visibility and text it had.
     */
    public void showEmptyView(String notice) {
        mWithdrawalList.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(notice)) {
            mEmptyInfo.setText(notice);
            mEmptyInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyDataChange() {
        // Reverses showEmptyView: hides the note, shows the list, then redraws rows unless
        // onRemove has already nulled the adapter.
        post(new Runnable() {
            @Override
            public void run() {
                mEmptyInfo.setVisibility(View.GONE);
                mWithdrawalList.setVisibility(View.VISIBLE);
                if (mSimpleTableAdapter != null) {
                    mSimpleTableAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void showDialog(final String title, final String content, final int id) {
        //状态码。
        post(new Runnable() {
            @Override
            public void run() {
                // Routing by id: 3008 or 3009 opens a one-button dialog that reloads on dismiss,
                // 3024 opens the confirm dialog, and any other id, for example 3010, shows content
                // as the empty-list notice instead of a dialog.
                if (3008 == id || 3009 == id) {
                    showOneBtnDialog(title, content, id);
                } else if (3024 == id) {
                    showTwoBtnDialog(title, content);
                } else {
                    showEmptyView(content);
                }
            }
        });
    }

    /**
     * Reloading is hooked to dismissal, not to the OK button, so closing the dialog any other way
     * also reloads.
     */
    private void showOneBtnDialog(final String title, final String content, final int type) {
        String btnOk = getResources().getString(com.evtanix.plat.android.R.string.button_ok);
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, content, btnOk);
        // The factory's layout must contain ok_btn, since the result is used without a null check.
        Button btnOk1 = (Button) dialog.findViewById(com.evtanix.plat.android.R.id.ok_btn);
        btnOk1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (3008 == type || 3009 == type) {
                    // mSimpleTableAdapter is nulled in onRemove, so this check stops a reload
                    // after the page has been removed.
                    if (mSimpleTableAdapter != null) {
                        request();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * If the presenter recognises content as JSON, it is parsed into ListItem rows and shown in a
     * custom view together with a buy flag taken from those rows; otherwise content is shown as
     * plain text.
     */
    private void showTwoBtnDialog(final String title, final String content) {
        String btnOk = getResources().getString(com.evtanix.plat.android.R.string.button_ok);
        String btnCancel = getResources().getString(com.evtanix.plat.android.R.string.button_cancel);
        final Dialog dialog;
        // content is checked for null before isJson sees it; null content goes to the plain-text
        // dialog.
        if (null != content && mWeiTuoOrderPresenter.isJson(content)) {
            WeituoUsWithdrawalDialogView view = (WeituoUsWithdrawalDialogView) LayoutInflater.from(getContext())
                    .inflate(com.evtanix.plat.android.R.layout.view_weituo_us_withdrawal_dialog, (ViewGroup) null);
            List<WeituoUsWithdrawalsView.ListItem> models = mWeiTuoOrderPresenter.parseJsonData(content);
            boolean isBuy = mWeiTuoOrderPresenter.isBuy(models);
            view.setModelValues(models, isBuy);
            dialog = DialogFactory.getTwoBtnDialogByView(getContext(), title, view, btnCancel, btnOk, true);
        } else {
            dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, btnCancel, btnOk);
        }

        Button btnOk1 = (Button) dialog.findViewById(com.evtanix.plat.android.R.id.ok_btn);
        btnOk1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends the request first, while the page is not removed, and dismisses
                // afterwards. Cancel only dismisses.
                if (mWeiTuoOrderModelInterface != null && mWeiTuoOrderPresenter != null) {
                    confirmRequest();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Both dialog variants must provide ok_btn and cancel_btn, because both buttons are used
        // directly.
        Button btnCalcel = (Button) dialog.findViewById(com.evtanix.plat.android.R.id.cancel_btn);
        btnCalcel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // The width is changed before show so the dialog opens at its final size.
        HKUSTradeUtils.extendJYDialogWidth(dialog, getContext());
        dialog.show();
    }


    /**
     * The refresh button and its animation are stored here, so clearRefreshAnimation and the
     * refresh click have nothing to act on until the title bar has been built.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        WeituoTitleBuilder builder = new WeituoTitleBuilder();
        TitleBarStruct struct = builder.buildStructWithRefreshBtn(getContext());
        mRefreshContainer = (RelativeLayout) struct.getRightView().findViewById(
                WeituoTitleBuilder.mContainerId);
        mRefreshContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first lets a second tap restart the spin from zero. The spin starts
                // only when the network is available, but the request is sent in either case.
                mRefreshBtn.clearAnimation();
                if (HXNetworkManager.isAvaliable()) {
                    mRefreshBtn.startAnimation(mRefreshAnimation);
                }
                request();
            }
        });
        mRefreshBtn = (ImageView) struct.getRightView()
                .findViewById(WeituoTitleBuilder.mRefreshImgId);
        mRefreshAnimation = builder.getRefreshAnimation();
        return struct;
    }

    @Override
    public void showToast() {
        HXToast.makeText(getContext(),
                getResources().getString(com.evtanix.plat.android.R.string.weituo_today_chedan_empty_message),
                2000, 1).show();
    }


}
