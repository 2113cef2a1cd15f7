/*
 * Plain data holder for an article entry: title, link, cover image with its width and height,
 * author, level and an optional remark. Each field has its own getter and setter, except the link,
 * which has only a getter.
 */
package unnamed;

public class ArticleInfo
{
    private String title;
    private String url;
    private String cover;
    /**
     * Width and height are plain ints with no unit or range check, and they stay 0 until set.
     */
    private int width;
    private int height;
    private String author;
    private int level;
    /**
     * Starts as null, so getRemark returns null until setRemark is called.
     */
    private String remark = null;

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getUrl()
    {
        return this.url;
    }

    public String getAuthor()
    {
        return this.author;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public String getCover()
    {
        return this.cover;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    public int getWidth()
    {
        return this.width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return this.height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public int getLevel()
    {
        return this.level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public String getRemark()
    {
        return this.remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }
}
