/*
 * Market query page with a type selector that decides the code sent with each request. initTopView
 * loads two parallel string arrays: labels for the dropdown and codes for the request.
 * mSelectedTypeIndex indexes both arrays. Picking a different entry in the popup stores that index
 * and posts a message, whose handler updates the label and re-sends the request. Dismissing the
 * popup restores the arrow and releases the list view.
 */
package com.evtanix.android.weituo.component.dzjy;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.WeituoDrwtQueryComponentBase;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;

/**
 * @ClassName: BlockTradingZhHqQuery
 */
public class BlockTradingZhHqQuery extends WeituoDrwtQueryComponentBase
        implements HexinSpinnerExpandView.IHexinSpinnerExpandListOnItemClickLister, PopupWindow.OnDismissListener {

    public static final int FRAME_ID = 3886;


    public static final int PAGE_ID = 22398;

    private RelativeLayout mTypeLayout;

    private TextView mTextType;

    private ImageView mImageArrowType;

    private HexinSpinnerExpandView hexinSpinnerExpandView;

    /**
     * Labels shown in the popup. mStrsTypeBz must hold a code at every index of this array.
     */
    private String[] mStrsType = null;

    private String[] mStrsTypeBz = null;

    /**
     * Shared by the popup, getRequestText and the handler. It starts at 0, so requests use the
     * first code until another entry is picked.
     */
    private int mSelectedTypeIndex = 0;

    public static final int HANDLE_SET_TEXT_AND_REQUEST = 0;

    public BlockTradingZhHqQuery(Context context) {
        super(context);
        init();
    }

    public BlockTradingZhHqQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void initTopView() {
        super.initTopView();

        mTypeLayout = (RelativeLayout) findViewById(R.id.weituo_block_trading_type_layout);
        mTypeLayout.setOnClickListener(this);
        mTextType = (TextView) findViewById(R.id.weituo_block_trading_type_tv);
        mImageArrowType = (ImageView) findViewById(R.id.weituo_block_trading_arrow_image);

        // Both arrays are read here, so any request must come after initTopView; otherwise
        // getRequestText finds a null array.
        mStrsType = getContext().getResources().getStringArray(R.array.dzjy_hq_type_strs);
        mStrsTypeBz = getContext().getResources().getStringArray(R.array.dzjy_hq_type_bz_strs);
    }

    public void requestC() {
        MiddlewareProxy.request(DRWT_FRAME_ID, DRWT_PAGE_ID, instanceid, getRequestText());
    }

    @Override
    protected String getRequestText() {
        TextParam param = ParamFactory.createParam();
        // Example: with index 1 selected, the request carries the second entry of mStrsTypeBz
        // under id 2102.
        param.put(2102, mStrsTypeBz[mSelectedTypeIndex]);
        return param.parseString();
    }

    private void init() {
        DRWT_FRAME_ID = FRAME_ID;
        DRWT_PAGE_ID = PAGE_ID;
    }

    @Override
    public void onClick(View v) {
        if (v == mTypeLayout) {
            // Only the type layout reacts, and with no labels loaded nothing opens.
            if (mStrsType == null || mStrsType.length <= 0) {
                return;
            }
            showWindow2SelectType();
        }

    }

    private PopupWindow popupWindow;

    private void showWindow2SelectType() {
        if (mStrsType == null || mStrsType.length <= 0) {
            return;
        }
        mImageArrowType.setImageResource(
                ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_arrow_down));
        hexinSpinnerExpandView = (HexinSpinnerExpandView) LayoutInflater.from(getContext())
                .inflate(R.layout.component_weituo_login_yyb_list, null);
        // A fresh list view is inflated on every open, and this component receives its item
        // clicks.
        hexinSpinnerExpandView.setAdapter(getContext(), mStrsType, 0, this);
        popupWindow = new PopupWindow(mTypeLayout);
        float leftMargin = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
        float topMargin = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
        // The width is the selector width plus both margins, and the popup is shifted left by one
        // margin so it overhangs evenly. For example, a 300px selector with a 10px margin gives a
        // 320px popup starting 10px to its left.
        popupWindow.setWidth(mTypeLayout.getWidth() + (int) (leftMargin * 2));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background, together with the outside-touchable setting, lets a tap outside close
        // the popup, which fires the dismiss listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(hexinSpinnerExpandView);
        popupWindow.showAsDropDown(mTypeLayout, -(int) leftMargin, -(int) topMargin);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every close, by selection or by an outside tap, resets the arrow and drops the
                // list view through onDismiss.
                mImageArrowType.setImageResource(R.drawable.arrow_right);
                BlockTradingZhHqQuery.this.onDismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> hexinSpinner, View view, int position, long arg3,
            int spinnerid) {
        // The popup closes even when the same entry is picked again, but only a different entry
        // triggers a new request.
        popupWindow.dismiss();
        if (position == mSelectedTypeIndex) {
            return;
        }
        mSelectedTypeIndex = position;

        mHandler.sendEmptyMessage(HANDLE_SET_TEXT_AND_REQUEST);
    }

    /**
     * Created without a looper argument, so it handles messages on the thread that constructs this
     * view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLE_SET_TEXT_AND_REQUEST) {
                mTextType.setText(mStrsType[mSelectedTypeIndex]);
                requestC();
            }
        }
    };

    @Override
    public void onDismiss() {
        if (hexinSpinnerExpandView != null) {
            // Clearing and nulling the list means the next open builds a new one.
            hexinSpinnerExpandView.clearData();
            hexinSpinnerExpandView = null;
        }
    }

    @Override
    public void onForeground() {
        initTheme();
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        ((TextView) findViewById(R.id.weituo_block_trading_type_left_tv))
                .setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        // Only the static caption and the selected label are recolored here.
        mTextType
                .setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
    }

    /**
     * These static accessors give the separate handler and dismiss listener access to private
     * state.
     */
    public static ImageView getArrowImage(BlockTradingZhHqQuery query) {
        return query.mImageArrowType;
    }

    public static TextView getSelectedView(BlockTradingZhHqQuery query) {
        return query.mTextType;
    }

    public static String[] getOptions(BlockTradingZhHqQuery query) {
        return query.mStrsType;
    }

    public static int getSelectedIndex(BlockTradingZhHqQuery query) {
        // Returns 0 until a different entry has been picked.
        return query.mSelectedTypeIndex;
    }
}
