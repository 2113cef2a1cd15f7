package unnamed;

/**
 * Holds a type, count and RuntimeParam. The type is stored but has no getter.
 */
public class PriceItem {
	
	private int type;
	private int count;
	private RuntimeParam info ;

	public PriceItem(){
		
	}
	
	/**
	 * @param type
	 * @param count
	 * @param info
	 */
	public PriceItem(int type,int count,RuntimeParam info) {
		this.type = type;
		this.count = count;
		this.info = info;
	}
	public int getCount() {
		return count;
	}
	public RuntimeParam getInfo() {
		return info;
	}
	
	
}
