package unnamed;

/**
 * A row of the list a PageState pages through. PageState only holds its rows (the current one
 * and the loaded ones) and calls nothing on them, so this is just the type.
 */
public interface ListItem {
}
