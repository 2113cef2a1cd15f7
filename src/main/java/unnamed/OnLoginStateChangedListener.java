package unnamed;

/**
 * Told by the weituo login page when the chosen yyb or account name changes.
 */
public interface OnLoginStateChangedListener {

    void onStateChanged(String name, String extra, boolean changed);
}
