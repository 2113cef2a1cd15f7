/*
 * Drives one buy or sell order screen. It builds newline-separated key=value request strings and
 * sends them through MiddlewareProxy under an instance id from InstanceIdManager, then turns
 * replies into display maps or dialogs for an OrderCallback. Replies arrive in receive, are posted
 * to MessageHandler and parsed on that handler's thread. tradeType 1 selects the buy queries, and
 * any other value selects sell. Dialogs raised from replies are answered back through
 * onDialogResult, and release returns the instance id and drops the callback.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.plat.android.R;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.text.NumberFormat;
import java.util.HashMap;

public class TradeOrderManager implements NetWorkClinet  {
	// 数据接收处理类
	private MessageHandler handler = new MessageHandler();
	// 交易类型 买入 卖出
	private int tradeType = 1;
	private BaseAccount account ;
	private EQBasicStockInfo stock;
	private int market;
	private OrderCallback listener = null;
	private String unit;
	
	/**
	 * Dispatches on the what values set in receive: 1 carries a control reply, 2 a text error and
	 * 9 the 3047 notice. Any other value is ignored.
	 */
	class MessageHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 处理报价信息
			case 1:
				handleQuote((StuffCtrlStruct)msg.obj);
				break;
			// 处理委托出错
			case 2:
				handleTradeError((StuffTextStruct)msg.obj);
				break;
			case 9:
				handleNotice((StuffTextStruct)msg.obj);
				break;
			}
		}
		
	}
	
	@Override
	public void receive(StuffBaseStruct object) {
		if(object instanceof StuffCtrlStruct){
			StuffCtrlStruct responseObj = (StuffCtrlStruct)object;
			Message msg = new Message();
			msg.what = 1;
			msg.obj = responseObj;
			if(handler != null){
				handler.sendMessage(msg);
			}
		}
		else if(object instanceof StuffTextStruct){
			StuffTextStruct errorObj = (StuffTextStruct)object;
			int errorCode = errorObj.getId();
			Message msg = new Message();
			// Text replies with id 3047 go to handleNotice, which raises confirm dialog 9. Every
			// other id is handled as a trade error.
			switch (errorCode) {
			case 3047:
				msg.what = 9;
				msg.obj = errorObj;
				if(handler != null){
					handler.sendMessage(msg);
				}
					break;
			default:
				msg.what = 2;
				msg.obj = errorObj;
				if(handler != null){
					handler.sendMessage(msg);
				}
					break;
			}

		}
		
	}
	
	@Override
	public void request() {
		if(tradeType == 1){
			sendBuyQuery();
		}
		else{
			sendSellQuery();
		}
	}
	
	/**
	 * 控件回调
	 */
	public interface OrderCallback{
		void showMessage(String msg, int type);
		void showConfirmDialog(String title, String msg, String leftText, String rightText, int dialogID);
		void updateDisplay(HashMap<String,String> map);
	}
	
	public TradeOrderManager(EQBasicStockInfo stock,int type,Context ctx, BaseAccount account, int market){
		this.tradeType = type;
		this.account = account;
		this.stock = stock;
		this.market = market;
		// marketString comes from the colon-separated sz resource and falls back to the built-in
		// prefix list only when that lookup returns null. resolveMarketFlag later matches stock
		// codes against it.
		String markets = ctx.getResources().getString(R.string.sz);
		if(markets == null){
			marketString = new String[] {"00", "01", "02", "09", "104", "105", "106", "107", "110", "113", "12", "13", "19", "200", "203", "40", "43", "3", "6"};
		}
		else{
			marketString = markets.split(":");
		}
		
	}
	
	/**
	 * 向中间件发起买入请求
	 * @param stockCode
	 * @param stockPrice
	 * @param stockCount
	 */
	public void submitBuy(String stockCode, String stockPrice, String stockCount){
		// When price or count is empty nothing is sent, and validateInput shows a hint through the
		// callback instead.
		if (validateInput(stockPrice, stockCount)) {
			String content = buildOrderRequest(stockCode, stockPrice, stockCount, "36615", "4507", true);
			if(content != null){
				MiddlewareProxy.request(2682, 1804, registerRequest(), content);	
			}
		}
	}
	
	/**
	 * 查询用于补全界面其他数据
	 * @param stockCode
	 */
	public void queryOrder(String stockCode){
		// Unlike the other requests, the stock code goes into control 2127 here, and the
		// six-argument request overload is used with the flags true and false.
		String content = buildSimpleRequest(stockCode, "4492");
		MiddlewareProxy.request(2682, 1804, registerRequest(), content,true,false);
	}
	
	/**
	 * 向中间件发起卖出请求
	 * @param stockCode
	 * @param stockPrice
	 * @param stockCount
	 */
	public void submitSell(String stockCode, String stockPrice, String stockCount){
		if (validateInput(stockPrice, stockCount)) {
			String content = buildOrderRequest(stockCode, stockPrice, stockCount, "36621", "4530", false);
			if(content != null){
				MiddlewareProxy.request(2604, 1805, registerRequest(), content);
			}
		}	
	}
	
	/**
	 * 根据dialog选择结果，向中间件发起对应请求
	 * @param tag
	 * @param dialogID
	 * @param whichButton
	 */
	public void onDialogResult(String tag, int dialogID, int whichButton){
		// Dialog 8 comes from handleTradeError for codes 3016 and 3020. Button 1 re-sends the
		// dialog tag on one request pair, and any other button sends it on the other. Dialog 9
		// comes from handleNotice and gets the same empty request whatever whichButton is.
		if (dialogID == 8 ) {
			if (whichButton == 1) {
				MiddlewareProxy.request(2617, 1820, registerRequest(),tag);
			} else {
				MiddlewareProxy.request(2618, 1821, registerRequest(),tag);
			}
		}
		if (dialogID == 9) {
			MiddlewareProxy.request(2617, 1835, registerRequest(),"");
		}
	}
	
	/**
	 * 清除注册过的实例，并清空回调
	 */
	public void release(){
		// Afterwards the display updates do nothing, because every updateDisplay call first checks
		// listener for null.
		InstanceIdManager.releaseInstanceId(this);
		listener = null;
	}
	
	/**
	 * 显示股票名称代码和当前登录账号
	 */
	public void notifyStockInfo(){
		HashMap<String, String> map = new HashMap<String, String>();
		if(stock != null){
			// 股票名称 + 股票代码 +(港股通)
			String str =  stock.mStockName + " " + stock.mStockCode;
			// Market type 5 appends a fixed suffix after the name and code.
			if(market == 5){
				str = str + "(港股通)";
			}
			map.put("stocknamecode", str);
		}
		if(account!= null){
			map.put("qsnameaccount", "当前登录的账号："+account.getQsName()+" " + AccountHS.formatWeituoAccountStr(account.getAccount()));
		}
		if(listener!= null){
			listener.updateDisplay(map);
		}
	}
	
	/**
	 * 根据价格和数量计算委托金额
	 * @param stockPrice
	 * @param stockCount
	 */
	public void computeTradeMoney(String stockPrice, String stockCount){
		HashMap<String, String> map = new HashMap<String, String>();
		// Both strings must be non-empty and numeric; otherwise trademoney is set to an empty
		// string so no stale amount remains. Example: price 10.50 and count 200 give 2100.0,
		// printed with the format HexinUtils derives from the price string.
		if (!TextUtils.isEmpty(stockPrice) && HexinUtils.isNumerical(stockPrice) && 
				!TextUtils.isEmpty(stockCount) && HexinUtils.isNumerical(stockCount)) {
			Double price = Double.valueOf(stockPrice);
			Double count = Double.valueOf(stockCount);
			Double money = price * count;
			NumberFormat format = HexinUtils.getDecimalFormat(stockPrice);
			String result = format.format(money);
			map.put("trademoney", result);
			if(listener!= null){
				listener.updateDisplay(map);
			}
		}
		else{
			map.put("trademoney", "");
			if(listener!= null){
				listener.updateDisplay(map);
			}
		}
	}
	
	/**
	 * 获取当前界面的市场类型
	 * @return market
	 */
	public int getMarketType(){
		return market;
	}
	// ===========================================private============================================ 
	
	/**
	 * 价格和数量输入验证
	 * @param stockPrice
	 * @param stockCount
	 * @return false or true
	 */
	private boolean validateInput(String stockPrice, String stockCount) {
		// Checks only for emptiness, not numeric form, and returns true without checking when
		// HexinApplication has no instance. Empty values are reported straight through listener,
		// so setCallback must come before submitBuy or submitSell.
		Context context = HexinApplication.getInstance();
		if (context != null) {
			if (TextUtils.isEmpty(stockPrice)) {
				listener.showMessage(context.getResources().getString(R.string.trade_price_hint), Toast.LENGTH_SHORT);
				return false;
			}

			if (TextUtils.isEmpty(stockCount)) {
				listener.showMessage(context.getResources().getString(R.string.trade_count_hint),Toast.LENGTH_SHORT);
				return false;
			}
		}
		

		return true;
	}
	
	/**
	 * 向中间件发起买入查询请求
	 */
	private void sendBuyQuery() {
		String content = buildQueryText("4491"); // 买入准备
		if (content != null) {
			MiddlewareProxy.request(2682, 1804, registerRequest(), content);
		}
	}
	
	/**
	 * 向中间件发起卖出查询请求
	 */
	private void sendSellQuery() {
		String content = buildQueryText("4514"); // 卖出准备
		if (content != null) {
			MiddlewareProxy.request(2604, 1805, registerRequest(), content);
		}
	}
	
	/**
	 * 保证stock.code存在，拼接买卖请求
	 * @param reqctrl
	 * @return 请求内容，无股票代码时为null
	 */
	private String buildQueryText(String reqctrl) {
		String content = null;
		// The stock must be set with a non-empty code for any text to be built. The result has one
		// key=value per line, with no newline after reqctrl.
		if (stock != null && !TextUtils.isEmpty(stock.mStockCode)) {
			StringBuilder sb = new StringBuilder();
			sb.append("reqtype=262144").append("\n");
			sb.append("ctrlcount=2").append("\n");
			sb.append("ctrlid_0=2102").append("\n");
			sb.append("ctrlvalue_0=").append(stock.mStockCode).append("\n");
			sb.append("ctrlid_1=36665").append("\n");
			sb.append("ctrlvalue_1=").append("1").append("\n");
			sb.append("reqctrl=").append(reqctrl);
			content = sb.toString();
		}
		return content;
	}
	
	/**
	 * 拼接只含一个控件的查询请求
	 * @param stockCode
	 * @param reqctrl
	 * @return content
	 */
	private String buildSimpleRequest(String stockCode,String reqctrl){
		StringBuilder sb = new StringBuilder();
		 sb.append("reqtype=262144").append("\n");
		 sb.append("ctrlcount=1").append("\n");
		 sb.append("ctrlid_0=2127").append("\n");
		 sb.append("ctrlvalue_0=").append(stockCode).append("\n");
		 sb.append("reqctrl=").append(reqctrl);
		 return sb.toString();
	}

	/**
	 * 向中间件注册请求实例，便于发送信息
	 * @return InstanceId
	 */
	private int registerRequest() {
		// If the id queue is full, the stack trace is printed and -1 is returned, and callers
		// still pass that -1 to MiddlewareProxy.request.
		int instanceId = -1;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	
	/**
	 * 处理数据响应信息，更新委托界面数据
	 * @param dataObj
	 */
	private void handleQuote(StuffCtrlStruct dataObj) {
		// Replies are ignored while stock is null. Each control value is read as newline-separated
		// parts: the second part is used when present, otherwise the whole text. For example, the
		// lines x and 9.8 yield 9.8.
		if(dataObj != null && stock != null){
			HashMap<String, String> map = new HashMap<String, String>();
			// 股票名称
			String stockname = dataObj.getCtrlContent(2103);
			if(stockname != null){
				String[] list = stockname.split("\n");
				map.put("stockname",list.length>1?list[1]:stockname);
			}
			// 默认为3，价格不做格式化
			int maketType = 3;
			if(stock.mStockCode != null){
				// 代码匹配前缀列表时保留两位小数
				maketType = resolveMarketFlag(stock.mStockCode);
			}
			// 跌停
			String dieting = dataObj.getCtrlContent(36617);
			if(dieting != null){
				String[] list = dieting.split("\n");
				// Limit prices are padded or trimmed to two decimals only when the code matched a
				// market prefix; with flag 3, formatPrice returns them unchanged.
				map.put("dieting",list.length>1?formatPrice(list[1], maketType):dieting);
			}
			// 利息
			String lixi = dataObj.getCtrlContent(36657);
			if(lixi != null){
				String[] list = lixi.split("\n");
				map.put("lixi",list.length>1?list[1]:lixi);
			}
			// 涨停
			String zhangting = dataObj.getCtrlContent(36616);
			if(zhangting != null){
				String[] list = zhangting.split("\n");
				map.put("zhangting",list.length>1?formatPrice(list[1], maketType):zhangting);
			}
			// 全价
			String fullprice = dataObj.getCtrlContent(36656);
			if(fullprice != null){
				String[] list = fullprice.split("\n");
				map.put("fullprice",list.length>1?list[1]:fullprice);
			}
			// 可卖
			String couldsale = dataObj.getCtrlContent(36620);
			if(couldsale != null){
				String[] list = couldsale.split("\n");
				String info = list.length>1?list[1]:couldsale;
				// A third part, when present, is the unit appended to the amount; otherwise the
				// default unit is used. unit is a field, so the couldbuy block below overwrites
				// what couldsale set. An empty amount shows as 0 plus the unit.
				if(list.length > 2){
					unit= list[2];
				}
				else{
					unit = "股";
				}
				if(TextUtils.isEmpty(info)){
					info = "0";
				}
				map.put("couldsale",info+unit);
			}
			// 可买
			String couldbuy = dataObj.getCtrlContent(36614);
			if(couldbuy != null){
				String[] list = couldbuy.split("\n");
				String info = list.length>1?list[1]:couldbuy;
				if(list.length > 2){
					unit= list[2];
				}
				else{
					unit = "股";
				}
				if(TextUtils.isEmpty(info)){
					info = "0";
				}
				map.put("couldbuy",info+unit);
			}
			// 当前值
			String price = dataObj.getCtrlContent(2127);
			if(price != null){
				String[] list = price.split("\n");
				String nprice = list.length>1?formatPrice(list[1], maketType):price;
				// split drops trailing empty parts, so 9.8 followed by a newline gives one part
				// and keeps the raw text; replaceAll then strips the newline, leaving 9.8.
				map.put("price",nprice.replaceAll("\n", ""));
			}
			if(listener != null){
				listener.updateDisplay(map);
			}
			
			AbstractUIManager uiManger = MiddlewareProxy.getUiManager();
			if (uiManger != null) {

				// The same reply goes to AppropriateManagerDialog, with true for a buy screen
				// (tradeType 1) and false otherwise, but only when a UI manager exists.
				AppropriateManagerDialog
						.getInstance(uiManger.getActivity()).parseResponse(
								dataObj,this.tradeType == 1 ? true : false);
			}
		}
	}
	
	
	/**
	 * Assigned in the constructor. Field initializers run before the constructor body, so this
	 * null does not undo that assignment.
	 */
	private String[] marketString = null;
	
	/**
	 * 判断价格保留的小数位数
	 * @param stockCode
	 * @return 代码匹配前缀列表时为2，否则为3
	 */
	private int resolveMarketFlag(String stockCode) {

		// Gives formatPrice its decimal count: 2 on the first prefix match, else 3, which
		// formatPrice leaves unformatted. With the fallback list, code 600000 matches prefix 6 and
		// gets 2.
		int flag = 3;
		if (stockCode != null && stockCode.length() != 0 && marketString != null && marketString.length != 0) {
			int g = marketString.length;
			for (int i = 0; i < g; i++) {
				if (stockCode.startsWith(marketString[i])) {
					flag = 2;
					break;
				}
			}
		}
		return flag;
	}
	
	private String formatPrice(String padice, int maketType) {
		// Pads or trims the fractional part to maketType digits. With 2, 12.3 has its point at
		// index 2 and pin .3 has length 2, below 3, so one zero is added to give 12.30. The value
		// 5 has no point and becomes 5.00. Longer fractions such as .3456 go to
		// HexinUtils.hxSubstring with end maketType + 1.
		if (padice != null && maketType != 3) {
			int point = padice.indexOf(".");
			StringBuffer sbLast = new StringBuffer();
			StringBuffer sbFrist = new StringBuffer();
			if (point > 0) {
				sbFrist.append(padice.substring(0, point));
				String pin = padice.substring(point);
				int s = pin.length();
				if (s >= maketType + 1) {
					pin = HexinUtils.hxSubstring(pin, 0, maketType + 1);
					if (pin != null)
						sbFrist.append(pin);
				} else {
					int i = maketType + 1 - s;
					if (i > 0) {
						sbFrist.append(pin);
						for (int k = 0; k < i; k++) {
							sbFrist.append("0");
						}
					}
				}
				sbLast.append(sbFrist);
			} else if (point < 0) {
				sbLast.append(padice).append(".");
				for (int k = 0; k < maketType; k++) {
					sbLast.append("0");
				}
			} else {
				sbLast.append("0.");
				for (int k = 0; k < maketType; k++) {
					sbLast.append("0");
				}
			}
			return sbLast.toString();
		}
		return padice;
	}
	
	/**
	 * 拼接请求数据
	 * @param stockCode
	 * @param stockPrice
	 * @param stockCount
	 * @param transctionType
	 * @param reqctrl
	 * @param chicang
	 * @return
	 */
	private String buildOrderRequest(String stockCode, String stockPrice,
			String stockCount, String transctionType, String reqctrl,
			boolean chicang) {
		// Unlike the query builders, this writes no reqtype line. Control 0 holds the code, 1 the
		// price, and 2 the count under the side-specific control id.
		StringBuilder sb = new StringBuilder();
		sb.append("ctrlcount=3").append("\n"); // 添加ctrlcount
		sb.append("ctrlid_0=2102").append("\n");
		sb.append("ctrlvalue_0=").append(stockCode).append("\n");
		sb.append("ctrlid_1=2127").append("\n");
		sb.append("ctrlvalue_1=").append(stockPrice).append("\n");
		sb.append("ctrlid_2=").append(transctionType).append("\n"); // 对应36615或者36621，取决于买入卖出
		sb.append("ctrlvalue_2=").append(stockCount).append("\n");
		sb.append("reqctrl=").append(reqctrl);
		return sb.toString();
	}
	
	/**
	 * 处理交易异常错误
	 * @param errorObj
	 */
	private void handleTradeError(StuffTextStruct errorObj) {
		Context context = HexinApplication.getInstance();
		if(errorObj == null || context == null){
			return;
		}
		int errorCode = errorObj.getId();
		// Content is trimmed, and null content produces no UI. Codes 3016 and 3020 open confirm
		// dialog 8 with buy or sell wording, answered in onDialogResult. Any other code is shown
		// as a message, with the code passed as the type argument.
		String errorInfo = errorObj.getContent() == null ? null : errorObj.getContent().trim();
		if(errorInfo != null){
			if(errorCode == 3016 || errorCode == 3020){
				if(listener != null){
					int param = 0;
					if(errorCode == 3016){
						param = 1;
					}
					else if(errorCode == 3020){
						param = 2;
					}
					String leftBtnTip = context.getResources().getString(R.string.trade_buy);
					String rightBtnTip = context.getResources().getString(R.string.trade_re);
					String title = context.getResources().getString(R.string.trade_title);
					if(param == 2){
						leftBtnTip = context.getResources().getString(R.string.trade_sell);
						title = context.getResources().getString(R.string.trade_title_sell);
					}
					listener.showConfirmDialog(title, errorInfo, leftBtnTip, rightBtnTip, 8);
				}
			}
			else{
				if(listener != null){
					listener.showMessage(errorInfo, errorCode);
				}
			}

		}
	}
	
	/**
	 * 处理错误码为3047的通知
	 * @param errorObj
	 */
	private void handleNotice(StuffTextStruct errorObj) {
		Context context = HexinApplication.getInstance();
		if(errorObj == null || context == null){
			return;
		}
		// Uses the same null and trim handling as handleTradeError. The notice is shown as confirm
		// dialog 9 only when a callback is set.
		String errorInfo = errorObj.getContent() == null ? null : errorObj.getContent().trim();
		if(errorInfo != null){
			String title = context.getResources().getString(R.string.trade_notice_title);
			String leftBtnTip = context.getResources().getString(R.string.ensure);
			String rightBtnTip = context.getResources().getString(R.string.trade_re);
			if(listener != null){
				listener.showConfirmDialog(title, errorInfo, leftBtnTip, rightBtnTip, 9);
			}
		}
	}
	
	/**
	 * Replaces any earlier callback; release sets it back to null.
	 */
	public void setCallback(OrderCallback listener){
		this.listener = listener;
	}
	
}
