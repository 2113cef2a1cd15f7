/*
 * Mutable pair of two public strings, key and value, both set by the constructor.
 */
package unnamed;

public class StockPairHolder {
	public String key;
	public String value;
	public StockPairHolder(String firstText, String secondText) {
		key = firstText;
		value = secondText;
	}
}
