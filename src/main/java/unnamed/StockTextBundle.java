/*
 * Mutable holder with two separate sets of three public string fields. Each constructor with
 * arguments fills only its own set and leaves the other set null; the no-argument constructor
 * leaves all six null.
 */
package unnamed;

public class StockTextBundle {

	public String firstValue;
	public String secondValue;
	public String thirdValue;
	/**
	 * The int argument is what selects this overload, which fills the Value fields instead of the
	 * Text fields.
	 */
	public StockTextBundle(String firstValue,String secondValue,String thirdValue,int flag){
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.thirdValue = thirdValue;
	}

	public String firstText;
	public String secondText;
	public String thirdText;
	public StockTextBundle(String firstText,String secondText,String thirdText){
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
	}
	public StockTextBundle(){
	}
}
