/*
 * Receives a YkData when one arrives.
 */
package unnamed;

public interface YkDataListener {
    void onYkDataArrive(YkData data);
}
