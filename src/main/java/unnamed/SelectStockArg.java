package unnamed;

/**
 * The pick made in a stock-picking model list, passed to the result page (value type 31): the
 * model and the chosen type.
 */
public class SelectStockArg {
	private int modelId;
	private int type;

	public SelectStockArg(int modelId, int type) {
		this.modelId = modelId;
		this.type = type;
	}

	public int getModelId() {
		return modelId;
	}

	public int getType() {
		return type;
	}
}
