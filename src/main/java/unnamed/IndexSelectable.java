package unnamed;

import com.evtanix.android.ui.listener.OnSelectedChangeListener;

/**
 * Selection bar interface for index items.
 */
public interface IndexSelectable {
    /**
     * Gets the data ID for the given index.
     *
     * @param index item index
     * @return data ID of the item at the given index
     */
    int getDataId(int index);

    /**
     * Gets the currently selected index.
     *
     * @return selected index
     */
    int getSelectedIndex();

    /**
     * Gets the index for the given requestId.
     *
     * @param requestId request ID
     * @return index for the request ID
     */
    int getSelectedIndex(int requestId);

    /**
     * Initializes the selected index.
     *
     * @param requestId request ID
     */
    void initSelectedIndex(int requestId);

    /** Refreshes theme colors and view state. */
    void initThemeAndView();

    /**
     * Checks whether the param is used for all items.
     *
     * @return true if the param is used for all items
     */
    boolean isParamForAll();

    /**
     * Returns whether the current selection was triggered by user action.
     *
     * @return true if user-initiated
     */
    boolean isUserAction();

    /**
     * Sets the button focus state at the given index.
     *
     * @param index item index
     */
    void setButtonFocus(int index);

    /**
     * Sets whether the current action is user-initiated.
     *
     * @param flag user action flag
     */
    void setIsUserAction(boolean flag);

    /**
     * Sets the selection change listener.
     *
     * @param listener selection change listener
     */
    void setSelectedChangeListener(OnSelectedChangeListener listener);
}
