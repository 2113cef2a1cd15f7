package unnamed;

import java.util.List;

/**
 * One reply of the short-line (dxjl) subscription that FenshiDXJLComponent receives: its status
 * ("success" when the list is good), the stock set it is for (the request's stock_list value,
 * "all" or "selfstock") and its items.
 */
public class DxjlResult {

	private String status;
	private String webType;
	private List<StockItem> stockList;

	public DxjlResult(String status, String webType, List<StockItem> stockList) {
		this.status = status;
		this.webType = webType;
		this.stockList = stockList;
	}

	public String getStatus() {
		return status;
	}

	public String getWebType() {
		return webType;
	}

	public List<StockItem> getStockList() {
		return stockList;
	}
}
