package unnamed;

/**
 * The -1 values and the empty label mean not set.
 */
public class SortState {
    public String label = "";
    public int column = -1;
    public int order = -1;
    public int position = -1;
}
