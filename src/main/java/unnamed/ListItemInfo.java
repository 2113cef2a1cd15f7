/*
 * Plain mutable holder of a text with a start index and an end index, both starting at 0.
 */
package unnamed;

public class ListItemInfo {

	public String text;
	public int startIndex = 0;
	public int endIndex = 0;

}
