package unnamed;

/**
 * The title text of the HK time-share page (HKFenshiHorizontalPage) as PageDrawTask sets it. Only
 * this member is reached, so it stands as a small interface.
 */
public interface HKTextViewModel {
    void setTitle(String title);
}
