/*
 * Plain holder with no checks. The constructor fixes the code, title, name and both action types.
 * The four page resources start at 0 until their setters fill them in.
 */
package unnamed;

/**
 * What SecurityTypeHelper keeps for one broker account code: the title string, the broker name,
 * how its primary and secondary entries open, and the string resources of its pages.
 */
public class SecurityTypeInfo {
    private String code;
    private int titleRes;
    private String name;
    private int primaryActionType;
    private int secondaryActionType;
    private int primaryPageRes;
    private int secondaryPageRes;
    private int statusPageRes;
    private int extraPageRes;

    public SecurityTypeInfo(String code, int titleRes, String name, int primaryActionType, int secondaryActionType) {
        this.code = code;
        this.titleRes = titleRes;
        this.name = name;
        this.primaryActionType = primaryActionType;
        this.secondaryActionType = secondaryActionType;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getPrimaryActionType() {
        return primaryActionType;
    }

    /**
     * Returns the value given to setPrimaryPageRes, or 0 if it was never called.
     */
    public int getPrimaryLinkRes() {
        return primaryPageRes;
    }

    /**
     * Returns the value given to setSecondaryPageRes, or 0 if it was never called.
     */
    public int getSecondaryLinkRes() {
        return secondaryPageRes;
    }

    /**
     * The four setters change only the page resources. The values passed to the constructor stay
     * as they were.
     */
    public void setPrimaryPageRes(int primaryPageRes) {
        this.primaryPageRes = primaryPageRes;
    }

    public void setSecondaryPageRes(int secondaryPageRes) {
        this.secondaryPageRes = secondaryPageRes;
    }

    public void setStatusPageRes(int statusPageRes) {
        this.statusPageRes = statusPageRes;
    }

    public void setExtraPageRes(int extraPageRes) {
        this.extraPageRes = extraPageRes;
    }
}
