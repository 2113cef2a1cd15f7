/*
 * Drives the new-stock application screen: request() asks the middleware for quotas and for the
 * stock list, the two callbacks post replies to a main-looper handler, and the handler calls back
 * into this presenter to parse them and refresh the view. pendingRequests counts replies still
 * awaited, and the loading dialog stays up until it reaches zero or the no-reply alert fires.
 * Quotas are applied to stocks by market, and the view shows limits only once both markets are
 * known. submitApply validates the selection and sends it; the reply comes back through
 * ConfirmApplyCallback.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.plat.android.R;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.android.weituo.apply.WeituoStockApply;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.android.weituo.component.xgsgnew.ApplyCommUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * 申购数据处理和同步校验
 * <p>
 * 包融申购处理和展示数据，视图更新由该类识别更改
 *
 */
public class ApplyStockPresenter implements NetWorkClinet {

    /**
     * Columns read from the list table, in the order buildStocks indexes them: code, name, price,
     * maximum text, unit, market.
     */
    private static final int[] fieldIds = { 2102, 2103, 2127, 2221, 2900, 2108 };
    /**
     * Marks a market quota as not yet known; the tip and view limits wait until neither price
     * equals it.
     */
    private static final int DefaultLimit = -1;
    /**
     * Set when the matching reply is parsed and cleared by reset; while set, the callbacks do not
     * request again.
     */
    boolean quoteLoaded = false;
    boolean listLoaded = false;

    public int shPrice = DefaultLimit;
    public int szPrice = DefaultLimit;

    /**
     * 活跃（发起请求后未获取到数据）的请求个数
     */
    int pendingRequests = 0;
    /**
     * 可申购股票目录
     */
    private ArrayList<OneKeyApplyStockInfo> stocks = new ArrayList<OneKeyApplyStockInfo>();
    /**
     * Keeps the stocks of the last submission so the reply can be shown with them.
     */
    private ConfirmApplyCallback confirmCallback = new ConfirmApplyCallback();
    // weituo 交易 一键申购
    Handler handler = new ApplyMessageHandler(this, Looper.getMainLooper());

    WeituoStockApply stockApply;
    private NullDataReceiver quoteCallback = new ApplyQuotaCallback(this);
    private NullDataReceiver listCallback = new ApplyListCallback(this);
    private Context context;
    private LoadingDialog progressDialog;

    public ApplyStockPresenter(WeituoStockApply stockApply, Context context) {
        this.stockApply = stockApply;
        this.context = context;
    }

    // ---------------------- PUBLIC BEHAVIOR -----------------------

    @Override
    public void request() {
        // 重置request list
        MiddlewareProxy.clearRequestPageList();
        // Any queued no-reply alert is removed and the counter zeroed, so only the requests sent
        // below are counted; when both quotas and list are already loaded nothing is sent and no
        // dialog appears.
        if (handler != null) {
            handler.removeMessages(8);
        }
        pendingRequests = 0;
        // 请求申购额度
        quoteCallback.request();
        // 请求可申购列表
        listCallback.request();
        MiddlewareProxy.requestFlush(true);
        // 发出请求后立刻恢复作用域
        MiddlewareProxy.clearRequestPageList();
        if (pendingRequests >= 1) {
            // 有未完成的请求时显示加载框
            showLoading();
        }
    }

    public void submitApply(ArrayList<OneKeyApplyStockInfo> applyStocks) {
        // An unfilled amount or an empty selection stops here with an alert; otherwise setMessage
        // sends the request, so the stocks are set first to pair with the reply.
        if (!validateAmounts(applyStocks)) {
            return;
        }
        String param = checkApplyParam(applyStocks);
        if (TextUtils.isEmpty(param)) {
            return;
        }
        confirmCallback.setStocks(applyStocks);
        confirmCallback.setMessage(param);
    }

    public ArrayList<OneKeyApplyStockInfo> getStocks() {
        return stocks;
    }

    public void release() {
        // Instance ids of all three callbacks are released and the handler and view dropped, so
        // replies arriving later are not dispatched.
        reset();
        InstanceIdManager.releaseInstanceId(quoteCallback);
        InstanceIdManager.releaseInstanceId(listCallback);
        InstanceIdManager.releaseInstanceId(confirmCallback);
        if (handler != null) {
            handler = null;
        }
        stockApply = null;
    }

    // --------------------- callback methods --------------------//

    public void reset() {
        // Returns to the unloaded state, so the next request() fetches both quota and list again;
        // the stock list object is emptied in place.
        quoteLoaded = false;
        listLoaded = false;
        shPrice = DefaultLimit;
        szPrice = DefaultLimit;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (stocks != null) {
            stocks.clear();
        }
    }

    public void applyAndRefresh() {
        // 从获取的cache里查询
        ApplyStockCache.getInstance().copyStatus(stocks);

        // Runs after the cache copy, so the rebuilt view shows both cached counts and current
        // limits.
        applyQuotePrices();
        refreshStockView();
    }

    @Override
    public void receive(StuffBaseStruct message) {
    }

    void parseQuoteText(String text) {
        // Marked loaded even for empty text, so a blank reply still ends the quota wait with both
        // prices unknown.
        quoteLoaded = true;
        if (text == null || "".equals(text)) {
            return;
        }
        ArrayList<String> tokens = new ArrayList<String>();
        Matcher m = ApplyCommUtil.DIGITAL_PATTERN.matcher(text);
        while (m.find()) {
            tokens.add(m.group());
        }
        // Only exactly two matches count, first for Shanghai, second for Shenzhen; for matches
        // 10000 and 5000, shPrice becomes 10000 and szPrice 5000. Any other count leaves both
        // prices unchanged.
        if (tokens.size() == 2) {
            try {
                if (HexinUtils.isDigital(tokens.get(0)))
                    shPrice = Integer.parseInt(tokens.get(0));
                if (HexinUtils.isDigital(tokens.get(1)))
                    szPrice = Integer.parseInt(tokens.get(1));
            } catch (NumberFormatException e) {
                LogUtils.logError("StockApplyDataProcess", "NumberFormatException:" + e);
            } catch (Exception e) {
                LogUtils.logError("StockApplyDataProcess", "Exception:" + e);
            }
        }
        applyQuotePrices();
    }

    // 解析申购限额表格结构: 2171 为市场名称, 2121 为对应额度
    void parseQuoteTable(StuffTableStruct data) {
        // Row names containing 上 or 沪 set the Shanghai quota and 深 the Shenzhen one; a non-numeric
        // quota is logged and that price kept. Limits are pushed to stocks only when the table has
        // data ids.
        quoteLoaded = true;
        int rowCound = data.getRow();
        if (data.getTableDataIds() != null) {
            if (rowCound >= 0) {
                String[] names = data.getData(2171);
                String[] prices = data.getData(2121);
                for (int i = 0; i < rowCound; i++) {
                    if (names == null || prices == null) {
                        break;
                    }
                    // 解析可申购数量
                    try {
                        int result = 0;
                        if (names[i].contains("上") || names[i].contains("沪")) {
                            result = Integer.parseInt(prices[i]);
                            shPrice = result;
                        } else if (names[i].contains("深")) {
                            result = Integer.parseInt(prices[i]);
                            szPrice = result;
                        }
                    } catch (NumberFormatException e) {
                        LogUtils.logError("StockApplyDataProcess", "NumberFormatException:" + e);
                    }
                }
            }
            applyQuotePrices();
        }
    }

    final String getApplyTip() {
        // With both quotas known the format string gets Shanghai then Shenzhen; otherwise the
        // generic tip is shown.
        if (szPrice != DefaultLimit && shPrice != DefaultLimit) {
            return String.format(context.getResources().getString(R.string.newstockapply_tip_txt), shPrice, szPrice);
        }
        return context.getResources().getString(R.string.newstockapply_msg_tip_txt);
    }

    void showResultMessage(StuffTextStruct response) {
        if (response != null) {
            String caption = response.getCaption();
            String info = response.getContent();
            int level = response.getId();
            // Nothing is shown for empty content; a missing caption falls back to the warning
            // title.
            if (!TextUtils.isEmpty(info)) {
                if (TextUtils.isEmpty(caption)) {
                    caption = context.getResources().getString(R.string.cbas_warn);
                }
                if (null != stockApply) {
                    stockApply.showAlertDialog(caption, info, level);
                }
            }
        }
    }

    final void showNoResponseAlert() {
        // Gives up on outstanding replies: the counter is zeroed and the dialog hidden before the
        // timeout alert.
        pendingRequests = 0;
        hideLoading();
        String title = context.getResources().getString(R.string.cbas_warn);
        String content = context.getResources().getString(R.string.newstockapply_request_timeout);
        stockApply.showAlertDialog(title, content, -1);
    }

    final void checkRequestsDone() {
        // Also true below zero, which happens when replies arrive after showNoResponseAlert or
        // request() zeroed the counter.
        if (pendingRequests <= 0 && handler != null) {
            handler.removeMessages(8);
            hideLoading();
        }
    }

    final void refreshStockView() {
        // Nothing is drawn until the list has loaded; limits are set only when both quotas are
        // known, otherwise stocks keep their current limits.
        if (listLoaded && stockApply != null) {
            if (quoteLoaded && shPrice != DefaultLimit && szPrice != DefaultLimit) {
                for (OneKeyApplyStockInfo stock : stocks) {
                    if (ApplyStockUtils.isShanghai(stock.extra)) {
                        stock.setLimit(shPrice);
                    } else if (ApplyStockUtils.isShenzhen(stock.extra)) {
                        stock.setLimit(szPrice);
                    }
                }
            }
            stockApply.createApplyStockView(stocks);
        }
    }

    // 请求申购列表后代理到这里解析表格
    void loadStockTable(StuffTableStruct data) {
        // Transposes the table's columns into rows. Example: two rows with code column A, B fill
        // array[0][0]=A and array[1][0]=B; a missing or short column leaves nulls. Zero rows leave
        // the list empty.
        listLoaded = true;
        stocks.clear();
        if (data != null) {
            int rowCount = data.getRow();
            int columnCount = fieldIds.length;
            if (rowCount > 0) {
                String[][] array = new String[rowCount][columnCount];
                for (int i = 0; i < columnCount; i++) {
                    int fieldId = fieldIds[i];
                    String[] values = data.getData(fieldId);
                    if (values != null) {
                        for (int j = 0; j < rowCount; j++) {
                            if (j >= values.length) {
                                break;
                            }
                            array[j][i] = values[j];
                        }
                    }
                }
                buildStocks(array);
            }
        }
        applyAndRefresh();
    }

    // ---------------------- PRIVATE BEHAVIOUR -----------------------

    /**
     * 构建待申购股票信息
     *
     * @param matrix
     */
    private void buildStocks(String[][] matrix) {
        if (matrix == null) {
            return;
        }
        // Rows are allocated with fieldIds.length cells, so the length check passes for each row
        // built by loadStockTable.
        for (String[] strings : matrix) {
            // 列顺序: 2102 2103 2127 2221 2900 2108

            if (strings.length == fieldIds.length) {

                OneKeyApplyStockInfo stock = new OneKeyApplyStockInfo();
                stock.stockCode = strings[0];
                stock.stockName = strings[1];
                stock.price = strings[2];
                stock.maxNumberText = strings[3];
                // 申购单元为0或为空时按市场取默认值
                if ("0".equals(strings[4]) || TextUtils.isEmpty(strings[4])) {
                    // Example: unit "0" with a Shanghai market becomes 1000, with Shenzhen 500;
                    // any other market keeps the empty or zero unit.
                    if (ApplyStockUtils.isShanghai(strings[5])) {
                        strings[4] = "1000";
                    } else if (ApplyStockUtils.isShenzhen(strings[5])) {
                        strings[4] = "500";
                    }
                }
                stock.unit = strings[4];    //申购单元
                stock.extra = strings[5];
                stocks.add(stock);
            }
        }
    }

    private void applyQuotePrices() {
        // Skipped before the quota reply; after it, a price still at -1 is applied as a limit as
        // it stands.
        if (stocks == null || stocks.isEmpty()) {
            return;
        }
        if (!quoteLoaded) {
            return;
        }
        for (OneKeyApplyStockInfo stock : stocks) {
            if (ApplyStockUtils.isShanghai(stock.extra)) {
                stock.setLimit(shPrice);
            } else if (ApplyStockUtils.isShenzhen(stock.extra)) {
                stock.setLimit(szPrice);
            }
        }
    }

    /**
     * 构造申购请求参数, 各股票以"||"分隔
     *
     * @param stocks
     * @param batch
     * @return
     */
    public static String buildApplyParam(ArrayList<OneKeyApplyStockInfo> stocks, boolean batch) {
        // Example: keys k1 and k2 give ctrlvalue_0=k1||k2 after the header lines, the trailing
        // separator cut off. An empty or null list gives an empty string, which callers treat as
        // no selection.
        StringBuffer buffer = new StringBuffer();
        if (stocks == null || stocks.isEmpty()) {
            return buffer.toString();
        }

        buffer.append("ctrlcount=1\nctrlid_0=2091\nctrlvalue_0=");
        for (OneKeyApplyStockInfo stockInfo : stocks) {
            buffer.append(stockInfo.key()).append("||");
        }

        if (buffer.length() > 2) {
            return buffer.substring(0, buffer.length() - 2);
        }

        return buffer.toString();
    }

    private String checkApplyParam(ArrayList<OneKeyApplyStockInfo> stocks) {
        // An empty result shows the warning and is returned so submitApply stops.
        String param = buildApplyParam(stocks, false);
        if (TextUtils.isEmpty(param)) {
            if (stockApply != null) {
                stockApply.showAlertDialog(context.getString(R.string.cbas_warn), "必须选择一个新股才能申购", -1);
            }
        }
        return param;
    }

    /**
     * 解析申购请求结果
     *
     * @param response
     */
    private void showApplyResult(StuffTextStruct response, ArrayList<OneKeyApplyStockInfo> stocks) {
        if (response != null && stockApply != null) {
            int level = response.getId();
            String title = response.getCaption();
            String info = response.getContent();
            // Empty content shows nothing; code 3016 splits the content on || into lines of a
            // confirm dialog for the submitted stocks, any other code shows a plain alert.
            if (!TextUtils.isEmpty(info)) {
                if (TextUtils.isEmpty(title)) {
                    title = context.getResources().getString(R.string.cbas_warn);
                }
                if (level == 3016) { // 申购结果批量确认,3016,是一个confirm操作
                    String[] informations = info.split("\\|\\|");
                    stockApply.showOneKeyApplyConfirmDialog(informations, stocks);

                } else {
                    stockApply.showAlertDialog(title, info, level);
                }
            }
        }
    }

    // 抽取申购错误信息通用处理
    void showOtherError(StuffTextStruct response) {
        if (response != null) {
            int level = response.getId();
            String info = response.getContent();
            String caption = response.getCaption();
            // Unlike showResultMessage, the caption is not replaced when empty and empty content
            // is still shown.
            if (stockApply != null) {

                stockApply.showAlertDialog(caption, info, level);
            }
        }
    }

    private boolean validateAmounts(ArrayList<OneKeyApplyStockInfo> stocks) {
        boolean valid = true;
        // Stops at the first stock whose amount is zero or below, naming it in the alert; with no
        // view attached the check never fails.
        for (OneKeyApplyStockInfo stock : stocks) {
            if (stock.number <= 0 && stockApply != null) {
                String tip = String.format("请输入%s申购数量!", stock.stockName);
                stockApply.showAlertDialog(null, tip, -1);
                valid = false;
                break;
            }
        }
        return valid;
    }

    // ----------------- 进度条 -----------------//
    final void showLoading() {
        // A dialog already showing is reused, so repeated calls create only one.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new LoadingDialog(context, R.style.Translucent_NoTitle);
            progressDialog.show();
        }
    }

    final void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // ------------------ CALLBACKS ------------------
    class ConfirmApplyCallback extends NullDataReceiver {

        /**
         * Replaced by setStocks on each submission and passed to the result dialog.
         */
        ArrayList<OneKeyApplyStockInfo> stocks = new ArrayList<OneKeyApplyStockInfo>();

        public void setStocks(ArrayList<OneKeyApplyStockInfo> stocks) {
            this.stocks = stocks;
        }

        @Override
        public void setMessage(String message) {
            // Sends at once, so setStocks must be called first for the reply to be shown with the
            // submitted stocks.
            MiddlewareProxy.clearRequestPageList();
            MiddlewareProxy.request(2633, 22514, register(), message);
        }

        @Override
        public void receive(StuffBaseStruct message) {
            if (handler != null) {
                // Replies are posted to the main-looper handler so the dialog is shown on that
                // thread; after release they are dropped.
                handler.post(new ApplyReceiveTask(this, message));
            }
        }

        void handleConfirmResult(StuffBaseStruct message) {
            // 显示申购结果
            showApplyResult((StuffTextStruct) message, stocks);
        }
    }

}
