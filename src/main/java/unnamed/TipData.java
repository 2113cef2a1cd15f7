package unnamed;

/**
 * One tip of the fenshi page's tip strip: the text it shows and the key its show count is stored
 * under (per user, in sp_fenshi_yunying).
 */
public class TipData {
    private String text;
    private String key;

    public String getText() {
        return text;
    }

    public String getKey() {
        return key;
    }
}
