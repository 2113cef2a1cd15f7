package unnamed;

/**
 * A party that registers with the cowork agent (AxIMAndroidAPI.addListener).
 */
public interface CoworkListener {
}
