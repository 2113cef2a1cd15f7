package unnamed;

/**
 * One row of the directed-notice settings page (DxjlSettingPage, DxjlItemView): its title, whether
 * it carries the level-2 icon, whether its switch starts on, and the notice type it stands for
 * (-1 for the header row).
 */
public class DxjlSettingModel {
    private String title;
    private boolean iconVisible;
    private boolean checked;
    private int type;
    private boolean selected;
    private boolean dividerVisible = true;

    public DxjlSettingModel(String title, boolean iconVisible, boolean checked, int type) {
        this.title = title;
        this.iconVisible = iconVisible;
        this.checked = checked;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIconVisible() {
        return iconVisible;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDividerVisible() {
        return dividerVisible;
    }
}
