package unnamed;

/**
 * Extra callbacks a page hands on to whoever opened it: told when the page goes to the
 * background and when it is removed.
 */
public interface ComponentCallback {
    void onBackground();

    void onRemove();
}
