package unnamed;

/** Listener notified when the account changes. */
public interface AccountChangeListener {
    /**
     * Receives the user name and the isNew flag as given by the caller.
     */
    void notifyAccountChanged(String userName, boolean isNew);
}
