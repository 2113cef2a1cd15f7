package unnamed;

/**
 * Told by Md5QueryReceiver when an account query succeeded and the returned passwd is stored in
 * the user info.
 */
public interface Md5Callback {

    void onResult();
}
