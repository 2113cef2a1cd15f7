/*
 * Callback interface that takes a boolean check state; InteractManager's protocol spans use it.
 */
package unnamed;

public interface CheckStateListener {
    void onCheckChanged(boolean z);
}
