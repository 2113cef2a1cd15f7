package unnamed;

/**
 * Takes the frame id as a plain int. No range is checked here.
 */
public interface LandFrameIdSetter {
    /**
     * Set the current landscape frame ID.
     *
     * @param mCurLandFrameid the frame identifier
     */
    void setmCurLandFrameid(int mCurLandFrameid);
}
