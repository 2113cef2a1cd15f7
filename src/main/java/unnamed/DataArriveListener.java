/*
 * Callback by which a fetch reports its result; UserCenterQsFetchTask passes true when it replaced
 * the cached items and false when nothing changed.
 */
package unnamed;

public interface DataArriveListener {
	void notifyDataArrive(boolean dataChanged);
}
