/*
 * Plain value holder pairing an int type and a count with an EQParam. Type is stored, but only
 * count and info have getters.
 */
package unnamed;

import com.evtanix.app.event.param.EQParam;

public class PriceItem {
	
	private int type;
	private int count;
	private EQParam info ;

	public PriceItem(){
		
	}
	
	/**
	 * @param type
	 * @param count
	 * @param info
	 */
	public PriceItem(int type,int count,EQParam info) {
		this.type = type;
		this.count = count;
		this.info = info;
	}
	public int getCount() {
		return count;
	}
	public EQParam getInfo() {
		return info;
	}
	
	
}
