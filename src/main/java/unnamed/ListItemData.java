package unnamed;

import java.io.Serializable;

/**
 * One message of the broker's advisory products (金点子): the product (column) it belongs to, its
 * time, title, text and the address of its attached file. The message list hands it to the
 * message page 5023 as runtime parameter 12.
 */
public class ListItemData implements Serializable {
    private String productCode;
    private long time;
    private String title;
    private String content;
    private String fileUrl;

    public ListItemData(String productCode, long time, String title, String content, String fileUrl) {
        this.productCode = productCode;
        this.time = time;
        this.title = title;
        this.content = content;
        this.fileUrl = fileUrl;
    }

    public String getProductCode() {
        return productCode;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
