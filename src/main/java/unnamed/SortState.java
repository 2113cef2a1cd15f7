/*
 * Mutable sort state; -1 marks index, type and visible position as unset.
 */
package unnamed;

public class SortState {
    public String label = "";
    public int index = -1;
    public int type = -1;
    public int firstVisiblePosition = -1;
}
