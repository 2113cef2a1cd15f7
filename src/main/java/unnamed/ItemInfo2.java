package unnamed;

/**
 * A holder for one item. code, title and value can be given at construction, and the rest start as
 * null, 0 or false.
 */
public class ItemInfo2 {

    private String code;
    private String title;
    private String value;
    private String extra;
    /**
     * index and enabled are public fields with no accessors, while selected is private and has
     * them.
     */
    public int index = 0;

    private boolean selected = false;

    /**
     * New items start disabled and unselected.
     */
    public boolean enabled = false;

    /**
     * tag can be set, but this class gives no way to read it back.
     */
    private String tag;

    public ItemInfo2() {
    }

    public ItemInfo2(String code) {
        this.code = code;
    }

    public ItemInfo2(String code, String title, String value) {
        this.code = code;
        this.title = title;
        this.value = value;
    }

    /**
     * 获取 code
     *
     * @return 返回 code。
     */
    public String getCode() {
        return code;
    }

    /**
     * 设置 code
     *
     * @param code-要设置的 code。
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 获取 title
     *
     * @return 返回 title。
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置 title
     *
     * @param title-要设置的 title。
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取 value
     *
     * @return 返回 value。
     */
    public String getValue() {
        return value;
    }

    /**
     * 设置 value
     *
     * @param value-要设置的 value。
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 获取 extra
     *
     * @return 返回 extra。
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 设置 extra
     *
     * @param extra-要设置的 extra。
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * 获取 selected
     *
     * @return 返回 selected。
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * 设置 selected
     *
     * @param selected-要设置的 selected。
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
