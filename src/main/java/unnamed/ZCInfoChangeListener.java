/*
 * Notified with guoJiaFlag when the shown ZC information changes.
 */
package unnamed;

public interface ZCInfoChangeListener {
    void notifyShowZCInFoChange(boolean guoJiaFlag);
}
