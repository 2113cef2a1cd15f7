package unnamed;

/**
 * Told when the stored login info of the user changes.
 */
public interface LoginInfoListener {

    void onLoginInfoChanged();
}
