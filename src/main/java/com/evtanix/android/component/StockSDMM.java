/*
 * Holds ten-level order-book depth as 20 labelled levels, sell ⑩ to buy ⑩, in two parallel tables:
 * cellTexts and cellValues. request or requestOnClickToVisible asks the middleware for data type
 * 1275 for the current stockInfo. receive copies each reply field into the tables and schedules a
 * redraw. clear and onForeground share pageState so that a reset can be put off until the page
 * returns. Touch handling reports vertical swipes to statistics and passes plain taps to an
 * optional switch listener.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.FlashOrderManager;
import com.evtanix.util.HexinCBASUtil;

/**
 * 十档买卖盘，用一个有20行的表格显示卖⑩到买⑩的数据。
 */
public class StockSDMM extends StockBaseMMPriceView {
    public static final String defalutValue = "--";

    /**
     * Forty field ids, two per label in levelLabels order, so rows 2k and 2k+1 of both tables
     * belong to label k. For example, label 9 (卖①) uses rows 18 and 19.
     */
    private static final int[] fieldIds = { 120, 121, 116, 117, 112,
            113, 108, 109, 104, 105,
            156, 157, 152, 153, 34, 35, 32, 33, 30, 31, 24, 25,
            26, 27, 28, 29, 150, 151, 154, 155, 102, 103, 106, 107, 110,
            111, 114, 115, 118, 119 };
    private static String[] levelLabels = { "卖⑩", "卖⑨", "卖⑧", "卖⑦", "卖⑥", "卖⑤",
            "卖④", "卖③", "卖②", "卖①", "买①", "买②", "买③", "买④", "买⑤", "买⑥", "买⑦",
            "买⑧", "买⑨", "买⑩" };

    public StockSDMM(Context context) {
        super(context);
        labels = levelLabels;
    }

    public StockSDMM(Context context, AttributeSet attrs) {
        super(context, attrs);
        labels = levelLabels;
    }

    /**
     * Sizes both tables to 40 rows of two slots each. Slot 0 of every row is marked empty, with
     * text "--" and color -1, so the view shows placeholders until receive fills it.
     */
    private void initArrays() {
        int size = levelLabels.length * 2;
        cellTexts = new String[size][2];
        cellValues = new int[size][2];
        for (int i = 0; i < size; i++) {
            cellTexts[i][0] = defalutValue;
            cellValues[i][0] = -1;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initArrays();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Each of the 20 rows gets the font height plus 6 pixels plus both paddings. With a font
        // height of 28 and no padding the view is (28 + 6) * 20 = 680 pixels tall; the width is
        // the offered size.
        int measuredHeight = (4 + 2 + getFontHeight() + getPaddingTop() + getPaddingBottom())
                * levelLabels.length;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean handleLongClickEvent() {
        boolean handleLongClickEvent = super.handleLongClickEvent();
        if (handleLongClickEvent) {
            HexinCBASUtil.sendStandardFunctionActionCbas(1,
                    "shidangxiadan", stockInfo, true);
            
        }
        return handleLongClickEvent;
    }

    /**
     * Creates the paint with the middle normal font size only when none exists yet. Returns the
     * rounded-up distance from top to descent plus 2: for top -20.4 and descent 5.1 that is
     * ceil(25.5) + 2 = 28.
     */
    private int getFontHeight() {
        if (fontPaint == null) {
            fontPaint = new Paint();
            fontPaint.setAntiAlias(true);
            fontSize = getResources().getDimension(
                    R.dimen.font_size_middle_normal);
            fontPaint.setTextSize(fontSize);
        }
        Paint.FontMetrics fm = fontPaint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    @Override
    public void receive(StuffBaseStruct message) {
        int size = fieldIds.length;
        // Replies of other types leave the table unchanged. An absent field gets a one-element
        // placeholder row in place of null, so the getters can always read index 0.
        if (message != null && message instanceof StuffTableStruct) {
            StuffTableStruct data = (StuffTableStruct) message;
            cellTexts = new String[size][];
            cellValues = new int[size][];
            for (int i = 0; i < size; i++) {
                cellTexts[i] = data.getData(fieldIds[i]);
                cellValues[i] = data.getDataColor(fieldIds[i]);
                if (cellTexts[i] == null) {// 防止空指针
                    cellTexts[i] = new String[1];
                    cellTexts[i][0] = "";
                }
                if (cellValues[i] == null) {
                    cellValues[i] = new int[1];
                    cellValues[i][0] = -1;
                }
            }
            postInvalidate();
        }
    }

    private int getFrameId() {
        // The request is filed under the focused page's id, or under 2205 when there is no UI
        // manager or no focused page. The id is read again on every call.
        int platFormId = MiddlewareProxy.getUiManager() == null
                || MiddlewareProxy.getUiManager().getCurFocusPage() == null ? 2205
                : MiddlewareProxy.getUiManager().getCurFocusPage().getId();
        return platFormId;
    }

    @Override
    public void request() {
        // Nothing is sent while the view is hidden, has no stock, or has an empty code. The body
        // is two CRLF-prefixed lines, such as "\r\nstockcode=600000\r\nmarketcode=17", and here it
        // is only added to the buffer.
        if (stockInfo != null && getVisibility() == VISIBLE) {
            String stockCode = stockInfo.mStockCode;
            if (stockCode != null && !"".equals(stockCode)) {
                String stockMarket = stockInfo.mMarket;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("\r\nstockcode=").append(stockCode)
                        .append("\r\nmarketcode=").append(stockMarket);

                MiddlewareProxy.addRequestToBuffer(getFrameId(), 1275,
                        getInstanceid(), stringBuilder.toString());
            }
        }
    }

    public void requestOnClickToVisible() {
        if (getVisibility() == VISIBLE) {
            if (stockInfo != null) {
                String stockCode = stockInfo.mStockCode;
                if (stockCode != null && !"".equals(stockCode)) {
                    String stockMarket = stockInfo.mMarket;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("\r\nstockcode=").append(stockCode)
                            .append("\r\nmarketcode=").append(stockMarket);
                    // Unlike request, this buffers the request for real-time data and also sends
                    // it at once, so the table fills as soon as it becomes visible.
                    MiddlewareProxy.justAddRequestToBufferForRealdata(
                            getFrameId(), 1275, getInstanceid(),
                            stringBuilder.toString());
                    MiddlewareProxy.request(getFrameId(), 1275,
                            getInstanceid(), stringBuilder.toString());
                }
            }
        }
    }

    @Override
    public void removeRequestStruct() {
        MiddlewareProxy.removeRequestStruct(getFrameId(), 1275, getInstanceid());
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // State 2 marks a pending reset, as clear sets it while in state 3. The reset is done
        // here, before the page is marked active (1).
        if (pageState == 2) {
            resetState();
        }
        pageState = 1;
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.page_background));
        clearSearchLog();
    }

    @Override
    public void clear() {
        // While active (1) the table is reset at once. In state 3 the reset is put off by moving
        // to 2, for onForeground to act on. Any other state is left as it is.
        if (pageState == 1) {
            resetState();
        } else if (pageState == 3) {
            pageState = 2;
        }
    }

    @Override
    public int getPageType() {
        return 2;
    }

    private void resetState() {
        initArrays();
        selectedIndex = -1;
        postInvalidate();
    }

    @Override
    public String getCurrentSelectValueString() {
        // selectedIndex counts labels, so its first row is selectedIndex * 2; selectedIndex 9
        // gives row 18. The result is null with no selection, no table, or an index past the end.
        if (cellTexts == null || cellTexts.length <= 0
                || selectedIndex < 0 || selectedIndex * 2 >= cellTexts.length) {
            return null;
        }
        String[] tmp = cellTexts[selectedIndex * 2];
        if (tmp != null && tmp.length > 0) {
            return tmp[0];
        }
        return null;
    }

    /**
     * 买卖盘统计cbas
     */
    @Override
    public void sendCbasWhenClick() {
        FlashOrderManager manager = FlashOrderManager.getInstance();
        int type = manager.getFlashOrderType();
        String cbasPageType;
        if (type == 1) {
            cbasPageType = "fenshi_xiadan_kjmairu.price.dangwei";
        } else {
            cbasPageType = "fenshi_xiadan_kjmaichu.price.dangwei";
        }
        HexinCBASUtil.sendStandardFunctionActionCbas(1,
                cbasPageType, stockInfo, false);
       
    }

    /**
     * 获取卖一或买一的价格
     * 
     * @param isBuy
     *            true：取卖一价，false：取买一价
     * @return 价格，无数据时为 null
     */
    @Override
    public String getCurrenrPrice(boolean isBuy) {
        // Row 18 is the first row of label 9 (卖①) and row 20 the first of label 10 (买①). A "--"
        // placeholder left by initArrays counts as no data and gives null.
        int arrayIndex = isBuy ? 18 : 20;
        String rtPrice = null;
        if (cellTexts != null && cellTexts.length > arrayIndex) {
            String[] price = cellTexts[arrayIndex];
            if (price != null && price.length > 0 && !"--".equals(price[0])) {
                rtPrice = price[0];
            }
        }

        return rtPrice;
    }

    @Override
    public void handleBuyEvent() {
        super.handleBuyEvent();
        HexinCBASUtil.sendStandardFunctionActionCbas(1,
                String.format("fenshi_%s.mairu", "shidangxiadan"), null, false);
     

    }

    @Override
    public void handleSellEvent() {
        super.handleSellEvent();
        HexinCBASUtil.sendStandardFunctionActionCbas(1,
                String.format("fenshi_%s.maichu", "shidangxiadan"), null, false);
    }

    private float downY = -1;
    private float downX = -1;
    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On up or cancel, one swipe statistic is sent when the vertical move exceeds the touch
        // slop and is more than twice the horizontal move. With slop 16, dx 10 and dy 30 it is
        // sent (30 > 16 and 30 > 20); with dx 20 it is not (30 > 40 fails). The event always goes
        // on to the base class.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float upY = ev.getY();
                float disX = Math.abs(ev.getX() - downX);
                float disY = Math.abs(upY - downY);
                // 纵向滑动超过阈值时记录统计
                if(downY != -1 && downX != -1 && disY>touchSlop && disY>disX*2){
                    HexinCBASUtil.sendStandardFunctionActionCbas(2, "shidang", stockInfo);
                    // Cleared only after a report, so a second up with no new down cannot report
                    // the same gesture again.
                    downY = -1;
                    downX = -1;
                }
                
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Told of each tap on the table, so the page holding it can switch to its next view
     * (StockPriceLevel2).
     */
    private SDMMSwitchListener mSwitchListener;

    public void setSwitchListener(SDMMSwitchListener listener) {
        mSwitchListener = listener;
    }

    /**
     * A tap is an up with no move past the slop, no long press and no price popup. It is reported
     * after the base class has handled the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flags are read before the base class handles this up event, so they describe the
        // gesture as it stood before this event.
        boolean tap = event.getAction() == MotionEvent.ACTION_UP && !touchCanceled && !popupShowing;
        boolean handled = super.onTouchEvent(event);
        if (tap && mSwitchListener != null) {
            mSwitchListener.switchView(this, event);
        }
        return handled;
    }
}
