package unnamed;

/**
 * One choice of a stock-picking model list (SelectStockList): its title, description and the
 * type sent with the pick.
 */
public class SelectStockItem extends TitleItem {
	private int type;

	public SelectStockItem(String title, String description, int type) {
		super(title, description);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
