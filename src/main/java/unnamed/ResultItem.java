/*
 * Holds a name, an integer code and a description, which the constructor leaves null.
 */
package unnamed;

public class ResultItem {
	public String name;
	public String description;
	public int code;
	public ResultItem(final String name,final int code) {
		this.name=name;
		this.code=code;
	}
}
