package unnamed;

/**
 * Told when the user authentication with the server has succeeded.
 */
public interface AuthResultListener {

    void onAuthSuccess(boolean istemp);
}
