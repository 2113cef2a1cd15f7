package unnamed;

/**
 * Listener that receives an int update from {@link RefreshDispatcher}.
 */
public interface RefreshListener {

    /**
     * Called with the value dispatched to this listener.
     *
     * @param progress the dispatched value.
     */
    public void update(int progress);
}
