package unnamed;

/**
 * Interface for fragments/pages that support state saving.
 */
public interface PageStateSaver {

    /**
     * Saves the current page state.
     */
    void savePageState();
}
