/*
 * Plain holder for an item's name, URL, back type and layout id; URL and back type can be read
 * back, while name and layout id can only be set.
 */
package unnamed;

public class ItemInfo {
    private String name;
    private String url;
    private String backType;
    private int layoutId;

    public void setName(String name){
        this.name=name;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getBackType() {
        return backType;
    }
    public void setBackType(String backType) {
        this.backType = backType;
    }

    public void setLayoutId(int id){
        this.layoutId=id;
    }

}
