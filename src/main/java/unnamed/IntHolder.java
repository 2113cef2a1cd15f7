/*
 * Mutable box for one int, starting at zero, updated in place by whoever holds it.
 */
package unnamed;

public class IntHolder {
    public int value = 0;
}
